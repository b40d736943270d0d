/*
 * Puts a subclass-made view under a header whose height follows a downward drag.
 * onInterceptTouchEvent decides when to take over a gesture, onTouchEvent resizes the header and
 * on release either starts a refresh or collapses it, and mRefreshing blocks new drags until
 * onRefreshComplete. Nothing happens until setMode is given PULL_FROM_START.
 */
package com.garnetix.migu.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新：在可刷新的视图处于顶部时向下拖动，头部显示提示；拖过头部高度后松开即刷新，
 * 调用 OnRefreshListener，直到 onRefreshComplete 收起头部。布局中写在它里面的子视图放进可刷新的视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	private final TextView mHeader;
	private final int mHeaderHeight;
	private final T mRefreshableView;
	private Mode mMode = Mode.DISABLED;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mDragging, mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 48 dp in pixels; at density 2.0 this is 96 px, and since the header grows at half the
		// finger travel (FRICTION), the finger must move 192 px to reach the release threshold.
		mHeaderHeight = (int) (48 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		// super.addView skips this class's override, so the header and the refreshable view become
		// this layout's own children; the header starts at height 0.
		super.addView(mHeader, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Called from the superclass constructor, so a subclass implementation runs before that
		// subclass's own fields are initialised and must not rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的视图已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * Children added from a layout go into the refreshable view, which must therefore be a
	 * ViewGroup; a ScrollView accepts only one direct child.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			mDragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPullStart()
				&& event.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mDragging) {
			return false;
		}
		// Clamped at 0 so dragging back above the start point never gives a negative height.
		int pulled = (int) Math.max(0, (event.getY() - mDownY) / FRICTION);
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			mHeader.setText(pulled >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			setHeaderHeight(pulled);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mDragging = false;
			// With no listener a full pull just collapses, so mRefreshing is never set with no one
			// to call onRefreshComplete.
			if (pulled >= mHeaderHeight && mOnRefreshListener != null) {
				mRefreshing = true;
				mHeader.setText("正在刷新...");
				setHeaderHeight(mHeaderHeight);
				mOnRefreshListener.onRefresh(this);
			} else {
				setHeaderHeight(0);
			}
		}
		return true;
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}
}
