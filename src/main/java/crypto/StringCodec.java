/*
 * A subclass supplies a byte transform. encode applies it to a string's UTF-8 bytes, and decode
 * runs encode and reads the result back as UTF-8 text; charset is static, so it is shared by every
 * codec.
 */
package crypto;

import java.io.UnsupportedEncodingException;

public abstract class StringCodec {

	protected static String charset = "utf-8";

	public abstract byte[] transform(byte[] bytes);

	public final byte[] encode(String s) {
		if (s == null) {
			return null;
		}

		byte[] result;
		try {
			result = transform(s.getBytes(charset));

		} catch (UnsupportedEncodingException e) {
			result = null;
		}

		return result;
	}

	public final String decode(String s) {
		if (s == null) {
			return null;
		}

		String result;
		try {
			byte[] bytes = encode(s);

			// A null from transform passes through as a null string instead of throwing.
			if (bytes == null) {
				result = null;
			} else {
				result = new String(bytes, charset);
			}

		} catch (UnsupportedEncodingException e) {
			result = null;
		}

		return result;
	}

}
