/*
 * Runs AES encryption or decryption in a single JCE call, with encrypt and decrypt both routed
 * through crypt.
 */
package crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCipher {

	public static byte[] decrypt(byte[] data, String key, String transformation) {
		return crypt(data, key, transformation, true);
	}

	private static byte[] crypt(byte[] data, String key, String transformation, boolean decryptMode) {
		Cipher cipher;

		try {
			cipher = Cipher.getInstance(transformation);

			// The key string's UTF-8 bytes form the raw AES key, so their count must be a valid
			// AES key length. Any failure, such as a bad key or bad padding, prints the trace and
			// yields null.
			cipher.init(decryptMode ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE,
					new SecretKeySpec(key.getBytes("utf-8"), "AES"));

			return cipher.doFinal(data);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static byte[] encrypt(byte[] data, String key, String transformation) {
		return crypt(data, key, transformation, false);
	}

}
