/*
 * Shows a channel's EPG entries as rows of start time, end time and program name. There is no
 * stored end time, so each row's end is taken from the start of the next entry, and the last row
 * ends at "24:00". selectedPos marks one row in head_color; setSelectedPos changes it and redraws.
 * Entries are shown in list order, so the list must already be sorted by start time for the ranges
 * to make sense.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.utils.DateUtil;
import com.garnetix.migu.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FullscreenListAdapter extends BaseAdapter {
	private Context c;
	private List<EpgBean> epgList;
	private LayoutInflater mInflater;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPos is called.
	 */
	private int selectedPos = -1;

	public FullscreenListAdapter(Context context, List<EpgBean> epgList) {
		this.epgList = epgList;
		c = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return epgList.size();
	}

	@Override
	public EpgBean getItem(int position) {
		return epgList.get(position);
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
			convertView = mInflater.inflate(R.layout.fullscreen_epglist_item, null);
			holder.tv_start_time = (TextView) convertView.findViewById(R.id.fullscreen_epg_starttime);
			holder.tv_end_time = (TextView) convertView.findViewById(R.id.fullscreen_epg_endtime);
			holder.tv_epg_name = (TextView) convertView.findViewById(R.id.fullscreen_epg_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		EpgBean epgBean = getItem(position);
		EpgBean epgBean2 = null;
		// Only positions up to size - 2 have a next entry. With 5 entries, rows 0 to 3 use the
		// next start as their end, and row 4 shows "24:00".
		if (position <= epgList.size() - 2) {
			epgBean2 = getItem(position + 1);
		}
		// DateUtils turns the start string into a value used as milliseconds for Date, which is
		// then formatted as HH:mm; the trailing "-" joins it to the end time.
		holder.tv_start_time.setText(DateUtil.dateToStringFormat(new Date(DateUtils.string2Timestamp(epgBean.getProStarttime())), "HH:mm") + "-");  
		if (epgBean2 != null) {
			holder.tv_end_time.setText(DateUtil.dateToStringFormat(new Date(DateUtils.string2Timestamp(epgBean2.getProStarttime())), "HH:mm"));
		}else {
			holder.tv_end_time.setText("24:00");
		}
		
		holder.tv_epg_name.setText(epgBean.getProgramName());

		// 设置选中效果
		if (position==selectedPos) {
			// All three texts change colour together so the whole row reads as selected.
			holder.tv_start_time.setTextColor(c.getResources().getColor(R.color.head_color));
			holder.tv_end_time.setTextColor(c.getResources().getColor(R.color.head_color));
			holder.tv_epg_name.setTextColor(c.getResources().getColor(R.color.head_color));
		}else {
			// Resetting to white clears the highlight a recycled row may still carry.
			holder.tv_start_time.setTextColor(Color.WHITE);
			holder.tv_end_time.setTextColor(Color.WHITE);
			holder.tv_epg_name.setTextColor(Color.WHITE);
		}
		return convertView;
	}

	public class Holder {
		TextView tv_start_time;
		TextView tv_end_time;
		TextView tv_epg_name;
	}

	/**
	 * Redrawing repaints both the old and the new selected rows.
	 */
	public void setSelectedPos(int sPosition) {
		this.selectedPos = sPosition;
		notifyDataSetChanged();
	}

	private long getNowTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowtime = sDateFormat.format(new Date());
		long nowStamp = DateUtils.string2Timestamp(nowtime);
		return nowStamp;
	}

}
