/*
 * Shows a list of ChannelBean items as rows, each with a picture, a title and a label chosen from
 * the item's video type code. getView inflates circum_list_item only when no recycled view is
 * offered and caches its three views in a Holder stored as the view's tag. It then fills them from
 * the bean at that position. The picture is loaded through display, inherited from
 * MiGuBaseAdapter.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.ChannelBean;

import java.util.List;

public class CircumPlayerListAdapter extends MiGuBaseAdapter {
	
	/**
	 * Held by reference, so getCount follows later changes to the caller's list once the view is
	 * told to refresh.
	 */
	private List<ChannelBean> mediaList;
	private LayoutInflater mInflater;
	private Context context;
	private String videoTypeName;

	public CircumPlayerListAdapter(Context context, List<ChannelBean> mediaList, String videoTypeName) {
		super(context);
		this.context = context;
		this.videoTypeName=videoTypeName;
		this.mediaList = mediaList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mediaList.size();
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// Storing the Holder as the tag of a newly inflated row lets reused rows skip the
		// findViewById lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.circum_list_item, null);
			holder.circum_img = (ImageView) convertView.findViewById(R.id.circum_img);
			holder.circum_movie_name = (TextView) convertView.findViewById(R.id.circum_movie_name);
			holder.circum_tv_style = (TextView) convertView.findViewById(R.id.circum_tv_style);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		display(holder.circum_img, mediaList.get(position).getPicImage());
		holder.circum_movie_name.setText(mediaList.get(position).getTitle());
		
		// The field's value is never read; whether a name was passed at all decides if the label
		// is written.
		if (videoTypeName!=null) {
			// Compares the code against seven fixed values, each with its own label, with a
			// catch-all label for anything else. For example, "102" takes the fourth branch and
			// "3" falls to the last. getVideoType must not return null, or equals throws.
			if (mediaList.get(position).getVideoType().equals("2")) {
				holder.circum_tv_style.setText("\u7535\u89c6\u5267");
			}else if(mediaList.get(position).getVideoType().equals("1")){
				holder.circum_tv_style.setText("\u7535\u5f71");
			}else if (mediaList.get(position).getVideoType().equals("101")) {
				holder.circum_tv_style.setText("\u7efc\u827a");
			}else if (mediaList.get(position).getVideoType().equals("102")) {
				holder.circum_tv_style.setText("\u52a8\u6f2b");
			}else if (mediaList.get(position).getVideoType().equals("105")) {
				holder.circum_tv_style.setText("\u7eaa\u5f55\u7247");
			}else if (mediaList.get(position).getVideoType().equals("106")) {
				holder.circum_tv_style.setText("\u539f\u521b");
			}else if (mediaList.get(position).getVideoType().equals("109")) {
				holder.circum_tv_style.setText("\u97f3\u4e50");
			}else {
				holder.circum_tv_style.setText("\u5176\u4ed6");
			}
		}
		
		return convertView;
	}

	public class Holder {
		ImageView circum_img;
		TextView circum_movie_name;
		TextView circum_tv_style;
		
	}

}
