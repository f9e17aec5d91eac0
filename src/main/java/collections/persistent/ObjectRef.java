/*
 * A mutable box holding one value, which can be read and replaced through a shared reference.
 */
package collections.persistent;

public final class ObjectRef {

    private Object value;

    public ObjectRef(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

}
