/*
 * Shows a four-page introduction in a ViewPager and decides where to go when the user leaves its
 * last page. dealLogicBeforeInitView builds the page ImageViews once, and MyPagerAdapter adds and
 * removes those same views. The user leaves either by dragging past the last page, handled in
 * onPageScrollStateChanged, or by tapping it, through a listener attached in onPageSelected. Both
 * paths check the first-login flag in SharedPrefHelper. When the flag is set, they clear it and
 * forward this intent's extras, to HomeMiGu for the drag and to AdvertiseActivity for the tap;
 * otherwise they just finish.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.utils.SharedPrefHelper;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

	private ViewPager mGuidePager;
	private MyPagerAdapter adapter;
	/**
	 * True once the pager has entered SETTLING since the last drag began. This lets the idle
	 * handler tell a swipe that moved to a page from a drag that ended with no settling.
	 */
	private boolean isScrolled;
	private SharedPrefHelper mSharedPrefHelper;
	private ArrayList<View> views;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.guide_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAppTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileAppTracker.onPause(this);
	}
	@Override
	public void dealLogicBeforeInitView() {
		mSharedPrefHelper = SharedPrefHelper.getInstance(this);
		views = new ArrayList<View>();
		// Four pages, so the last index is 3, which onPageSelected tests and which
		// adapter.getCount() - 1 evaluates to.
		for (int i = 0; i < 4; i++) {
			ImageView pageImageView = new ImageView(this);
			pageImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			pageImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			switch (i) {
			case 0:
				pageImageView.setImageResource(R.drawable.new_guide_page_one);
				break;
			case 1:
				pageImageView.setImageResource(R.drawable.new_guide_page_two);
				break;
			case 2:
				pageImageView.setImageResource(R.drawable.new_guide_page_three);
				break;
			case 3:
				pageImageView.setImageResource(R.drawable.new_guide_page_four);
				break;

			default:
				break;
			}
			views.add(pageImageView);

		}
	}

	@Override
	public void initView() {
		mGuidePager = (ViewPager) findViewById(R.id.guide_pager);
	}

	@Override
	public void dealLogicAfterInitView() {
		adapter = new MyPagerAdapter();
		mGuidePager.setAdapter(adapter);
		mGuidePager.setOnPageChangeListener(mChangeListener);
	}

	@Override
	public void onClickEvent(View v) {
	}
	private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				// Exits only from the last page, and only when the pager went straight from
				// DRAGGING to IDLE. Arriving at page 3 by a swipe passes through SETTLING, so that
				// alone does not exit.
				if (mGuidePager.getCurrentItem() == adapter.getCount() - 1 && !isScrolled) {
					if(mSharedPrefHelper.getFirstLogin()){
						Intent intent=new Intent(GuideActivity.this,HomeMiGu.class);
						// Cleared before leaving, so a later pass through these branches takes the
						// plain finish path.
						mSharedPrefHelper.setFirstLogin(false);
						Bundle bundle = getIntent().getExtras();
						if(bundle!=null){
							intent.putExtras(bundle);
						}
						startActivity(intent);
						finish();
					}else{
						finish();
					}
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isScrolled = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isScrolled = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 3) {
				// A new listener is set each time page 3 is selected, replacing the previous one
				// on the same view.
				views.get(arg0).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!mSharedPrefHelper.getFirstLogin()){
							finish();
						}else{
							Intent intent=new Intent(GuideActivity.this,AdvertiseActivity.class);
							mSharedPrefHelper.setFirstLogin(false);
							Bundle bundle = getIntent().getExtras();
							if(bundle!=null){
								intent.putExtras(bundle);
							}
							startActivity(intent);
							finish();
						}
					}
				});
			}
		}
	};

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * Removes the cached view so it can be added again when the page comes back into range;
		 * the same views are reused and never rebuilt.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}
}
