/*
 * Shows toasts through ToastExt so messages share one style. The shorter overloads reduce to the
 * three-argument form, using Toast.LENGTH_SHORT by default and resolving string resource ids
 * through the context.
 */
package com.pelronex.gdt.util;

import android.content.Context;
import android.widget.Toast;

import com.pelronex.gdt.views.ToastExt;

/**
 * @description 用来统一修改Toast显示样式
 */
public class ToastUtil {

	public static void showToast(Context context, String msg, int period) {
		ToastExt.makeText(context, msg, period).show();
	}

	public static void showToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getResources().getString(resId));
	}

}
