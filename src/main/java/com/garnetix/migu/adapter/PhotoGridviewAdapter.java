/*
 * Fills grid cells from a list of SiftBean, each cell showing the photo, title, author name and
 * vote count, with a praise icon that only pops a long toast when tapped. getView inflates a cell
 * once and caches its views in a Holder on the view's tag. It then rebinds every field on each
 * call, so a recycled cell never keeps an earlier item's data.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.SiftBean;
import com.garnetix.migu.utils.ToastUtils;

import java.util.List;

public class PhotoGridviewAdapter extends MiGuBaseAdapter {

	/**
	 * Kept by reference with no null check, so getCount and getItem expect the caller to pass a
	 * non-null list; getItem indexes it directly.
	 */
	private List<SiftBean> gridItem;
	private Context context;

	public PhotoGridviewAdapter(Context context, List<SiftBean> items) {
		super(context);
		gridItem = items;
		this.context = context;
	}

	@Override
	public int getCount() {

		return gridItem.size();
	}

	@Override
	public SiftBean getItem(int position) {

		return gridItem.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A view that comes in already inflated carries its Holder as its tag, so findViewById
		// runs only once per inflated cell.
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.theam_activity_gridview_item, null);
			holder.activity_img = (ImageView) convertView
					.findViewById(R.id.activity_gridview_img);
			holder.activity_gridview_name = (TextView) convertView
					.findViewById(R.id.activity_gridview_name);
			holder.activity_gridview_author = (TextView) convertView
					.findViewById(R.id.activity_gridview_author);
			holder.activity_gridview_praise = (TextView) convertView
					.findViewById(R.id.activity_gridview_praise);
			holder.img_praise = (ImageView) convertView
					.findViewById(R.id.img_praise);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		display(holder.activity_img, getItem(position).getPhotoPic());

		// A new listener replaces any earlier one on every bind, so a recycled cell's icon never
		// carries an older handler.
		holder.img_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils .showLongToast(context, "点击了");
			}
		});

		holder.activity_gridview_name.setText(getItem(position).getTitle());
		holder.activity_gridview_author.setText(getItem(position)
				.getUserTrueName());
		holder.activity_gridview_praise.setText(getItem(position).getVotes());

		return convertView;
	}

	public class Holder {
		private ImageView activity_img;
		private TextView activity_gridview_name;
		private TextView activity_gridview_author;
		private TextView activity_gridview_praise;
		private ImageView img_praise;
	}

}
