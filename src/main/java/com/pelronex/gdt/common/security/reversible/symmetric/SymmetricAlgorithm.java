/*
 * Encrypts and decrypts byte arrays with a JCA Cipher, using key and cipher names that a subclass
 * constructor sets and raw keys that the subclass's toKey converts. Every encrypt and decrypt
 * overload funnels into crypt. When no cipher name is given, DEFAULE_CIPHER_ALGORITHM fills in,
 * and when the key arrives as bytes, toKey runs first. generatorKey produces fresh raw key bytes
 * for KEY_ALGORITHM. Both fields must be set before any call, because they are null until a
 * subclass assigns them.
 */
package com.pelronex.gdt.common.security.reversible.symmetric;

import com.pelronex.gdt.common.security.reversible.ReversibleException;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 对称加密算法。 提供了可逆算法的一些基本功能，包括加密、解密、密钥生成。
 */
public abstract class SymmetricAlgorithm {
	protected String KEY_ALGORITHM; // 密钥算法
	protected String DEFAULE_CIPHER_ALGORITHM; // 加密、解密算法
	/**
	 * Only the first block-size bytes of this constant become the IV, so every non-ECB call with
	 * the same block size gets the same IV.
	 */
	private static final String IVPARA = "08#*03+!kq04bTsO";

	/**
	 * 加密数据
	 * 
	 * @param data
	 * @param key
	 */
	public byte[] encrypt(byte[] data, Key key) {
		return encrypt(data, key, DEFAULE_CIPHER_ALGORITHM);
	}

	public byte[] encrypt(byte[] data, byte[] key) {
		return encrypt(data, key, DEFAULE_CIPHER_ALGORITHM);
	}

	public byte[] encrypt(byte[] data, byte[] key, String cipherAlgorithm) {
		// 还原密钥
		Key k = toKey(key);
		return encrypt(data, k, cipherAlgorithm);
	}

	public byte[] encrypt(byte[] data, Key key, String cipherAlgorithm) {
		return crypt(data, key, cipherAlgorithm, Cipher.ENCRYPT_MODE);
	}

	/**
	 * 解密数据
	 * 
	 * @param data
	 * @param key
	 */
	public byte[] decrypt(byte[] data, byte[] key) {
		return decrypt(data, key, DEFAULE_CIPHER_ALGORITHM);
	}

	public byte[] decrypt(byte[] data, Key key) {
		return decrypt(data, key, DEFAULE_CIPHER_ALGORITHM);
	}

	public byte[] decrypt(byte[] data, byte[] key, String cipherAlgorithm) {
		// 还原密钥
		Key k = toKey(key);
		return decrypt(data, k, cipherAlgorithm);
	}

	public byte[] decrypt(byte[] data, Key key, String cipherAlgorithm) {
		return crypt(data, key, cipherAlgorithm, Cipher.DECRYPT_MODE);
	}

	/**
	 * 生成初始密钥
	 */
	public byte[] generatorKey() {
		try {
			KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
			try {
				// If the provider rejects a 128-bit size, the catch leaves the generator at its
				// default size instead of failing.
				kg.init(128);
			} catch (java.security.InvalidParameterException e) {
				// 不支持该长度时使用算法默认长度
			}
			SecretKey secretKey = kg.generateKey();
			return secretKey.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			throw new ReversibleException("Exception of generator key", e);
		}

	}

	/**
	 * 转换key
	 * 
	 * @param key
	 */
	protected abstract Key toKey(byte[] key);

	/**
	 * 加密解密
	 * 
	 * @param data
	 * @param key
	 * @param cipherAlgorithm
	 * @param opmode
	 */
	protected byte[] crypt(byte[] data, Key key, String cipherAlgorithm,
			int opmode) throws ReversibleException {
		// 生成一个密码对象，该对象 Ciphe进行加密
		try {
			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			// A name containing "ECB" after its first character is initialised without an IV. Any
			// other name, such as "DESede/CBC/ISO10126Padding", gets the IV built from IVPARA.
			if (cipherAlgorithm.indexOf("ECB") > 0) {
				// 初始化，设置为加密或解密模式 （ECB）
				cipher.init(opmode, key);
			} else { // CBC
				// 生成密码接口
				IvParameterSpec iv = new IvParameterSpec(IVPARA.getBytes(), 0,
						cipher.getBlockSize());
				// 初始化，设置为加密或解密模式
				cipher.init(opmode, key, iv);
			}
			// 加密或解密
			return cipher.doFinal(data);
		} catch (Exception e) {
			// Any failure is wrapped here, including a bad key, an unknown cipher name or bad
			// padding while decrypting.
			throw new ReversibleException("Exception of crypt", e);
		}
	}
}
