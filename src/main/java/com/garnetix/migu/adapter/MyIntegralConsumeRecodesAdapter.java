/*
 * Lists exchange records. getView inflates a row only when there is none to reuse, keeps its three
 * TextViews in a Holder stored as the view tag, and fills them from the record at that position.
 * Tapping a row passes the record's desc to dialogOperate.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.able.AbstractDialogOperate;
import com.garnetix.migu.bean.ExchangeHistoryBean;
import com.garnetix.migu.utils.DateUtils;

import java.util.List;

/**
 * 积分兑换（消费）记录：名称、所用积分、时间；点一行由 AbstractDialogOperate 显示其说明
 */
public class MyIntegralConsumeRecodesAdapter extends MiGuBaseAdapter {

	private List<ExchangeHistoryBean> list;
	private Context context;
	private AbstractDialogOperate dialogOperate;

	private static class Holder {
		TextView tvName;
		TextView tvIntegral;
		TextView tvTime;
	}

	public MyIntegralConsumeRecodesAdapter(Context context, List<ExchangeHistoryBean> list,
			AbstractDialogOperate dialogOperate) {
		super(context);
		this.context = context;
		this.list = list;
		this.dialogOperate = dialogOperate;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return list.size();
	}

	@Override
	public ExchangeHistoryBean getItem(int position) {
		return list.get(position);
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
			// Inflating with a null parent means the layout params declared on the XML root are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_integral_detail_list_consume_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_exchange_consume_records_name);
			holder.tvIntegral = (TextView) convertView.findViewById(R.id.item_exchange_consume_records_integral);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_exchange_consume_records_during);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Final so the click listener captures this row's record. The listener is set again on
		// each bind because recycled rows would otherwise keep an earlier record.
		final ExchangeHistoryBean exchangeHistoryBean = list.get(position);
		holder.tvName.setText(exchangeHistoryBean.getTitle());
		// For example, an integral of "50" is shown as "-50积分".
		holder.tvIntegral.setText("-" + exchangeHistoryBean.getIntegral() + "积分");
		holder.tvTime.setText(DateUtils.getLongDate(exchangeHistoryBean.getIntime()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogOperate.executeIntegralCheckDescOperate(exchangeHistoryBean.getDesc());
			}
		});
		return convertView;
	}
}
