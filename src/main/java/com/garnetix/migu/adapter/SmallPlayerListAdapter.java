/*
 * Fills the small live-player program list. Each row shows an EpgBean's start time as HH:mm, its
 * name, and a status label and icon chosen by comparing the current time with the program's start
 * and end. An "attention" database is queried per row to tell booked programs from unbooked ones,
 * and bookings found at or before the live row are deleted there. Callers drive the highlighting
 * through setSelectedPos and setLivePos; each stores an index and redraws every visible row, and
 * both start at -1, which matches no row.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.utils.DateUtil;
import com.garnetix.migu.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 直播小窗口listadapter
 */
public class SmallPlayerListAdapter extends BaseAdapter {
    
	private List<EpgBean> epgList;
	private Context context;
    private LayoutInflater mInflater;
	/**
	 * -1 matches no row, so until setSelectedPos is called no row gets the highlighted background
	 * or a checked icon variant.
	 */
	private int selectedPos = -1;// 初始选中位置为-1  
    /**
     * Rows with an index above this one count as future programs; with the initial -1, every row
     * index is above it.
     */
    private int livePos=-1;//当前正在直播的节目
    
	public SmallPlayerListAdapter(Context context, List<EpgBean> list) {
    	this.epgList = list;
    	this.context = context;      
    	this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
	 
	/**
	 * 获得当前selectposition
	 * @return
	 */
	public int getSelectedPos(){
		return selectedPos;		
	}
     
    public int getCount() {
        return epgList.size();
    }

    public EpgBean getItem(int position) {
        return epgList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	Holder holder;
    	if (convertView == null) {    
    		holder=new Holder();
    	    // Views are built once per recycled row and the Holder kept in the tag saves later
    	    // findViewById calls, so every branch below must reset the text, icon and colors the
    	    // previous row may have left.
    	    convertView = mInflater.inflate(R.layout.live_small_player_item,null);
    	    holder.media_time = (TextView) convertView.findViewById(R.id.media_play_time);
    	    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    	    holder.tv_img = (ImageView) convertView.findViewById(R.id.tv_img);	
    	    holder.media_style = (TextView) convertView.findViewById(R.id.media_style);
    	    holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.live_small_player_item);
    	    convertView.setTag(holder);
    	} else {
    	    holder=(Holder) convertView.getTag();
    	}

    	EpgBean epg = getItem(position);
    	// 赋值
    	holder.media_time.setText(DateUtil.dateToStringFormat(new Date(DateUtils.string2Timestamp(epg.getProStarttime())),"HH:mm"));
    	holder.tv_name.setText(epg.getProgramName());
    	long startTime=DateUtils.string2Timestamp(epg.getProStarttime());
    	// The end time comes from DateUtil.getEpgEndTime given the whole list and this index, not
    	// from this bean alone.
    	long endTime=DateUtil.getEpgEndTime(epgList,position);
    	
    	boolean isAttent = false;
		DbUtils db ;
    	try
    	{
    		// A new handle on the "attention" database is made for every row bound; a booking is
    		// matched by equal channelId and proStartMt.
    		db = DbUtils.create(context, "attention");
    		db.configAllowTransaction(true);	
    		db.configDebug(false);
    		EpgBean eb=(EpgBean)db.findFirst(Selector.from(EpgBean.class).where("channelId","=",epg.getChannelId()).and("proStartMt", "=", epg.getProStartMt()));
    		if(eb!=null)
    		{
    			// A booking on a row after livePos marks the row booked; a booking on the live row
    			// or earlier is removed from the database instead, so that row reads as unbooked.
    			if(position>livePos)
    				isAttent=true;
    			else
    				db.delete(eb);
    		}
    	}
    	catch(DbException e)
    	{
    		e.printStackTrace();
    	}
    	
    	// When the selection sits on the live row, the replay and booking icons get no selected
    	// variant, while every live row uses icon_live_checked.
    	if(livePos==selectedPos)
    	{
    		// Start 20:00, end 21:00 and now 20:30 give the live branch; now 21:05 gives replay.
    		// Both comparisons are strict, so a now equal to the start or the end falls to the
    		// booking branch.
    		if(getNowTime()>endTime){
    			holder.media_style.setText("回看");
    			holder.tv_img.setBackgroundResource(R.drawable.icon_replay);
    		}else if(getNowTime()<endTime&&getNowTime()>startTime){
    			holder.media_style.setText("直播中");
    			holder.tv_img.setBackgroundResource(R.drawable.icon_live_checked);
    		}else{
    			holder.tv_img.setBackgroundResource(R.drawable.icon_order);
    			if(isAttent)
    				holder.media_style.setText("已预约");
    			else
    				holder.media_style.setText("预约");
    		}
    	}
    	else
    	{//选中的不是正在直播的节目
			// Same three time cases as above, but only the selected row gets the checked variant
			// of the replay or live icon.
			if(getNowTime()>endTime){
	    		holder.media_style.setText("回看");
	    		if(position==selectedPos)
	    		{
	    			holder.tv_img.setBackgroundResource(R.drawable.replay_checked);

	    		}
	    		else
	    			holder.tv_img.setBackgroundResource(R.drawable.icon_replay);
	    	}else if(getNowTime()<endTime&&getNowTime()>startTime){
	    		holder.media_style.setText("直播中");
	    		if(position==selectedPos)
	    		{
	    			holder.tv_img.setBackgroundResource(R.drawable.icon_live_checked);

	    		}
	    		else
	    			holder.tv_img.setBackgroundResource(R.drawable.icon_live);
	    	}else{
	    		holder.tv_img.setBackgroundResource(R.drawable.icon_order);
	    		if(isAttent)
    				holder.media_style.setText("已预约");
    			else
    				holder.media_style.setText("预约");
	    	}
    	}
    	// Both branches set all three text colors, since a recycled view keeps the colors of the
    	// row it showed before.
    	if(position==selectedPos)
    	{
    		holder.rl_item.setBackgroundResource(R.drawable.check_yes_bg);
    		holder.media_time.setTextColor(Color.WHITE);
    		holder.tv_name.setTextColor(Color.WHITE);
    		holder.media_style.setTextColor(Color.WHITE);
    	}
    	else
    	{
    		holder.rl_item.setBackgroundResource(R.drawable.check_no_bg);
    		holder.media_time.setTextColor(Color.BLACK);
    		holder.tv_name.setTextColor(Color.BLACK);
    		holder.media_style.setTextColor(Color.BLACK);
    		// Booked rows that are not selected show their status text in head_color; the selected
    		// row keeps white.
    		if(isAttent)
    			holder.media_style.setTextColor(context.getResources().getColor(R.color.head_color));
    		else
    			holder.media_style.setTextColor(Color.BLACK);
    	}
        return convertView;
    }

    /**
     * Views of one row, kept as the tag of the inflated view.
     */
    public class Holder{
    	TextView media_time ;
    	TextView tv_name;
    	TextView media_style;
    	ImageView tv_img;
    	private RelativeLayout rl_item;
    }
    /**
     * 设置选中item
     * @param sPosition
     */
    public void setSelectedPos(int sPosition) {  
        // Storing the index and then redrawing all rows is needed because the old and new selected
        // rows both change color, and the icon variants depend on whether the selection equals
        // livePos.
        selectedPos = sPosition;    
        notifyDataSetChanged();  
	} 
    /**
     * 得到当前的时间
     * @return
     */
	private long getNowTime() {
		// Now is formatted to text and run through the same string2Timestamp used for start times,
		// so the compared values share one conversion; the pattern has no milliseconds, so those
		// are dropped.
		SimpleDateFormat sDateFormat    =   new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");            
		String date    =    sDateFormat.format(new    java.util. Date()); 
		long millis=DateUtils.string2Timestamp(date);
		return millis;
	}
	/**
	 * 设置直播的位置
	 * @param livePosition
	 */
	public void setLivePos(int livePosition)
	{
		// Changing the live index changes which bookings count and which icon set is used, so all
		// rows are redrawn.
		livePos=livePosition;
		notifyDataSetChanged();
	}

}
