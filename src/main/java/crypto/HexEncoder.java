/*
 * Hashes a byte array or stream with MessageDigest and returns lowercase hex, or null for null
 * input or any failure.
 */
package crypto;

import java.io.InputStream;
import java.security.MessageDigest;

import util.StreamUtils;

public abstract class HexEncoder {

	public static String digestHex(byte[] data) {
		return digestStream(StreamUtils.toStream(data));
	}

	public static String digestStream(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}

		String result = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] buffer = new byte[16384];

			// Reads in 16 KiB chunks until read returns 0 or less; finally closes the stream
			// whether or not hashing succeeds.
			for (int readCount; (readCount = inputStream.read(buffer)) > 0;) {
				digest.update(buffer, 0, readCount);
			}

			result = toHex(digest.digest());
		} catch (Exception ignored) {

		} finally {
			StreamUtils.closeQuietly(inputStream);
		}

		return result;
	}

	private static String toHex(byte[] digest) {
		if (digest == null) {
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder(128);

		for (int i = 0; i < digest.length; i++) {
			byte b = digest[i];
			// The & 0xf drops sign-extended bits of negative bytes. Adding 87 maps 10 to 15 onto a
			// to f, and 48 maps 0 to 9 onto digits, so byte 0xAF becomes "af".
			int high = b >> 4 & 0xf;
			int low = b & 0xf;

			if (high > 9) {
				high += 87;
			} else {
				high += 48;
			}

			stringBuilder.append((char) high);

			if (low > 9) {
				low += 87;
			} else {
				low += 48;
			}

			stringBuilder.append((char) low);
		}

		return stringBuilder.toString();
	}

}
