/*
 * Lists gift items for the points page, with advertisements placed ahead of the gifts in one
 * combined index space. getCount, getItem and getView share one mapping: positions below the ad
 * count are ads, and the rest are gifts shifted down by that count. One row layout holds both
 * kinds, and getView switches visibilities to show one or the other.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnetix.migu.bean.CargoADVBean;
import com.garnetix.migu.bean.CargoBean;

import java.util.List;

public class MyIntegralListAdapter extends MiGuBaseAdapter{
	private Context context;
	private List<CargoBean> list;
	private List<CargoADVBean> advList;
	public MyIntegralListAdapter(Context context,
			List<CargoBean> onlineList,List<CargoADVBean> advBeans) {
		super(context);
		this.context = context;
		this.list = onlineList;
		this.advList = advBeans;
		// options is set here and used by both image loads in getView. An empty image URI shows
		// the default head background, and loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.userdata_head_bg)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
	}

	@Override
	public int getCount() {
		int count = 0;
		if(list != null){
			count += list.size();
		}
		if(advList != null){
			count += advList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// E.g. with 2 ads and 3 gifts, the count is 5; position 1 is ad 1 and position 3 is gift
		// 1.
		if (advList != null && position < advList.size()){
			return advList.get(position);
		}else{
			// 广告排在礼品之前
			return list.get(advList != null ? position - advList.size() : position);
		}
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_integral_list_item, null);
			// 广告
			holder.advImg = (ImageView) convertView.findViewById(R.id.cargo_adv_img);
			// 礼品
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_integeral_list_img);
			holder.tvCostName = (TextView) convertView.findViewById(R.id.item_integeral_list_cost_name);
			holder.tvIntegral = (TextView) convertView.findViewById(R.id.item_integeral_list_integral);
			holder.btn_new_gift = (TextView) convertView.findViewById(R.id.btn_new_gift);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		
		// Every visibility is set on both branches because a recycled row may last have shown the
		// other kind of item.
		if(advList != null && position < advList.size()){
			final CargoADVBean advBean = advList.get(position);
			
			holder.imageView.setVisibility(View.GONE);
			holder.tvCostName.setVisibility(View.GONE);
			holder.tvIntegral.setVisibility(View.GONE);
			holder.btn_new_gift.setVisibility(View.GONE);
			holder.advImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(advBean.getAdvPic(), holder.advImg, options);
		}else{
			CargoBean cargoBean;
			if(advList != null){
				// This uses the same offset as getItem: the gift index is the position minus the
				// ad count.
				cargoBean = list.get(position-advList.size());
			}else{
				cargoBean = list.get(position);
			}
			// Only the exact string "1" marks a new gift and shows the badge; any other value
			// hides it.
			if (cargoBean.getIs_new().equals("1")) {
				holder.btn_new_gift.setVisibility(View.VISIBLE);
			}else {
				holder.btn_new_gift.setVisibility(View.GONE);
			}
			holder.tvCostName.setText(cargoBean.getCost_name());
			holder.tvIntegral.setText(cargoBean.getIntegral()+"积分");
			holder.imageView.setVisibility(View.VISIBLE);
			holder.tvCostName.setVisibility(View.VISIBLE);
			holder.tvIntegral.setVisibility(View.VISIBLE);
			holder.advImg.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(cargoBean.getImg_url(), holder.imageView, options);
		}
		return convertView;
	}
	private static class Holder {
		ImageView imageView;
		ImageView advImg;
		TextView tvCostName;
		TextView tvIntegral;
		TextView btn_new_gift;
	}
}
