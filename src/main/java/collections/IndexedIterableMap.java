/*
 * Keeps SafeIterableMap's insertion-ordered linked list and adds a HashMap from key to node, so
 * findNode, contains and getEntry no longer scan the list. putIfAbsent and remove keep the list
 * and the index in step.
 */
package collections;

import java.util.HashMap;
import java.util.Map;

public class IndexedIterableMap<K, V> extends SafeIterableMap<K, V> {

	private final HashMap<K, Node<K, V>> index = new HashMap<K, Node<K, V>>();

	public boolean contains(Object key) {
		return index.containsKey(key);
	}

	@Override
	protected Node<K, V> findNode(K k) {
		return index.get(k);
	}

	@Override
	public V putIfAbsent(K k, V v) {
		Node<K, V> current = findNode(k);

		if (current != null) {
			return current.value;
		}

		index.put(k, appendNode(k, v));

		return null;
	}

	@Override
	public V remove(K k) {
		V oldValue = super.remove(k);

		// This must run after super.remove, which locates the node through findNode and so still
		// needs the index entry.
		index.remove(k);

		return oldValue;
	}

	public Map.Entry<K, V> getEntry(K k) {
		if (contains(k)) {
			return index.get(k);
		}

		return null;
	}

}
