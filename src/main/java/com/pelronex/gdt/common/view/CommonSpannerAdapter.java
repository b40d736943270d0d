/*
 * List adapter over a string array. Each row view is the inflated layout itself, so its root must
 * be a TextView. A row click sends the handler a message whose what is 0 and whose arg1 is the row
 * position; the receiver looks up the item from that.
 */
package com.pelronex.gdt.common.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 下拉框的选项列表: 每行用 resource 布局(一个TextView)显示 datas 的一项,
 * 点击一行把它的位置作为消息(arg1)发给 handler.
 */
public class CommonSpannerAdapter extends BaseAdapter {

	private Context ctx;
	private Handler handler;
	private String[] datas;
	private int resource;

	public CommonSpannerAdapter(Context ctx, Handler handler, String[] datas, int resource) {
		this.ctx = ctx;
		this.handler = handler;
		this.datas = datas;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list, not an exception.
		return datas == null ? 0 : datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(resource, parent, false);
			holder = new ViewHolder();
			// This cast fails unless the resource's root view is a TextView.
			holder.textView = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(datas[position]);
		// The listener is set again on each bind; otherwise a recycled row would keep reporting
		// its earlier position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(0, position, 0).sendToTarget();
			}
		});
		return convertView;
	}
}
