package app.encoding;

import java.io.IOException;

/**
 * A context for encoding objects.
 */
public interface ObjectEncoderContext {
  /**
   * Add an object to this context that has an associated name.
   *
   * @param fd The field descriptor of the field.
   * @param value The object to encode.
   */
  ObjectEncoderContext addObject(FieldDescriptor fd, Object value) throws IOException;

  /**
   * Add a long to this context that has an associated name.
   *
   * @param fd The field descriptor of the field.
   * @param value The long to encode.
   */
  ObjectEncoderContext addLong(FieldDescriptor fd, long value) throws IOException;
}
