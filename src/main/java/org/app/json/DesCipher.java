/*
 * Encrypts a string to bytes and decrypts bytes back to a string using DES in CBC mode with PKCS5
 * padding. One key string supplies both the key and the IV. Both methods build the cipher the same
 * way. If any step throws, they print the stack trace and return null.
 */
package org.app.json;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {

	@SuppressLint("TrulyRandom")
	public static byte[] encrypt(String message, String key)  {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			// DESKeySpec needs at least 8 bytes and uses only the first 8. The same bytes also
			// become the IV, which DES/CBC accepts only at exactly 8 bytes. So the key must encode
			// to 8 UTF-8 bytes, or init throws and null is returned.
			DESKeySpec desKey = new DESKeySpec(key.getBytes("UTF-8"));

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey theKey = skf.generateSecret(desKey);

			IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes("UTF-8"));

			cipher.init(Cipher.ENCRYPT_MODE, theKey, ivSpec);
			
			// The message is encoded with the platform default charset, and decrypt decodes with
			// that same default.
			return cipher.doFinal(message.getBytes());

		} catch (Throwable e) {
			e.printStackTrace();

			return null;
		}
	}

	public static String decrypt(byte[] src, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			DESKeySpec desKey = new DESKeySpec(key.getBytes("UTF-8"));

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey theKey = skf.generateSecret(desKey);

			IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes("UTF-8"));

			cipher.init(Cipher.DECRYPT_MODE, theKey, ivSpec);

			byte[] decrypted = cipher.doFinal(src);

			return new String(decrypted);

		} catch (Throwable e) {
			e.printStackTrace();
			
			return null;
		}
	}
}
