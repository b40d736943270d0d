/*
 * Binds a list of ExchangeHistoryBean records to list rows, each showing a name, a "+N积分" amount
 * and a formatted time. getView reuses recycled rows through a Holder stored in the row's tag, so
 * findViewById runs only when a row is first inflated. The list must be supplied, through the
 * constructor or setListData, before the adapter is asked for its count.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.ExchangeHistoryBean;
import com.garnetix.migu.utils.DateUtils;

import java.util.List;

public class MyIntegralEarnRecodesAdapter extends MiGuBaseAdapter {
	
	/**
	 * Stays null after the one-argument constructor until setListData is called, and getCount
	 * calls size() on it.
	 */
	private List<ExchangeHistoryBean> list;
	private Context context;

	/**
	 * Caches the three TextViews of one row so a recycled row skips the findViewById lookups.
	 */
	private static class Holder{
		TextView tvName;
		TextView tvIntegral;
		TextView tvTime;
	}
	
	public MyIntegralEarnRecodesAdapter(Context context) {
		super(context);		
		this.context = context;
	}
	public MyIntegralEarnRecodesAdapter(Context context, List<ExchangeHistoryBean> list) {
		super(context);		
		this.context = context;
		this.list = list;
	}
	
	/**
	 * Only swaps the reference; nothing here tells the list view to redraw.
	 */
	public void setListData(List<ExchangeHistoryBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ExchangeHistoryBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position, so ids follow the current list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_integral_detail_list_earn_item, null);

			holder.tvName = (TextView) convertView.findViewById(R.id.item_exchange_consume_records_name);
			holder.tvIntegral = (TextView) convertView.findViewById(R.id.item_exchange_consume_records_integral);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_exchange_consume_records_during);
			// The tag is what the else branch reads back when this row view is recycled.
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}	
		ExchangeHistoryBean exchangeHistoryBean = list.get(position);
		// If a getter or the date conversion throws, the fields not yet set stay empty.
		holder.tvName.setText("");
		holder.tvIntegral.setText("");
		holder.tvTime.setText("");
		try {
			holder.tvName.setText(exchangeHistoryBean.getCost_name());
			// An integral of 20 shows as "+20积分".
			holder.tvIntegral.setText("+" +exchangeHistoryBean.getIntegral()+"积分");
			holder.tvTime.setText(DateUtils.getLongDate(exchangeHistoryBean.getIntime()));
		} catch (Exception e) {
			// The failure is logged with its position and the row is still returned, keeping
			// whichever fields were already filled.
			Log.w("MyIntegralEarnRecodes", "bind failed at position " + position, e);
		}
		return convertView;
	}
	
}
