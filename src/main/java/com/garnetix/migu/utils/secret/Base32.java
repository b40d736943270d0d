/*
 * Encodes bytes as Base32 text by taking five bits at a time from a running bit buffer; empty
 * input gives "".
 */
package com.garnetix.migu.utils.secret;

/**
 * Base32 编码（RFC 4648 字母表，不补 =）
 */
public class Base32 {
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

	public static String encode(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < bytes.length; i++) {
			buffer = (buffer << 8) | (bytes[i] & 0xff);
			bits += 8;
			while (bits >= 5) {
				sb.append(ALPHABET.charAt((buffer >> (bits - 5)) & 31));
				bits -= 5;
			}
		}
		if (bits > 0) {
			// Leftover bits are padded with zeros up to five: the single byte 0xFF gives "74".
			sb.append(ALPHABET.charAt((buffer << (5 - bits)) & 31));
		}
		return sb.toString();
	}
}
