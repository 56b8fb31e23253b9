package com.renvenix.mydiary.common.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the lock PIN for the preferences. The same input always gives the same output, so a
 * PIN is checked by comparing encrypted forms, and decrypt gives the PIN back for the find screen.
 */
public class EncryptUtil {

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	private SecretKeySpec getKey() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest("com.renvenix.mydiary".getBytes("UTF-8"));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	public String encrypt(String plain) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, getKey());
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public String decrypt(String encrypted) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, getKey());
			return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
