/*
 * Builds a two-row list titled from the fixed title array, where row 0 holds a nested grid of the
 * response's siftList and row 1 a grid of its hotList. Each grid gets its own
 * PhotoGridviewAdapter. Tapping a cell opens PhotoShowActivity with that cell's SiftBean under the
 * "photo" extra.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.activity.PhotoShowActivity;
import com.garnetix.migu.bean.SiftBean;
import com.garnetix.migu.bean.SiftResponse;
import com.garnetix.migu.widget.MyGridView;

public class PhotoListAdapter extends BaseAdapter {

	private Context context;
	private SiftResponse photo;
	private String[] title = { "精选", "热门" };

	public PhotoListAdapter(Context context, SiftResponse photo) {

		this.context = context;
		this.photo = photo;
	}

	@Override
	public int getCount() {

		// Fixed at two to match the two entries of title, which getItem indexes directly.
		return 2;
	}

	@Override
	public String getItem(int position) {

		return title[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Each row is its own view type, so a recycled view only comes back to the same position.
		// This is why the grid adapter and click handler, both chosen by position, are set only
		// when the view is first inflated.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.theam_activity_item, null);
			holder.tv_selection = (TextView) convertView
					.findViewById(R.id.tv_selection);
			holder.photo_gridview = (MyGridView) convertView
					.findViewById(R.id.photo_contest_gridview);
			// Cells are centred inside the nested grid.
			holder.photo_gridview.setGravity(Gravity.CENTER);

			PhotoGridviewAdapter mAdapter;
			if (position == 0) {
				mAdapter = new PhotoGridviewAdapter(context, photo.siftList);

				holder.photo_gridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// Here position is the tapped grid cell, not the list row, so it
								// indexes siftList; a tap on the third cell opens siftList.get(2).
								SiftBean sb = photo.siftList.get(position);
								Intent i = new Intent();
								i.setClass(context, PhotoShowActivity.class);
								i.putExtra("photo", sb);
								context.startActivity(i);
							}
						});
			} else {

				mAdapter = new PhotoGridviewAdapter(context, photo.hotList);
				holder.photo_gridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								SiftBean sb = photo.hotList.get(position);
								Intent i = new Intent();
								i.setClass(context, PhotoShowActivity.class);
								i.putExtra("photo", sb);
								context.startActivity(i);
							}
						});

			}
			holder.photo_gridview.setAdapter(mAdapter);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only the title is set again on reuse; the grid keeps the adapter it was given when the
		// row was inflated.
		holder.tv_selection.setText(getItem(position));
		return convertView;
	}

	public class Holder {

		private TextView tv_selection;
		private ImageView more;
		private MyGridView photo_gridview;
	}
}
