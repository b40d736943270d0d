package com.pelronex.gdt.common.security.reversible.asymmetric;

import com.pelronex.gdt.common.security.reversible.ReversibleException;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * 非对称加密算法。 由私钥和公钥组成的密钥对，其中一个用来加密，另一个用来解密。 其加密信息的密钥必须保密，而解密信息的密钥可以对外公开。
 * 此类是实现此种类型加密算法的基类
 */
public abstract class AsymmetricAlgorithm {

	/** 密钥长度 */
	protected int keysize;

	/** 密钥用算法 */
	protected String keyAlgorithm;

	/** 加密用算法 */
	protected String cipherAlgorithm;

	/** 签名用算法 */
	protected String signAlgorithm;

	/** 密钥对 */
	protected KeyPair keyPair = null;

	/**
	 * 初始化密钥
	 */
	public void initKey() throws ReversibleException {
		try {
			/** 生成 密钥对生成器 */
			KeyPairGenerator keyPairGen = KeyPairGenerator
					.getInstance(keyAlgorithm);

			/** 初始化密钥构造器 */
			keyPairGen.initialize(keysize);

			/** 建立密钥对 */
			keyPair = keyPairGen.genKeyPair();
		} catch (Exception ex) {
			throw new ReversibleException("Initialize Key error", ex);
		}
	}

	/**
	 * 得到公钥对象
	 */
	public PublicKey getPublicKey() {
		/** 得到密钥 */
		return (keyPair.getPublic());
	}

	/**
	 * 得到私钥对象
	 */
	public PrivateKey getPrivateKey() {

		/** 得到密钥 */
		return (keyPair.getPrivate());

	}

	/**
	 * 通过公钥byte[](publicKey.getEncoded())将公钥还原（X.509编码）
	 * 
	 * @param key
	 *            公钥的编码
	 * @return 公钥
	 * @throws ReversibleException
	 */
	public PublicKey generatePublicKey(byte[] key) throws ReversibleException {
		try {
			/** 实例化密钥工厂 */
			KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);

			/** 初始化公钥 */
			/** 密钥材料转换 */
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
			/** 产生公钥 */
			return (keyFactory.generatePublic(x509KeySpec));
		} catch (Exception ex) {
			throw new ReversibleException("Generate PublicKey error", ex);
		}
	}

	/**
	 * 通过私钥byte[](privateKey.getEncoded())将私钥还原（PKCS#8编码）
	 * 
	 * @param key
	 *            私钥的编码
	 * @return 私钥
	 * @throws ReversibleException
	 */
	public PrivateKey generatePrivateKey(byte[] key) throws ReversibleException {
		try {
			/** 实例化密钥工厂 */
			KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);

			/** 初始化私钥 */
			/** 密钥材料转换 */
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(key);
			/** 产生私钥 */
			return (keyFactory.generatePrivate(pkcs8KeySpec));
		} catch (Exception ex) {
			throw new ReversibleException("Generate PrivateKey error", ex);
		}
	}

	/**
	 * 数字签名
	 * 
	 * @param data
	 *            待签名数据
	 * @param priKey
	 *            私钥
	 */
	public byte[] sign(byte[] data, PrivateKey priKey)
			throws ReversibleException {
		try {
			/** 用私钥实例和待签名数据生成签名 */

			Signature signature = Signature.getInstance(signAlgorithm);

			/** 用私钥初始化签名 */
			signature.initSign(priKey);

			/** 对数据摘要 */
			signature.update(data);

			/** 签名 */
			return (signature.sign());

		} catch (Exception ex) {
			throw new ReversibleException("Digital signature error", ex);
		}
	}

	/**
	 * 验证数字签名
	 * 
	 * @param data
	 *            待验证数据
	 * @param pubKey
	 *            公钥
	 * @param sign
	 *            签名
	 */
	public boolean verify(byte[] data, PublicKey pubKey, byte[] sign)
			throws ReversibleException {
		try {
			/** 生成Signature实例 */
			Signature signature = Signature.getInstance(signAlgorithm);

			/** 用公钥实例化Signature */
			signature.initVerify(pubKey);

			/** 用数据更新Signature */
			signature.update(data);

			/** 校验数字签名 */

			return (signature.verify(sign));

		} catch (Exception ex) {
			throw new ReversibleException("Verify digital signature error", ex);
		}
	}

	/**
	 * 加密或解密信息
	 * 
	 * @param key
	 *            密钥
	 * @param mode
	 *            模式
	 * @param data
	 *            数据
	 */
	byte[] cipher(Key key, int mode, byte[] data) throws ReversibleException {
		try {
			/** 生成密码器 */

			javax.crypto.Cipher cipher = javax.crypto.Cipher
					.getInstance(cipherAlgorithm);

			/** 根据 模式 初始化密码器 */
			cipher.init(mode, key);

			/** 加密或解密 */
			byte[] cipherData = cipher.doFinal(data);

			/** 返回数据 */
			return (cipherData);
		} catch (Exception ex) {
			throw new ReversibleException("Encrypt or Decrypt data error", ex);
		}
	}

}
