/*
 * Fills each row of a live channel list with the current and next programme times and names plus
 * two images, reusing row views through a holder kept in the tag. The picture values go to the
 * display helper inherited from MiGuBaseAdapter, while the text fields are set here with an
 * empty-string fallback.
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

public class LiveListAdapter extends MiGuBaseAdapter {
	private Context mContext;
	private List<LiveChannelBean> mChannelList;

	public LiveListAdapter(Context context, List<LiveChannelBean> mChannelList) {
		super(context);
		this.mContext = context;
		this.mChannelList = mChannelList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a list view can hold this adapter before data arrives.
		return mChannelList == null ? 0 : mChannelList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the position must be in range, or get
		// throws IndexOutOfBoundsException.
		return mChannelList == null || mChannelList.size() <= 0 ? null
				: mChannelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// A view is inflated only when there is none to recycle; the holder stored in its tag
		// saves repeated findViewById lookups.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.live_list_item, null);
			mHolder.channelPlayingTime = (TextView) convertView.findViewById(R.id.main_header_playing_time);
			mHolder.channelPlayingName = (TextView) convertView.findViewById(R.id.main_header_playing_name);
			mHolder.channelNextTime = (TextView) convertView.findViewById(R.id.main_header_next_time);
			mHolder.channelNextName = (TextView) convertView.findViewById(R.id.main_header_next_name);
			mHolder.channelPlayingPic = (ImageView) convertView.findViewById(R.id.main_header_playing_img);
			mHolder.channelPic = (ImageView) convertView.findViewById(R.id.main_header_channel_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		display(mHolder.channelPlayingPic,mChannelList.get(position).getChannelPlayingPic());
		display (mHolder.channelPic,mChannelList.get(position).getChannelPic());
		// Each text field is written on both branches, so a recycled row never keeps the previous
		// channel's text when this channel's value is null.
		if (mChannelList.get(position).getChannelPlayingTime()!=null){
			mHolder.channelPlayingTime
				.setText(mChannelList.get(position).getChannelPlayingTime());
		} else {
			mHolder.channelPlayingTime.setText("");
		}
		if (mChannelList.get(position).getChannelPlayingName()!=null){
			mHolder.channelPlayingName
				.setText(mChannelList.get(position).getChannelPlayingName());
		} else {
			mHolder.channelPlayingName.setText("");
		}
		if (mChannelList.get(position).getChannelNextTime()!=null){
			mHolder.channelNextTime
				.setText(mChannelList.get(position).getChannelNextTime());
		} else {
			mHolder.channelNextTime.setText("");
		}
		if (mChannelList.get(position).getChannelNextName()!=null){
			mHolder.channelNextName
				.setText(mChannelList.get(position).getChannelNextName());
		} else {
			mHolder.channelNextName.setText("");
		}
		return convertView;
	}

	/**
	 * This holder is a non-static inner class, so each instance also keeps a reference to its
	 * adapter.
	 */
	private class Holder {

		ImageView channelPic;
		TextView channelPlayingName;
		TextView channelPlayingTime;
		TextView channelNextTime;
		TextView channelNextName;
		ImageView channelPlayingPic;
	}
}
