/*
 * Parses hex two characters per byte. An odd final character is dropped, and a non-hex pair throws
 * NumberFormatException.
 */
package com.pelronex.gdt.common.util;

/**
 * 十六进制字符串与字节数组的转换
 */
public class HexConverter {
	/**
	 * 把十六进制字符串(如 "0aff")转换成字节数组
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// For example, "ff" parses to 255 and the byte cast turns it into -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
