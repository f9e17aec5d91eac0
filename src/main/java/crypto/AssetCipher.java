/*
 * transform, and so the inherited encode, encrypts with the stored key and transformation, and
 * decrypt reverses it. createDefault derives the key from a fixed string through a one-off
 * StringCodec that decodes it with ByteDecoder, reorders and flips bytes, and decodes again.
 */
package crypto;

public class AssetCipher extends StringCodec {

	private final String key;
	private final String transformation;

	public static AssetCipher createDefault() {
		return create("");
	}

	private static AssetCipher create(String key) {
		return new AssetCipher(new StringCodec() {
			@Override
			public byte[] transform(byte[] bytes) {
				try {
					bytes = ByteDecoder.decode(new String(bytes, "utf-8"));

					final int len = bytes.length;

					// Walks only the first half. Positions divisible by 4 become 127 - b in place,
					// and other positions swap with their mirror, the value sent back being
					// flipped when the position is even. With 8 bytes, 1 swaps with 6 and 2 swaps
					// with 5.
					for (int i = 0; i < len / 2; i++) {
						byte b = bytes[i];

						if ((i & 3) == 0) {
							bytes[i] = (byte) (127 - b);
						} else {
							if ((i & 1) == 0) {
								b = (byte) (127 - b);
							}

							byte c = bytes[len - 1 - i];

							bytes[len - 1 - i] = b;
							bytes[i] = c;
						}
					}

					return ByteDecoder.decode(new String(bytes, "utf-8"));
				} catch (Exception e) {
					return null;
				}
			}
		}.decode(key), "AES/ECB/PKCS5Padding");
	}

	public AssetCipher(String key, String transformation) {
		this.key = key;
		this.transformation = transformation;
	}

	@Override
	public byte[] transform(byte[] bytes) {
		return AesCipher.encrypt(bytes, key, transformation);
	}

	public byte[] decrypt(byte[] bytes) {
		return AesCipher.decrypt(bytes, key, transformation);
	}

}
