/*
 * Subclass of MyGridView that adds nothing but the inflation constructor.
 */
package com.garnetix.migu.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表行里的网格，不自己滚动：即 MyGridView（高度撑开到全部行）
 */
public class NoScrollGridView extends MyGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
