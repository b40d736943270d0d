package com.pelronex.gdt.wxapi;

import android.app.Activity;

/**
 * 微信回调页面；SHARE_ID 记下最近一次微信分享的方式（"1" 朋友圈，"2" 好友）
 */
public class WXEntryActivity extends Activity {

	public static String SHARE_ID;
}
