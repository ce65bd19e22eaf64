/*
 * Encrypts and decrypts byte arrays with DES or Triple DES through the Java Cipher API, using one
 * key kept in a static field that every call shares. The key must be stored first with setDESKey
 * or setKey. After that, encrypt and decrypt build a DES or DESede key from the transformation
 * string they are given, and add an all-zero eight-byte IV when that string names CBC mode. Any
 * exception is printed and the method returns null.
 */
package kr.co.cymetor.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDes {
	/**
	 * Written by setDESKey or setKey and read by getKey.
	 */
	private static byte[] keyBytes;

	public static byte[] decrypt(byte[] cipherBytes, String cipherType) {
		byte[] cleartext = null;

		// Null or empty input returns null without creating a cipher.
		if (cipherBytes == null || cipherBytes.length == 0) {
			return cleartext;
		}

		try {
			Cipher cipher = Cipher.getInstance(cipherType);

			if (!cipherType.contains("/CBC")) {

				cipher.init(Cipher.DECRYPT_MODE, getKey(cipherType));
			}

			// CBC mode uses a zero IV
			else {
				byte[] ivBytes = { 0, 0, 0, 0, 0, 0, 0, 0 };

				IvParameterSpec iv = new IvParameterSpec(ivBytes);

				cipher.init(Cipher.DECRYPT_MODE, getKey(cipherType), iv);
			}

			cleartext = cipher.doFinal(cipherBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cleartext;
	}

	public static String desPadding(String dataStr) {
		String padStr = dataStr + "80";

		// Treats dataStr as hex and pads to a multiple of 8 bytes; for example, "AABB80" is 3
		// bytes, so (8-3)%8 gives 5 "00" pairs, and an already aligned length gives 0.
		int padIdx = (8 - ((padStr.length() / 2) % 8)) % 8;

		for (int i = 0; i < padIdx; i++)
			padStr += "00";

		return padStr;
	}

	public static byte[] encrypt(byte[] cleartextBytes, String cipherType) {
		byte[] ciphertext = null;

		if (cleartextBytes == null || cleartextBytes.length == 0) {
			return ciphertext;
		}

		try {
			Cipher cipher = Cipher.getInstance(cipherType);

			// CBC mode uses a zero IV
			if (cipherType.contains("/CBC")) {
				byte[] ivBytes = { 0, 0, 0, 0, 0, 0, 0, 0 };
				IvParameterSpec iv = new IvParameterSpec(ivBytes);
				cipher.init(Cipher.ENCRYPT_MODE, getKey(cipherType), iv);
			}

			else
				cipher.init(Cipher.ENCRYPT_MODE, getKey(cipherType));

			ciphertext = cipher.doFinal(cleartextBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ciphertext;
	}

	public static Key getKey(String cipherType) {
		try {
			// Names without "DESede" fall through to a single DES key spec.
			if (cipherType.contains("DESede"))
				return getKey2(keyBytes);

			return getKey1(keyBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Key getKey1(byte[] keyBytes) throws Exception {
		DESKeySpec desKey = new DESKeySpec(keyBytes);

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey sKey = keyFactory.generateSecret(desKey);

		return sKey;
	}

	public static Key getKey2(byte[] keyBytes) throws Exception {
		DESedeKeySpec desKey = new DESedeKeySpec(keyBytes);

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey sKey = keyFactory.generateSecret(desKey);

		return sKey;
	}

	public static void setDESKey(byte[] keyBytes) {
		TripleDes.keyBytes = keyBytes;
	}

	// expands a 16-byte key to 24 bytes by repeating its first 8 bytes
	public static void setKey(byte[] key) {
		byte[] newKey = new byte[24];
		// A key shorter than 16 bytes makes this copy throw.
		System.arraycopy(key, 0, newKey, 0, 16);
		// This yields the K1,K2,K1 key layout of two-key Triple DES.
		System.arraycopy(key, 0, newKey, 16, 8);

		TripleDes.keyBytes = newKey;
	}

}
