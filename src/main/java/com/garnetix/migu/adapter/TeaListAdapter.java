/*
 * Fills a list with ChannelBean rows showing the title, an "更新至" line built from getChildUptime,
 * and a picture loaded from getPicImage through the inherited display helper. Views are reused
 * through a Holder stored as each view's tag.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.ChannelBean;

import java.util.List;

public class TeaListAdapter extends MiGuBaseAdapter {
	
	private Context mContext;
	private List<ChannelBean> channelList;
	
	/** 初始化TeaListAdapter并赋值 */
	public TeaListAdapter(Context context, List<ChannelBean> list){
		super(context);
		this.mContext = context;
		channelList = list;
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public Object getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
     	
		Holder holder;
		
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_tea_list_item, null);
			holder.tea_img = (ImageView) convertView.findViewById(R.id.tea_img);
			holder.tea_name = (TextView) convertView.findViewById(R.id.tea_name);
			holder.tea_update_to = (TextView) convertView.findViewById(R.id.tea_update_to);
			convertView.setTag(holder);
		} else{
			holder = (Holder) convertView.getTag();
		}
		
		holder.tea_name.setText(channelList.get(position).getTitle());
		// The prefix is joined to whatever getChildUptime returns, so a null value shows as the
		// text "null".
		holder.tea_update_to.setText("更新至" + channelList.get(position).getChildUptime());
		
		// Logs each picture URL under the "Debug" tag on every bind, so scrolling logs the same
		// URLs repeatedly.
		Log.d("Debug", "url:" + channelList.get(position).getPicImage());
		display(holder.tea_img,channelList.get(position).getPicImage());
		
		return convertView;
	}
	
	/**
	 * Holds the three views of one row so rebinding skips findViewById.
	 */
	private class Holder{
		ImageView tea_img;
		TextView tea_name, tea_update_to;
	}
}
