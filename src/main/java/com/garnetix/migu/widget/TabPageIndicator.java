/*
 * Horizontally scrolling strip of tabs, one per page of a ViewPager's adapter, each titled with
 * its page title. setViewPager makes this the pager's page-change listener, rebuilds the tabs and
 * selects the current page. A tab tap or a swipe leads to onPageSelected, which marks and
 * recolours the tabs, stores the index in the static navigationIndex and scrolls the chosen tab
 * towards the centre.
 */
package com.garnetix.migu.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;

/**
 * ViewPager 上方的一排页签：每页一个，文字为适配器的页标题；点页签翻到该页，翻页时选中对应页签。
 * navigationIndex 为最近选中的页签序号
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so every instance shares it and it holds whichever selection happened last.
	 */
	public static int navigationIndex;

	private LinearLayout tabs;
	private ViewPager pager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// A HorizontalScrollView takes one child, so the tabs go into this inner row.
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// 12 dp in pixels; for example, density 2 gives 24 px on each side of a tab.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		onPageSelected(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
		// Updates the tabs directly as well as through the pager's callback. When the callback
		// also fires, the second pass gives the same result.
		onPageSelected(item);
	}

	@Override
	public void onPageSelected(int position) {
		navigationIndex = position;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.head_color : R.color.migu_tab_text));
		}
		// getChildAt gives null for a position with no tab, for example when the adapter is empty,
		// and then no scroll is done.
		final View selected = tabs.getChildAt(position);
		if (selected != null) {
			// Posted so that layout has given the tab its left edge and width before they are
			// read.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab. With left 400, tab width 100 and strip width 300, the
					// target is 400 - 100 = 300; the scroll view clamps values that fall outside
					// its range.
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
