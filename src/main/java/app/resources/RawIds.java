/*
 * Holds a single non-final int id, patch, read as RawIds.patch.
 */
package app.resources;

public abstract class RawIds {

    public static int patch = 2131820546;
}
