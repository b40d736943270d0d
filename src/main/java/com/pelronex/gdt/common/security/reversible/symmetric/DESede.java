/*
 * Supplies the DESede key and cipher names to SymmetricAlgorithm and turns raw key bytes into a
 * SecretKey that the inherited encrypt and decrypt overloads use.
 */
package com.pelronex.gdt.common.security.reversible.symmetric;

import com.pelronex.gdt.common.security.reversible.ReversibleException;

import java.security.Key;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 使用DESede加密与解密
 */
public class DESede extends SymmetricAlgorithm {
	public DESede(){
		KEY_ALGORITHM = "DESede";
		DEFAULE_CIPHER_ALGORITHM = "DESede/CBC/ISO10126Padding";
	}

	/**
	 * 转换key
	 * 
	 * @param key
	 *            密钥的字节
	 */
	@Override
	protected Key toKey(byte[] key) {
		try {
		// DESedeKeySpec needs at least 24 key bytes; a shorter array, or any factory failure, ends
		// in the ReversibleException below.
		DESedeKeySpec dks = new DESedeKeySpec(key);
		SecretKeyFactory skf = SecretKeyFactory.getInstance(KEY_ALGORITHM);
		return skf.generateSecret(dks);
		} catch (Exception e) {
			throw new ReversibleException("Exception of change key", e);
		}
	}
	
	
}
