/*
 * Index arithmetic for 32-way persistent vectors.
 */
package collections.persistent;

import kotlinx.collections.immutable.PersistentList;
import kotlinx.collections.immutable.implementations.immutableList.SmallPersistentVector;

public abstract class VectorMath {

    /**
     * Picks the 5-bit slot for one trie level; index 70 at shift 5 gives 70 >> 5 = 2.
     */
    public static final int indexAtShift(int index, int shift) {
        return index >> shift & 0x1f;
    }

    public static final PersistentList emptyPersistentList() {
        return SmallPersistentVector.Companion.getEMPTY();
    }

    public static final Object[] arrayWithFirst(Object obj) {
        Object[] objArray = new Object[32];
        objArray[0] = obj;
        return objArray;
    }

    /**
     * Rounds size - 1 down to a multiple of 32, so a full last block stays in the tail: size 32
     * gives 0 and size 33 gives 32.
     */
    public static final int tailOffset(int size) {
        return size - 1 & -32;
    }

}
