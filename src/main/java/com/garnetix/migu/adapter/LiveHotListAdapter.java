/*
 * Shows the hot live list as one row per channel index entry, each row holding its own nested list
 * of channels fed by a fresh LiveListAdapter. Tapping a nested channel logs a tracking event and
 * opens the small-screen live player. Tapping a row's "more" label passes that label, tagged with
 * the entry's category id, to the hosting HomeMiGu activity. Both listeners are single fields
 * shared by every row, so they take per-row data only from the clicked view or its adapter.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.activity.HomeMiGu;
import com.garnetix.migu.activity.LIVESmallScreenActivity;
import com.garnetix.migu.bean.ChannelIndexBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.widget.CustomListView;

import java.util.List;

public class LiveHotListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChannelIndexBean> mChannelIndexs;
	public LiveHotListAdapter(Context context, List<ChannelIndexBean> mChannelIndexs) {
		this.mContext = context;
		this.mChannelIndexs = mChannelIndexs;
		
	}
	@Override
	public int getCount() {
		return mChannelIndexs==null?0:mChannelIndexs.size();
	}

	@Override
	public ChannelIndexBean getItem(int location) {
		// Unlike getCount, this has no null check, so it may only be called while the list is
		// non-null.
		return mChannelIndexs.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder mHolder = null;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.live_list_hot_item, null);
			mHolder.listView = (CustomListView) convertView.findViewById(R.id.live_item_list);
			mHolder.channelTile = (TextView) convertView.findViewById(R.id.live_tv_text);
			mHolder.live_hot_more = (TextView) convertView.findViewById(R.id.live_hot_more);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.channelTile.setText(mChannelIndexs.get(position).getTitle());
		List<LiveChannelBean> lcbList = mChannelIndexs.get(position).getChannelList();
		// A new nested adapter is built on every bind, so a recycled row always shows the channels
		// of its current position.
		LiveListAdapter headerAdapter = new LiveListAdapter(mContext,
				lcbList);
		mHolder.listView.setAdapter(headerAdapter);
		mHolder.listView.setOnItemClickListener(onItemClickListener);
		mHolder.live_hot_more.setOnClickListener(onClickListener);
		// The category id rides in the view's tag because the shared click listener has no other
		// way to tell which row was tapped.
		mHolder.live_hot_more.setTag(mChannelIndexs.get(position).getCateId());
		return convertView;
	}

	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View currentView, int arg2,
				long arg3) {

			Intent intent = new Intent(mContext, LIVESmallScreenActivity.class);
			// The item comes from the nested list's adapter, LiveListAdapter.getItem, so the cast
			// holds for rows built above.
			LiveChannelBean liveChannelBean = (LiveChannelBean) arg0
					.getItemAtPosition(arg2);
			MobileAppTracker.trackEvent(liveChannelBean.getChannelPlayingName(), "列表", "直播_热播", 0, mContext);
			intent.putExtra("liveChannelBean", liveChannelBean);
			intent.putExtra("videoWebChannel", "直播/热播/列表//");
			intent.putExtra("videoTag", "热播/列表");
			intent.putExtra("isNeedTitle", false);
			mContext.startActivity(intent);

		}
	};
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		
		// The adapter's context must be a HomeMiGu instance, or this cast throws
		// ClassCastException.
		@Override
		public void onClick(View moreView) {
			((HomeMiGu)mContext).setLiveCurrentItem(moreView);
			
		}
	};
	private static class Holder {
		//当前频道标题
		private TextView channelTile;
		private CustomListView listView;
		private TextView live_hot_more;
	}
}
