/*
 * Draws a centred row of page dots, one per page. The current page uses the active drawable and
 * the others use the inactive one. Each setter stores its value and calls invalidate so onDraw
 * repaints.
 */
package com.garnetix.migu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的页点：每页一个点，当前页用 activeDrawable，其余用 inactiveDrawable，居中排成一行
 */
public class PageControl extends View {

	private int pageCount;
	private int currentPage;
	private Drawable activeDrawable;
	private Drawable inactiveDrawable;

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	public void setActiveDrawable(Drawable activeDrawable) {
		this.activeDrawable = activeDrawable;
		invalidate();
	}

	public void setInactiveDrawable(Drawable inactiveDrawable) {
		this.inactiveDrawable = inactiveDrawable;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until both drawables are set.
		if (activeDrawable == null || inactiveDrawable == null) {
			return;
		}
		// Dot size and gap both come from the active drawable's intrinsic width, so every dot is
		// drawn at that size.
		int size = activeDrawable.getIntrinsicWidth();
		int gap = size;
		// Centres the row. For example, width 300, 5 pages and size 10 give (300 - 50 - 40) / 2 =
		// 105 as the first dot's left edge.
		int left = (getWidth() - pageCount * size - (pageCount - 1) * gap) / 2;
		int top = (getHeight() - size) / 2;
		for (int i = 0; i < pageCount; i++) {
			// A currentPage outside 0..pageCount-1 leaves every dot inactive.
			Drawable dot = i == currentPage ? activeDrawable : inactiveDrawable;
			dot.setBounds(left, top, left + size, top + size);
			dot.draw(canvas);
			left += size + gap;
		}
	}
}
