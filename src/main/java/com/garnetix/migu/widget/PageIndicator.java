/*
 * Row of equal-width text cells, one per page of a ViewPager's adapter, each labelled with its
 * page title. setViewPager makes this the pager's page-change listener, rebuilds the cells and
 * highlights the current page. Whenever a page is selected, by swipe or by tapping a cell, every
 * cell is recoloured.
 */
package com.garnetix.migu.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;

/**
 * ViewPager 的页标：每页一格，文字为适配器的页标题，当前页高亮；点一格翻到该页
 */
public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager pager;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// This replaces any page-change listener already set on the pager.
		pager.setOnPageChangeListener(this);
		removeAllViews();
		// The pager must already have its adapter; the loop reads it directly.
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy per pass, so each click handler keeps its own page index.
			final int index = i;
			TextView page = new TextView(getContext());
			page.setText(adapter.getPageTitle(i));
			page.setGravity(Gravity.CENTER);
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 gives every cell an equal share of the row.
			addView(page, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Highlights the starting page, since no selection event has fired yet.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// This cast holds because setViewPager adds only TextViews.
			TextView page = (TextView) getChildAt(i);
			page.setBackgroundResource(i == position ? R.color.migu_title_bg : R.color.migu_field_bg);
			page.setTextColor(getResources().getColor(i == position ? R.color.migu_title_text : R.color.explain_text));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
