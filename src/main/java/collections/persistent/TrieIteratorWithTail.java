/*
 * Iterates a vector stored as a trie plus a tail array. Cursor positions below the trie iterator's
 * size go to TrieIterator, and later positions read tail at the cursor minus that size.
 */
package collections.persistent;

import kotlin.ranges.RangesKt;

public final class TrieIteratorWithTail extends PersistentListIterator {

    private final TrieIterator trieIterator;
    private final Object[] tail;

    public TrieIteratorWithTail(Object[] array, Object[] objArray, int index, int size, int rootShift) {
        super(index, size);

        this.tail = objArray;

        int tailOffset = VectorMath.tailOffset(size);
        // A start inside the tail parks the trie iterator at its end. For size 70, tailOffset is
        // 64, so starting at 66 reads tail[2].
        int falseIndex = RangesKt.coerceAtMost(index, tailOffset);

        this.trieIterator = new TrieIterator(array, falseIndex, tailOffset, rootShift);
    }

    @Override
    public Object next() {
        checkHasNext();

        if (trieIterator.hasNext()) {
            setIndex(getIndex() + 1);
            return trieIterator.next();
        } else {
            Object result = tail[getIndex() - trieIterator.getSize()];

            setIndex(getIndex() + 1);

            return result;
        }
    }

    @Override
    public Object previous() {
        checkHasPrevious();

        // A cursor equal to the trie size means the previous element is the trie's last one, so
        // the step goes back into TrieIterator.
        if (getIndex() > trieIterator.getSize()) {
            setIndex(getIndex() - 1);
            return tail[getIndex() - trieIterator.getSize()];
        } else {
            setIndex(getIndex() - 1);
            return trieIterator.previous();
        }
    }

}
