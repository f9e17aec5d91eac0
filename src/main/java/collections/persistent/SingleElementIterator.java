/*
 * A list iterator over a one-element list: the cursor moves between 0 and 1, and both directions
 * return the stored element once checkHasNext or checkHasPrevious passes.
 */
package collections.persistent;

public final class SingleElementIterator extends PersistentListIterator {

    private final Object element;

    public SingleElementIterator(Object obj, int index) {
        super(index, 1);

        this.element = obj;
    }

    @Override
    public Object next() {
        checkHasNext();
        setIndex(getIndex() + 1);

        return element;
    }

    @Override
    public Object previous() {
        checkHasPrevious();
        setIndex(getIndex() - 1);

        return element;
    }

}
