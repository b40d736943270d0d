/*
 * Lists the titles of MediaDetailChildBean entries, one per row, for a full-screen program picker.
 * The row whose position equals selectedPos is drawn in head_color and the others in white.
 * setSelectedPos moves that mark and redraws.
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
import com.garnetix.migu.bean.MediaDetailChildBean;

import java.util.List;

public class FullscreenProgramListAdapter extends BaseAdapter {
	private Context c;
	private List<MediaDetailChildBean> childList;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first row is highlighted before any selection is made; an empty list
	 * simply has no match.
	 */
	private int selectedPos = 0;

	public FullscreenProgramListAdapter(Context context, List<MediaDetailChildBean> childList) {
		this.childList = childList;
		c = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return childList.size();
	}

	@Override
	public MediaDetailChildBean getItem(int position) {
		return childList.get(position);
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
			// Inflated only for new rows; the Holder tag keeps the title view for recycled ones.
			convertView = mInflater.inflate(R.layout.fullscreen_programlist_item, null);
			holder.tv_program_name = (TextView) convertView.findViewById(R.id.fullscreen_program_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_program_name.setText(childList.get(position).getTitle());

		// 设置选中效果
		if (position == selectedPos) {
			holder.tv_program_name.setTextColor(c.getResources().getColor(R.color.head_color));
		} else {
			// Needed so a recycled row that was highlighted goes back to white.
			holder.tv_program_name.setTextColor(Color.WHITE);
		}
		return convertView;
	}

	public class Holder {
		TextView tv_program_name;
	}

	/**
	 * notifyDataSetChanged makes the list rebind its rows, clearing the old highlight and applying
	 * the new one.
	 */
	public void setSelectedPos(int sPosition) {
		this.selectedPos = sPosition;
		notifyDataSetChanged();
	}

}
