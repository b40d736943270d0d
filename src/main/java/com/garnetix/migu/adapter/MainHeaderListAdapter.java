/*
 * Binds live channel rows for the main header list, using the same row layout and view ids as
 * LiveListAdapter. Each bind writes the playing and next programme times and names straight from
 * the bean, then passes both picture values to the inherited display helper.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.LiveChannelBean;

import java.util.List;

public class MainHeaderListAdapter extends MiGuBaseAdapter {
	private Context mContext;
	private List<LiveChannelBean> lcbList;

	public MainHeaderListAdapter(Context context, List<LiveChannelBean> lcbList) {
		super(context);
		this.mContext = context;
		this.lcbList = lcbList;
	}

	@Override
	public int getCount() {
		// There is no null guard here, so the adapter must be built with a non-null list.
		return lcbList.size();
	}

	@Override
	public Object getItem(int position) {
		return lcbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The holder created on first inflation is stored in the row's tag and read back when the
		// list view recycles the row.
		Holder holdLive;
		if (view == null) {
			holdLive = new Holder();
			view = LayoutInflater.from(mContext).inflate(R.layout.live_list_item, null);
			holdLive.listPlayingPic = (ImageView) view.findViewById  (R.id.main_header_playing_img);
			holdLive.listChannelPic = (ImageView) view.findViewById(R.id.main_header_channel_img);
			holdLive.channelPlayingTime = (TextView) view.findViewById(R.id.main_header_playing_time);
			holdLive.channelPlayingName = (TextView) view.findViewById(R.id.main_header_playing_name);
			holdLive.channelNextTime = (TextView) view.findViewById(R.id.main_header_next_time);
			holdLive.channelNextName = (TextView) view.findViewById(R.id.main_header_next_name);
			view.setTag(holdLive);
		} else {
			holdLive = (Holder) view.getTag();
		}

		// Unlike LiveListAdapter, values go to setText with no null fallback, so every field is
		// overwritten on each bind, recycled rows included.
		holdLive.channelPlayingTime.setText(lcbList.get(position).getChannelPlayingTime());
		holdLive.channelPlayingName.setText(lcbList.get(position).getChannelPlayingName());
		holdLive.channelNextTime.setText(lcbList.get(position).getChannelNextTime());
		holdLive.channelNextName.setText(lcbList.get(position).getChannelNextName());
		display (holdLive.listPlayingPic,lcbList.get(position).getChannelPlayingPic());
		display(holdLive.listChannelPic,lcbList.get(position).getChannelPic());
		return view;
	}

	/**
	 * This holder is a static nested class, so it keeps no reference to the adapter.
	 */
	private static class Holder {
		private ImageView listPlayingPic;
		private ImageView listChannelPic;

		private TextView channelPlayingTime;
		private TextView channelPlayingName;
		private TextView channelNextTime;
		private TextView channelNextName;

	}
}
