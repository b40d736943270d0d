/*
 * Reports a tap on the carousel. It stores where the finger went down, and on lift it calls the
 * single-touch listener if the finger moved less than the system touch slop on both axes. Paging
 * is still left to ViewPager.
 */
package com.garnetix.migu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 轮播图的 ViewPager：手指按下后没有滑动就抬起，算一次单击，交给 OnSingleTouchListener
 */
public class MyViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && onSingleTouchListener != null) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// The test is strictly less than the slop on each axis. With a 16 px slop, a 10 px
			// drift counts as a tap but a 16 px drift does not.
			if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
				onSingleTouchListener.onSingleTouch();
			}
		}
		// The event is always passed on, so a tap never stops ViewPager from swiping.
		return super.onTouchEvent(ev);
	}
}
