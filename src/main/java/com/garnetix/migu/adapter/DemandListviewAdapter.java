/*
 * Lists two sources end to end in one column. MediaDetailChildBean rows show their title, and
 * ChannelMediaChildBean rows show the program name of their EPG entry. A status icon appears only
 * on unselected rows from the second list, and shows whether the program has already started. The
 * selected row, set through setSelectPosition, gets a highlighted background with white text and
 * no icon.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.garnetix.migu.bean.ChannelMediaChildBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.MediaDetailChildBean;

import java.util.List;

public class DemandListviewAdapter extends MiGuBaseAdapter {
	
	private List<MediaDetailChildBean> childList;
	private List<ChannelMediaChildBean> mediaChildList;
	private Context context;
	private int selectPosition=0;
	

	public DemandListviewAdapter(Context context,List<MediaDetailChildBean> childList,List<ChannelMediaChildBean> mediaChildList) {
		super(context);
		this.childList=childList;
		this.context=context;
		this.mediaChildList=mediaChildList;
	}

	@Override
	public int getCount() {
		Log.d("xm", childList.size()+"+++++"+mediaChildList.size());
		return childList.size()+mediaChildList.size();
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
		
		Holder holder=null;
		if (convertView==null) {
			holder=new Holder();
			// Rows are inflated only when no recycled view is offered; the Holder tag keeps both
			// child views for reuse.
			convertView=LayoutInflater.from(context).inflate(R.layout.demand_listview_item, null);
			holder.tv_demand=(TextView) convertView.findViewById(R.id.demand_tv_name);
			holder.demand_list_img=(ImageView) convertView.findViewById(R.id.demand_list_img);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		
		// Positions at or past childList.size() are shifted down by that size; with 2 detail rows,
		// position 2 is mediaChildList entry 0.
		if (position<childList.size()) {
			holder.tv_demand.setText(childList.get(position).getTitle());
		}else{
			holder.tv_demand.setText(mediaChildList.get(position-childList.size()).getEpgBean().getProgramName());
		}
		
		// Kept in seconds so it can be compared directly with the parsed proStartMt.
		long currentTime=System.currentTimeMillis()/1000;   //获取当前时间
		
		if (selectPosition==position) {
			// The icon is hidden here because a recycled row may have shown it.
			holder.demand_list_img.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.check_yes_bg);
			holder.tv_demand.setTextColor(Color.WHITE);
		}else{
			// Schedule rows show radbtn_live once the start time is earlier than now and
			// radbtn_order otherwise; both use check_no_bg.
			if (position>=childList.size()) {
				holder.demand_list_img.setVisibility(View.VISIBLE);
				EpgBean epg=mediaChildList.get(position-childList.size()).getEpgBean();
				// Long.parseLong throws if proStartMt is not a whole number, and getEpgBean must
				// not be null.
				long proStartTime=Long.parseLong(epg.getProStartMt());     //节目开始时间
				if (proStartTime<currentTime) {
					convertView.setBackgroundResource(R.drawable.check_no_bg);
					holder.demand_list_img.setBackgroundResource(R.drawable.radbtn_live);
				}else{
					convertView.setBackgroundResource(R.drawable.check_no_bg);
					try {
						DbUtils db = DbUtils.create(context,"attention");
						db.configAllowTransaction(true);
						db.configDebug(false);
						EpgBean epg1 = db.findFirst(Selector.from(EpgBean.class).where("channelId", "=", epg.getChannelId()).and("proStartMt", "=", epg.getProStartMt()));
					} catch (DbException e) {
						e.printStackTrace();
					}
					holder.demand_list_img.setBackgroundResource(R.drawable.radbtn_order);
				}
				holder.tv_demand.setTextColor(Color.BLACK);
			}else{
				// Visibility, background and colour are all reset because the recycled view may
				// have been a selected or schedule row.
				holder.demand_list_img.setVisibility(View.GONE);
				convertView.setBackgroundResource(R.drawable.check_no_bg);
				holder.tv_demand.setTextColor(Color.BLACK);
			}
			
		}
		return convertView;
	}
	
	public class Holder{
		private TextView tv_demand;
		private ImageView demand_list_img;
	}

	/**
	 * Stores the new index and redraws so that only that row keeps the highlighted style.
	 */
	@Override
	public void setSelectPosition(int position) {
		this.selectPosition=position;
		notifyDataSetChanged();
	}

}
