/*
 * Forces a full-height measurement so every cell is laid out at once.
 */
package com.garnetix.migu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的网格：高度撑开到全部行，由外层滚动
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold its mode, so MAX_VALUE >> 2 is the largest size;
		// with AT_MOST the grid then counts the height of every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
