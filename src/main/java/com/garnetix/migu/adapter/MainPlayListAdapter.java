/*
 * Builds the home page's category list. Each row shows a category title, a grid of that category's
 * media through a fresh MainGridviewAdapter, and a "more" label. Tapping a grid item logs a
 * tracking event and opens the small VOD player with that item. Tapping "more" passes the label,
 * tagged with the category id, to the hosting HomeMiGu activity's setVodCurrentItem and then calls
 * its setVod.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.activity.HomeMiGu;
import com.garnetix.migu.activity.VODSmallPlayerActivity;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.MediaOnlineBean;
import com.garnetix.migu.widget.NoScrollGridView;

import java.util.List;

public class MainPlayListAdapter extends MiGuBaseAdapter {
	private Context context;
	private List<MediaOnlineBean> mediaList;

	public MainPlayListAdapter(Context context,
			List<MediaOnlineBean> onlineList) {
		super(context);
		this.context = context;
		mediaList = onlineList;
	}

	@Override
	public int getCount() {
		// There is no null guard, so the list passed to the constructor must be non-null.
		return mediaList.size();
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.main_index_list_item, null);
			holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			holder.main_gridview = (NoScrollGridView) convertView.findViewById(R.id.main_gridview);
			holder.main_gridview.setGravity(Gravity.CENTER);
			holder.tv_more = (TextView) convertView.findViewById(R.id.vod_more);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// The category id travels in the label's tag so the click handler below can read it from
		// the clicked view.
		holder.tv_more.setTag(mediaList.get(position).getCateId());
		final List<ChannelBean> cbList = mediaList.get(position).getOnLineList();
		final String title = mediaList.get(position).getTitle();
		MainGridviewAdapter gridAdapter = new MainGridviewAdapter(this.context, cbList);
		holder.main_gridview.setAdapter(gridAdapter);
		// A new listener is set on every bind and captures this row's item list and title, so a
		// recycled grid never opens the previous category's item.
		holder.main_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View curView, int arg2, long arg3) {
				// arg2 indexes cbList directly, which matches the grid because the grid's adapter
				// is built on that same list.
				if (cbList != null && cbList.size() > 0) {
					Intent intent = new Intent(context,
							VODSmallPlayerActivity.class);
					ChannelBean media = cbList.get(arg2);
					String pageName = context.getResources().getString(R.string.main_tab_sy_text);
					MobileAppTracker.trackEvent(media.getTitle(),title, pageName, 0, context);
					intent.putExtra("channelBean",media );
					// The channel path is the page name, the category title and two trailing
					// slashes, e.g. page "P" and title "T" give "P/T//".
					intent.putExtra("videoWebChannel", pageName+"/"+title+"//");
					intent.putExtra("videoTag", title);
					context.startActivity(intent);

				}
			}
		});
		holder.tv_category.setText(title);
		// The context must be a HomeMiGu instance, or the casts throw ClassCastException.
		holder.tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View moreView) {
				((HomeMiGu) context).setVodCurrentItem(moreView);
				((HomeMiGu) context).setVod();
			}
		});
		return convertView;
	}
	private static class Holder {
		private TextView tv_category;
		private NoScrollGridView main_gridview;
		private TextView tv_more;
	}


}
