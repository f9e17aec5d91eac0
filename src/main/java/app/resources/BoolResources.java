/*
 * A single named int value, kept as a mutable static field.
 */
package app.resources;

public abstract class BoolResources {
    public static int is_pad = 2131034114;
}
