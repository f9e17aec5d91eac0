package app.encoding;

import java.io.IOException;

/**
 * A context for encoding a single value.
 */
public interface ValueEncoderContext {
  /**
   * Add a String to this context.
   *
   * @param value The String to encode.
   */
  ValueEncoderContext addString(String value) throws IOException;

  /**
   * Add a boolean to this context.
   *
   * @param value The boolean to be encoded.
   */
  ValueEncoderContext addBoolean(boolean value) throws IOException;
}
