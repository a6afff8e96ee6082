/*
 * Encrypts a string to hex text and back with a key derived from a seed string. encrypt and
 * decrypt share getKey, which hashes the seed, and the two hex helpers. decrypt expects exactly
 * the IV-then-data layout that encrypt writes.
 */
package com.talrilia.fund.activity.basic;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类：AES/CBC/PKCS5Padding，密钥取种子的SHA-256摘要。
 * 密文为十六进制串，前16字节是随机IV，其后是加密数据。
 */
public class SimpleCrypto {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(seed), new IvParameterSpec(iv));
		// Padding rounds the data up to a whole 16-byte block: a 5-byte UTF-8 cleartext gives 16
		// encrypted bytes, 32 with the IV, so 64 hex characters.
		byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
		byte[] result = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, result, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
		return toHex(result);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		byte[] data = toByte(encrypted);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Input shorter than 16 bytes makes building the IV throw, and a wrong seed or altered
		// data usually fails in doFinal on the padding check.
		cipher.init(Cipher.DECRYPT_MODE, getKey(seed), new IvParameterSpec(data, 0, IV_LENGTH));
		byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(decrypted, "UTF-8");
	}

	private static SecretKeySpec getKey(String seed) throws Exception {
		// SHA-256 always yields 32 bytes, so the key is AES-256 whatever the seed's length, and
		// the same seed always gives the same key.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		return new SecretKeySpec(key, "AES");
	}

	private static String toHex(byte[] buf) {
		StringBuilder sb = new StringBuilder(buf.length * 2);
		for (byte b : buf) {
			// The mask drops the sign extension of negative bytes, so byte -1 becomes "ff".
			sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
			sb.append(Character.forDigit(b & 0x0f, 16));
		}
		return sb.toString();
	}

	private static byte[] toByte(String hex) {
		// An odd-length string loses its last character, and a non-hex pair makes parseInt throw
		// NumberFormatException.
		int len = hex.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
