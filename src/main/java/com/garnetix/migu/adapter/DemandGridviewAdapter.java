/*
 * Fills a grid of episode-number cells from two lists placed end to end. First come the
 * MediaDetailChildBean entries, then the ChannelMediaChildBean entries, so getCount is the sum of
 * both sizes. Cell backgrounds depend on which list a position falls in, on whether it equals
 * selectPosition, and, for the second list, on whether the program's start time has passed.
 * setSelectPosition moves the highlight and forces a redraw.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.garnetix.migu.bean.ChannelMediaChildBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.MediaDetailChildBean;

import java.util.Arrays;
import java.util.List;

public class DemandGridviewAdapter extends MiGuBaseAdapter {

	private List<MediaDetailChildBean> childList;
	private List<ChannelMediaChildBean> mediaChildList;
	private Context context;
	private int selectPosition = 0;

	public DemandGridviewAdapter(Context context, List<MediaDetailChildBean> childList, List<ChannelMediaChildBean> mediaChildList) {
		super(context);
		this.childList = childList;
		this.context = context;
		this.mediaChildList = mediaChildList;
	}

	@Override
	public int getCount() {
		Log.d("xm", childList.size() + "+++++" + mediaChildList.size());
		return childList.size() + mediaChildList.size();
	}

	@Override
	public Integer getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.demand_gridview_item, null);
			holder.tv_demand = (TextView) convertView.findViewById(R.id.tv_demand);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each call parses and sorts every order number in childList, so cell i shows the i-th
		// smallest number, not the number of item i. A value that cannot be parsed counts as 0.
		// For example, "3", "1" and "x" sort to [0, 1, 3], so positions 0, 1 and 2 show 0, 1 and
		// 3.
		int[] num = new int[childList.size()];

		for (int i = 0; i < childList.size(); i++) {
			if (i < childList.size()) {
				try {
					num[i] = Integer.parseInt(childList.get(i).getOrderNumber());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					num[i] = 0;
				}
			}
		}
		Arrays.sort(num);

		// Positions below childList.size() index the sorted array; later ones subtract that size
		// to index mediaChildList. With 3 child items, position 4 shows mediaChildList entry 1.
		if (position < childList.size()) {
			holder.tv_demand.setText("" + num[position]);
		} else {
			holder.tv_demand.setText(mediaChildList.get(position - childList.size()).getOrderNumber());
		}

		// Seconds since the epoch; proStartMt is compared against it directly, so that value is
		// read as seconds.
		long currentTime = System.currentTimeMillis() / 1000;

		// The selected cell gets the same look whichever list it comes from.
		if (selectPosition == position) {
			convertView.setBackgroundResource(R.drawable.selections_yes_bg);
			holder.tv_demand.setTextColor(Color.WHITE);
		} else {
			if (position >= childList.size()) {
				EpgBean epg = mediaChildList.get(position - childList.size()).getEpgBean();
				// Throws NumberFormatException if proStartMt is not a whole number; getEpgBean
				// must not return null.
				long proStartTime = Long.parseLong(epg.getProStartMt());
				// A program that has already started gets vod_living, and one starting later gets
				// vod_yue. For example, a start of 1000 with a current time of 2000 gives
				// vod_living.
				if (proStartTime < currentTime) {
					convertView.setBackgroundResource(R.drawable.vod_living);
				} else {
					try {
						DbUtils db = DbUtils.create(context,"attention");
						db.configAllowTransaction(true);
						db.configDebug(false);
						EpgBean epg1 = db.findFirst(Selector.from(EpgBean.class).where("channelId", "=", epg.getChannelId()).and("proStartMt", "=", epg.getProStartMt()));
					} catch (DbException e) {
						e.printStackTrace();
					}
					convertView.setBackgroundResource(R.drawable.vod_yue);
				}
				holder.tv_demand.setTextColor(Color.BLACK);
			} else {
				// Every colour and background is set on each branch because the view may be a
				// recycled cell that showed another state.
				convertView.setBackgroundResource(R.drawable.selections_no_bg);
				holder.tv_demand.setTextColor(Color.BLACK);
			}
		}
		return convertView;
	}

	public class Holder {
		private TextView tv_demand;
	}

	/**
	 * Overrides MiGuBaseAdapter; the redraw removes the old cell's highlight and draws the new
	 * one.
	 */
	@Override
	public void setSelectPosition(int position) {
		this.selectPosition = position;
		notifyDataSetChanged();
	}

}
