/*
 * Walks a backing array as a list iterator whose cursor sits between elements; the bounds come
 * from the size passed to the superclass, not array.length.
 */
package collections.persistent;

import java.util.NoSuchElementException;

import kotlinx.collections.immutable.implementations.immutableList.AbstractListIterator;

public final class ArrayIterator extends AbstractListIterator {

    private final Object[] array;

    public ArrayIterator(Object[] array, int index, int size) {
        super(index, size);

        this.array = array;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            Object result = array[getIndex()];

            setIndex(getIndex() + 1);

            return result;
        }
    }

    /**
     * previous is the mirror of next: from cursor 3 it moves to 2 and returns array[2], which is
     * the element next returned when it moved the cursor from 2 to 3.
     */
    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        } else {
            setIndex(getIndex() - 1);

            return array[getIndex()];
        }
    }

}
