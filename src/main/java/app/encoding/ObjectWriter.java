package app.encoding;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes an object to a {@link Writer}.
 */
public interface ObjectWriter {
  /**
   * Implementations write the whole encoded form of obj to writer and leave the writer open.
   */
  void encode(Object obj, Writer writer) throws IOException;
}
