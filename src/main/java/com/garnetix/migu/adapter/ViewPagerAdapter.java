/*
 * Creates an ImageView for each page as the pager needs it and removes it when the page is
 * destroyed. The view itself is the page key, so isViewFromObject only compares references.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnetix.migu.bean.TopPicBean;
import com.garnetix.migu.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 轮播图：每张大图一页，显示其 advPic
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<TopPicBean> topPics;

	public ViewPagerAdapter(Context context, List<TopPicBean> topPics) {
		this.mContext = context;
		this.topPics = topPics;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		return topPics == null ? 0 : topPics.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		// FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtil.displayImg(topPics.get(position).getAdvPic(), image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
