/*
 * Regular-expression and length checks for registration fields.
 */
package com.garnetix.migu.utils;

import java.util.regex.Pattern;

/**
 * 注册表单的校验：每个方法在输入不合格时返回 true（isUrl 除外，它回答是否为网址）
 */
public class VerifyCheck {

	/** 密码不少于 6 位 */
	public static boolean isPasswordVerify(String pwd) {
		return pwd == null || pwd.length() < 6;
	}

	/** 中文姓名，至少两个汉字 */
	public static boolean isRealnameVerify(String name) {
		// Two or more characters from the common CJK block and nothing else; null is invalid.
		return name == null || !Pattern.matches("[\\u4e00-\\u9fa5]{2,}", name);
	}

	/** 15 位数字，或 17 位数字加一位数字或 X */
	public static boolean isIDCardVerify(String idCard) {
		// Eighteen-character numbers may end in X or x: 17 digits plus "X" is valid, 16 digits is
		// not.
		return idCard == null || !Pattern.matches("\\d{15}|\\d{17}[\\dXx]", idCard);
	}

	/** 11 位、以 1 开头的手机号码 */
	public static boolean isMobilePhoneVerify(String phone) {
		return !StringUtils.isMobileNO(phone);
	}

	/** http 或 https 网址 */
	public static boolean isUrl(String url) {
		return url != null && Pattern.matches("https?://\\S+", url);
	}
}
