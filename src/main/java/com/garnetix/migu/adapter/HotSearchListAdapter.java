/*
 * Shows hot search terms as ranked rows, numbering each from 1 and drawing the top three ranks
 * with distinct badge backgrounds. Every call to getView inflates a new row and fills it from the
 * HotSearchBean at that position; convertView is not reused.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.HotSearchBean;

import java.util.List;

public class HotSearchListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HotSearchBean> mList;

	public HotSearchListAdapter(Context context, List<HotSearchBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HotSearchBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view each time means nothing from a previously shown item needs resetting.
		Holder holder = new Holder();
		View view = LayoutInflater.from(mContext).inflate(R.layout.hot_search_list_item, null);
		holder.searchNum = (TextView) view.findViewById(R.id.hot_search_num);
		holder.searchName = (TextView) view.findViewById(R.id.hot_search_tvname);
		
		// Ranks are 1-based: position 0 shows "1".
		holder.searchNum.setText("" + (position + 1));
		holder.searchName.setText(mList.get(position).getSearchName());
		
		//如果集合中有数据，就设置最热的前3个背景
		if (getCount()>0) {
			// Positions 0, 1 and 2 get the first, second and third badges, and any later rank gets
			// search_normal. For example, position 4 shows "5" on search_normal.
			if (position==0) {
				holder.searchNum.setBackgroundResource(R.drawable.search_first);
			}else if (position==1) {
				holder.searchNum.setBackgroundResource(R.drawable.search_second);
			}else if (position==2) {
				holder.searchNum.setBackgroundResource(R.drawable.search_third);
			}else {
				holder.searchNum.setBackgroundResource(R.drawable.search_normal);
			}
		}
		
		
		return view;
	}

	public class Holder {
		private TextView searchNum;
		private TextView searchName;
	}

}
