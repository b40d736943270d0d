/*
 * Computes plain message digests and keyed MACs through the standard Java security API, and
 * compares digests given either as raw bytes or as hex strings that HexConverter turns into bytes
 * first. Both encrypt overloads are package-private and take the algorithm name from the caller,
 * so same-package code passes one of the constants below. Neither overload keeps state between
 * calls.
 */
package com.pelronex.gdt.common.security.Irreversible;

import com.pelronex.gdt.common.util.HexConverter;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * 不可逆算法的基类，只提供了对外用的验证方法
 */
public abstract class IrreversibleAlgorithm {
	/**
	 * These names go as they stand to MessageDigest.getInstance (SHA-1, MD5) or to both
	 * SecretKeySpec and Mac.getInstance (the Hmac names), so each must match a name a provider has
	 * registered.
	 */
	protected static final String SHA1 = "SHA-1";
	protected static final String MD5 = "MD5";
	protected static final String HMAC_MD5 = "HmacMD5";
	protected static final String HMAC_SHA1 = "HmacSHA1";
	protected static final String HMAC_SHA256 = "HmacSHA256";
	protected static final String HMAC_SHA384 = "HmacSHA384";
	protected static final String HMAC_SHA512 = "HmacSHA512";

	/**
	 * 比较两个摘要是否一致
	 */
	public static final boolean isEqual(byte[] digesta, byte[] digestb) {
		// MessageDigest.isEqual is true only when both arrays have the same length and every byte
		// matches.
		return java.security.MessageDigest.isEqual(digesta, digestb);
	}
	/**
	 * 比较两个十六进制字符串表示的摘要是否一致
	 */
	public static final boolean isEqual(String digesta, String digestb){
		return isEqual(HexConverter.hexStringToBytes(digesta),HexConverter.hexStringToBytes(digestb));
	}

	/**
	 *
	 * @param data  明文
	 * @param algorithm 算法种类
	 * @return 摘要的字节数组
	 *
	 * @throws NoSuchAlgorithmException
	 */
	static final byte[] encrypt(byte[] data,String algorithm) throws NoSuchAlgorithmException{
		// An unknown name throws NoSuchAlgorithmException here, and a fresh instance per call
		// means no digest state carries over from an earlier call.
		java.security.MessageDigest md = java.security.MessageDigest.getInstance(algorithm);
		md.update(data);
		return (md.digest());
	}
	
	/**
	 *
	 * 使用指定的密钥计算消息认证码
	 * @param data  明文
	 * @param key 密钥
	 * @param algorithm 算法种类
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	static final byte[] encrypt(byte[] data,byte[] key,String algorithm) throws NoSuchAlgorithmException, InvalidKeyException{
		/** 转换密钥 */
		javax.crypto.spec.SecretKeySpec secretKey = new javax.crypto.spec.SecretKeySpec(key, algorithm);

	/* 使用<code>algorithm</code>实例化Mac */
	javax.crypto.Mac mac = javax.crypto.Mac.getInstance(algorithm);

	/* 初始化mac */
	mac.init(secretKey);

	/* 执行消息摘要 */
	mac.update(data);
	
	// doFinal returns the MAC over everything passed to update and resets the Mac afterwards.
	return (mac.doFinal());

}
}
