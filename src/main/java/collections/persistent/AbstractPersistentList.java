/*
 * Builds PersistentList behavior on kotlin's AbstractList from members a subclass provides:
 * indexOf, listIterator(int), builder, removeAt and removeAllMatching. Bulk adds go through a
 * builder. removePersistent returns this list itself when the element is absent.
 */
package collections.persistent;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import collections.immutable.ImmutableList;
import collections.immutable.PersistentList;
import kotlin.collections.AbstractList;

public abstract class AbstractPersistentList extends AbstractList implements PersistentList {

    @Override
    public PersistentList addAllPersistent(Collection collection) {
        PersistentList.Builder builder = builder();

        builder.addAll(collection);

        return builder.build();
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) != -1;
    }

    @Override
    public boolean containsAll(Collection collection) {
        // An empty collection gives true at once; otherwise each element costs an indexOf scan,
        // and the first miss returns false.
        if (!(collection instanceof Collection) || !((Collection) collection).isEmpty()) {
            for (Object o : (Iterable) collection) {
                if (!contains(o)) {
                    return false;
                }
            }

            return true;
        }

        return true;
    }

    @Override
    public Iterator iterator() {
        return listIterator();
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public PersistentList removePersistent(Object o) {
        // Only the first occurrence found by indexOf is removed.
        int index = indexOf(o);
        return index != -1 ? removeAt(index) : this;
    }

    @Override
	public List subList(int i, int i1) {
        return this.subListImmutable(i, i1);
    }

    @Override
	public ImmutableList subListImmutable(int i, int i1) {
        return PersistentList.super.subListImmutable(i, i1);
    }

    @Override
    public PersistentList removeAllPersistent(Collection collection) {
        // Drops every element that the given collection's contains accepts, so every duplicate of
        // it in this list goes too.
        return removeAllMatching(element -> containsElement(collection, element));
    }

    private static final boolean containsElement(Collection collection, Object obj) {
        return collection.contains(obj);
    }

}
