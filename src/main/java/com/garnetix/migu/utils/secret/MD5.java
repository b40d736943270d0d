/*
 * Hashes a string's UTF-8 bytes with MD5 and returns hex text, or null on any failure, including
 * null input.
 */
package com.garnetix.migu.utils.secret;

import java.security.MessageDigest;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5 {

	public static String GetMD5Code(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// "%02x" keeps leading zeros, so the 16 digest bytes always give 32 characters.
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
