package com.garnetix.migu.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 基本加载布局接口 
 * 
 */
public interface ILoadingLayout {

	/**
	 * 设置释放更新时提示文本
	 * 
	 * @param releaseLabel 释放更新时提示文本
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置下拉提示文本
	 * 
	 * @param pullLabel 下拉提示文本
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新时提示文本
	 * 
	 * @param refreshingLabel 刷新时提示文本
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置上次刷新时间提示
	 * 
	 * @param label 上次刷新时间提示
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置Loading图标
	 * 
	 * @param drawable Loading图标
	 */
	public void setLoadingDrawable(Drawable drawable);
	
	/**
	 * Sets one typeface for the layout's prompt text. There is no per-label typeface setter.
	 */
	public void setTextTypeface(Typeface tf);

}
