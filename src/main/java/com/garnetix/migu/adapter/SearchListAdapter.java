/*
 * Shows search results whose row layout depends on each SearchBean's typeId. "2" shows the
 * on-demand section with the channel bean's picture, title and description. "1" shows the live
 * section with the playing picture, channel logo, programme start time, programme name and a
 * status label. For a live programme still to come, that label comes from a lookup in the
 * "attention" database through xUtils DbUtils that tells whether it is already reserved. Views are
 * cached in a Holder on each row's tag and rebound on every call.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.garnetix.migu.DensityUtil;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.SearchBean;

import java.util.List;

public class SearchListAdapter extends MiGuBaseAdapter {
	private Context mContext;
	private List<SearchBean> mSearchList;

	public SearchListAdapter(Context context, List<SearchBean> mSearchList) {
		super(context);
		mContext = context;
		this.mSearchList = mSearchList;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so getItem and getView, which index mSearchList directly,
		// are only reached when the list exists.
		return mSearchList == null ? 0 : mSearchList.size();
	}

	@Override
	public SearchBean getItem(int position) {
		return mSearchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_item, null);
			holder.searchTittle = (TextView) convertView
					.findViewById(R.id.search_tv_title);
			holder.searchPic = (ImageView) convertView
					.findViewById(R.id.search_img);
			holder.searchDescription = (TextView) convertView
					.findViewById(R.id.search_tv_description);
			holder.search_vod_ll = (LinearLayout) convertView
					.findViewById(R.id.search_vod_ll);
			holder.search_channel_ll = (LinearLayout) convertView
					.findViewById(R.id.search_channel_ll);
			holder.search_channel_pic = (ImageView) convertView
					.findViewById(R.id.search_channel_pic);
			holder.search_channel_time = (TextView) convertView
					.findViewById(R.id.search_channel_time);
			holder.search_program_name = (TextView) convertView
					.findViewById(R.id.search_program_name);
			holder.search_channel_type = (TextView) convertView
					.findViewById(R.id.search_channel_type);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		DensityUtil.setLayoutParams(mContext, holder.searchPic, 0, 0);
		if (mSearchList.get(position).getTypeId().equals("2")) {// 点播
			// Both sections share one row layout, so each branch sets the visibility of both to
			// undo whatever a recycled row was showing.
			holder.search_vod_ll.setVisibility(View.VISIBLE);
			holder.search_channel_ll.setVisibility(View.GONE);
			display(holder.searchPic, getItem(position).getChannelBean()
					.getPicImage());
			if (mSearchList.get(position).getChannelBean().getTitle() != null) {
				holder.searchTittle.setText(mSearchList.get(position)
						.getChannelBean().getTitle());
			} else {
				// A null title or description falls back to a blank string, so a recycled row does
				// not keep the previous item's text.
				holder.searchTittle.setText(" ");
			}
			if (mSearchList.get(position).getChannelBean().getDescription() != null) {
				holder.searchDescription.setText(mSearchList.get(position)
						.getChannelBean().getDescription());
			} else {
				holder.searchDescription.setText("");
			}

		} // 直播
		else if (mSearchList.get(position).getTypeId().equals("1")) {
			holder.search_vod_ll.setVisibility(View.GONE);
			holder.search_channel_ll.setVisibility(View.VISIBLE);
			display(holder.searchPic, getItem(position).getSearchChannelBean()
					.getLiveChannelBean().getChannelPlayingPic());
			display(holder.search_channel_pic, getItem(position)
					.getSearchChannelBean().getLiveChannelBean()
					.getChannelPic());
			// A missing start time or programme name hides that field rather than leaving the
			// previous row's text visible.
			if (mSearchList.get(position).getSearchChannelBean().getEpgBean()
					.getProStarttime() != null) {
				holder.search_channel_time.setVisibility(View.VISIBLE);
				holder.search_channel_time.setText(mSearchList.get(position)
						.getSearchChannelBean().getEpgBean().getProStarttime());
			} else {
				holder.search_channel_time.setVisibility(View.GONE);
			}
			if (mSearchList.get(position).getSearchChannelBean().getEpgBean()
					.getProgramName() != null) {
				holder.search_program_name.setVisibility(View.VISIBLE);
				holder.search_program_name.setText(mSearchList.get(position)
						.getSearchChannelBean().getEpgBean().getProgramName());
			} else {
				holder.search_program_name.setVisibility(View.GONE);
			}
			// System time is cut to whole seconds, so getProStartMt is parsed and compared as
			// seconds. With now at 1000 and a start of 1200 the programme is still to come and
			// goes to the database check; a start of 900 or 1000 shows 回看.
			long currentTime = (System.currentTimeMillis()) / 1000;
			long proStartTime = Long.parseLong(mSearchList.get(position)
					.getSearchChannelBean().getEpgBean().getProStartMt());
			if (currentTime >= proStartTime) {
				holder.search_channel_type.setText("回看");
			} else if (currentTime < proStartTime) {
				EpgBean bean = mSearchList.get(position).getSearchChannelBean()
						.getEpgBean();
				EpgBean eb = null;
				// A reservation counts when a stored EpgBean matches both channelId and
				// proStartMt: found gives 已预约, none gives 预约. On DbException the stack trace is
				// printed and the label is not set on this bind.
				try {
					DbUtils db = DbUtils.create(mContext, "attention");
					db.configAllowTransaction(true);
					db.configDebug(false);
					eb = db.findFirst(Selector
							.from(EpgBean.class)
							.where("channelId", "=", bean.getChannelId())
							.and("proStartMt", "=", bean.getProStartMt()));
					if (eb != null) {
						holder.search_channel_type.setText("已预约");
					} else {
						holder.search_channel_type.setText("预约");
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}

	private class Holder {
		ImageView searchPic, search_channel_pic;
		TextView searchTittle, searchDescription, search_channel_time,
				search_program_name, search_channel_type;
		LinearLayout search_vod_ll, search_channel_ll;
	}
}
