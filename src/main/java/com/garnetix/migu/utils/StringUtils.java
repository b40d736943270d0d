/*
 * String checks for forms, a password-visibility switch, and a pass-through to the shared device
 * identifier.
 */
package com.garnetix.migu.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.pelronex.gdt.util.StringUtil;

import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty.
		return str == null || str.trim().length() == 0;
	}

	/** 11 位、以 1 开头的手机号码 */
	public static boolean isMobileNO(String mobile) {
		// Pattern.matches needs the whole string to match: "13800000000" passes, while
		// "+8613800000000" and ten-digit numbers fail.
		return mobile != null && Pattern.matches("1\\d{10}", mobile);
	}

	/** 密码不小于 6 位 */
	public static boolean matchPwd(String pwd) {
		// Counts characters, not bytes; null fails.
		return pwd != null && pwd.length() >= 6;
	}

	/** 开关打开时密码明文显示 */
	public static void setToggleBtnListener(ToggleButton toggleButton, final EditText editText) {
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				editText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
				// Puts the cursor back at the end of the text after the transformation changes.
				editText.setSelection(editText.getText().length());
			}
		});
	}

	/** 新的设备唯一标识 */
	public static String getStrMd5ToServer() {
		return StringUtil.getStrMd5ToServer();
	}
}
