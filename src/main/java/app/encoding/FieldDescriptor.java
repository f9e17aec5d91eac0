package app.encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes a named field together with its annotations.
 */
public final class FieldDescriptor {
  private final String name;
  /**
   * Keys are annotation types and values are the annotation instances, so each type appears at
   * most once.
   */
  private final Map properties;

  /** @return A new builder for creating {@link FieldDescriptor} instances. */
  public static Builder builder(String name) {
    return new Builder(name);
  }

  /** @return A field descriptor for {@code this} field name. */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  public String getName() {
    return name;
  }

  /** @return The {@link Annotation} of the given type for {@code this} field, or null if there is none. */
  public Annotation getAnnotation(Class annotationType) {
    return (Annotation) properties.get(annotationType);
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FieldDescriptor)) return false;
    FieldDescriptor other = (FieldDescriptor) o;
    // Two descriptors with the same name but different annotations are unequal. A null name would
    // throw here and in hashCode.
    return this.name.equals(other.name) && this.properties.equals(other.properties);
  }

  @Override public int hashCode() {
    return name.hashCode() * 31 + properties.hashCode();
  }

  @Override public String toString() {
    // Only the annotation values are printed, because the keys repeat their own annotation types.
    return "FieldDescriptor{"
        + "name="
        + name
        + ", properties="
        + properties.values()
        + "}";
  }

  /** A builder for {@link FieldDescriptor} instances. Instances of this class are mutable. */
  public static final class Builder {
    private final String name;
    private Map properties = null;

    Builder(String name) {
      this.name = name;
    }

    /**
     * The map is copied, so later calls to addAnnotation on this builder do not change descriptors
     * already built. With no annotations added, the shared empty map is used.
     */
    public FieldDescriptor build() {
      return new FieldDescriptor(
          name,
          properties == null
              ? Collections.emptyMap()
              : Collections.unmodifiableMap(new HashMap(properties)));
    }

    /**
     * Adding a second annotation of the same type replaces the first. The map is created only on
     * the first call.
     */
    public Builder addAnnotation(Annotation annotation) {
      if (properties == null) {
        properties = new HashMap();
      }
      properties.put(annotation.annotationType(), annotation);
      return this;
    }
  }

  private FieldDescriptor(String name, Map properties) {
    this.name = name;
    this.properties = properties;
  }
}
