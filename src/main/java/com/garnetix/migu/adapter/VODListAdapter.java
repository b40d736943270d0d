/*
 * Vertical list where each row shows one MediaIndexBean's title above a NoScrollGridView of its
 * programs. Each bind creates a new grid adapter and click listener that capture that row's title
 * and list. Tapping a program logs a tracker event and opens VODSmallPlayerActivity with the
 * program and its path strings.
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
import com.garnetix.migu.activity.VODSmallPlayerActivity;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.HotMediaResponse;
import com.garnetix.migu.bean.MediaIndexBean;
import com.garnetix.migu.widget.NoScrollGridView;

import java.util.List;

/**
 * 点播推荐页：每个分类一行，行内是该分类的节目网格；点节目打开点播播放器
 */
public class VODListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MediaIndexBean> mibs;

	public VODListAdapter(Context context, HotMediaResponse hotMediaResponse) {
		this.mContext = context;
		// The response and its mibs must be non-null, or getCount throws.
		this.mibs = hotMediaResponse.mibs;
	}

	@Override
	public int getCount() {
		return mibs.size();
	}

	@Override
	public MediaIndexBean getItem(int position) {
		return mibs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is none to recycle; its children are looked up again
		// on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_list_item, null);
		}
		final String title = mibs.get(position).getTitle();
		final List<ChannelBean> mediaList = mibs.get(position).getMbs();
		((TextView) convertView.findViewById(R.id.vod_list_title)).setText(title);
		NoScrollGridView grid = (NoScrollGridView) convertView.findViewById(R.id.vod_list_gridview);
		grid.setAdapter(new VODGridviewAdapter(mContext, mediaList));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position is the index inside the grid, not the outer row's position.
				ChannelBean media = mediaList.get(position);
				String pageName = mContext.getResources().getString(R.string.main_tab_db_text);
				MobileAppTracker.trackEvent(media.getTitle(), title, pageName + "_推荐", 0, mContext);
				Intent intent = new Intent(mContext, VODSmallPlayerActivity.class);
				intent.putExtra("channelBean", media);
				// For a row titled T, the channel path is pageName + "/推荐/" + T + "/".
				intent.putExtra("videoWebChannel", pageName + "/推荐/" + title + "/");
				intent.putExtra("videoTag", title);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
