package com.garnetix.migu.library.internal;

import android.view.View;

/**
 * Interface that allows PullToRefreshBase to dictate methods on it's superview.
 * 
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	/**
	 * Reaches the superview's own empty-view setter, as the interface comment describes.
	 */
	public void setEmptyViewInternal(View emptyView);

}
