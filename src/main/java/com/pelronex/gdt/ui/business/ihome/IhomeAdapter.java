/*
 * Binds a list of BusiBean records to ListView rows, showing each record's id, name and price text
 * and loading its picture through the shared ImageLoader with the display options passed in. The
 * list is kept by reference, so the owning activity appends to it and calls notifyDataSetChanged
 * to refresh, and the row count follows its size.
 */
package com.pelronex.gdt.ui.business.ihome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IhomeAdapter extends BaseAdapter implements ListAdapter {
	private Context ctx;
	private DisplayImageOptions options;
	private List<BusiBean> listDatas;
	/**
	 * Stores the caller's list itself rather than a copy, so beans the caller adds later appear
	 * after a data-set-changed notice.
	 */
	public IhomeAdapter(Context ctx,DisplayImageOptions options,List<BusiBean> listDatas) {
		super();
		this.ctx = ctx;
		this.options = options;
		this.listDatas = listDatas;
  }

	@Override
  public int getCount() {
	  return listDatas.size();
  }

	@Override
  public Object getItem(int arg0) {
	  return null;
  }

	@Override
  public long getItemId(int arg0) {
	  return 0;
  }

	@Override
  public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates the row layout only when no recycled view is offered; a recycled view already
		// carries its ViewHolder as its tag, so the four child lookups run once per row view.
		if(convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.busi_scn_busi_adapter, null);
			holder = new ViewHolder();
			holder.id = (TextView) convertView.findViewById(R.id.scn_id);
			holder.name = (TextView) convertView.findViewById(R.id.scn_busi_name);
			holder.money = (TextView) convertView.findViewById(R.id.scn_busi_money);
			holder.orderImage = (ImageView) convertView.findViewById(R.id.scn_busi_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		BusiBean bean = listDatas.get(position);
		// The id is written into a row TextView because the activity's click listener reads it
		// back from there to find the matching bean.
		holder.id.setText(bean.getId());
		holder.name.setText(bean.getBizname());
		holder.money.setText("资费标准:"+bean.getAllprice());
		// No listener is passed; the placeholders for loading, an empty URI and failure come from
		// the options the activity builds.
		ImageLoader.getInstance().displayImage(bean.getBizpic(), holder.orderImage, options, null);
	  return convertView;
  }
	
	 class ViewHolder{
		TextView id;
		TextView name;
		TextView money;
		ImageView orderImage;
	}
	 
  
}
