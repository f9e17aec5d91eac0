/*
 * decode throws UnsupportedOperationException for every argument, including null, and the private
 * constructor prevents any instance.
 */
package crypto;

/**
 * Decoder for the key string of the sound assets. The key is not part of this build, so nothing is
 * decoded: every call fails and AssetCipher falls back to its own error path.
 */
final class ByteDecoder {

	private ByteDecoder() {
	}

	static byte[] decode(String s) {
		throw new UnsupportedOperationException("asset key not available");
	}

}
