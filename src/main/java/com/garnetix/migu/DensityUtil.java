/*
 * Converts dp values to pixels using the screen density, and resizes a view by writing those
 * pixels into its existing layout params.
 */
package com.garnetix.migu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 把视图的宽高设为给定的 dp 值；为 0 的一边保持布局里的大小 */
	public static void setLayoutParams(Context context, View view, int widthDp, int heightDp) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			return;
		}
		if (widthDp != 0) {
			params.width = dip2px(context, widthDp);
		}
		if (heightDp != 0) {
			params.height = dip2px(context, heightDp);
		}
		view.setLayoutParams(params);
	}
}
