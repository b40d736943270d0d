/*
 * Extends DatePicker so that the XML-inflated form hides one field of its inner view tree. The
 * single-argument constructor leaves every field visible.
 */
package com.pelronex.gdt.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.pelronex.gdt.util.StringUtil;

/**
 * 选择日期的自定义控件
 */
public class YearMounthPicker extends DatePicker {
	public YearMounthPicker(Context context) {
		super(context);
	}

	public YearMounthPicker(Context context, AttributeSet attr) {
		super(context, attr);
		// Above SDK 14 the hidden view is the third child two levels down; at 14 or below it is
		// the third child one level down.
		if (StringUtil.getSystemSDKVersion() > 14) {// 大于14的sdk的去除日期
			((ViewGroup) ((ViewGroup) this.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		} else {
			// 去除系统下的日期选择
			((ViewGroup) this.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		}
	}

}
