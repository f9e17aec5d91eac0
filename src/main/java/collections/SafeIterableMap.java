/*
 * Stores key-value entries as a doubly linked list in insertion order and lets entries be removed
 * while iterating. Every iterator handed out is registered in a WeakHashMap, so remove can notify
 * each live iterator before unlinking a node, and unreferenced iterators drop out by themselves.
 * Ascending and descending iterators stop at the end node captured when they were made.
 * IteratorWithAdditions follows live links, so it also visits entries appended later.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

	/**
	 * The iterators are the keys and the Boolean values are only placeholders; weak keys mean
	 * registration does not keep an abandoned iterator alive.
	 */
	private final WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<SupportRemove<K, V>, Boolean>();
	private int count = 0;

	Node<K, V> head;
	private Node<K, V> tail;

	public Map.Entry<K, V> eldest() {
		return head;
	}

	public Iterator<Map.Entry<K, V>> descendingIterator() {
		DescendingIterator<K, V> descendingIterator = new DescendingIterator<K, V>(tail, head);
		iterators.put(descendingIterator, false);

		return descendingIterator;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;

		if (o == this) {
			result = true;
		} else if (!(o instanceof SafeIterableMap)) {
			result = false;
		} else if (size() != ((SafeIterableMap) o).size()) {
			result = false;
		} else {
			Iterator<Map.Entry<K, V>> iterator1 = iterator();
			Iterator<Map.Entry<K, V>> iterator2 = ((SafeIterableMap) o).iterator();

			while (iterator1.hasNext() && iterator2.hasNext()) {
				Map.Entry<K, V> next1 = iterator1.next();
				Object next2 = iterator2.next();

				// noinspection ConstantConditions
				if (next1 == null && next2 != null || next1 != null && !next1.equals(next2)) {
					result = false;
					break;
				}
			}

			if (result) {
				if (iterator1.hasNext() || iterator2.hasNext()) {
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Linear scan from head using key.equals; when no key matches, the loop ends with current
	 * null, which callers treat as absent.
	 */
	protected Node<K, V> findNode(K k) {
		Node<K, V> current;

		for (current = head; current != null; current = current.next) {
			if (current.key.equals(k)) {
				break;
			}
		}

		return current;
	}

	public IteratorWithAdditions iteratorWithAdditions() {
		IteratorWithAdditions iteratorWithAdditions = new IteratorWithAdditions();
		iterators.put(iteratorWithAdditions, false);

		return iteratorWithAdditions;
	}

	@Override
	public int hashCode() {
		int result = 0;

		// A sum of entry hashes does not depend on order, so maps that are equal also share a
		// hash.
		for (Map.Entry<K, V> item : this) {
			result += item.hashCode();
		}

		return result;
	}

	@Override
	public Iterator<Map.Entry<K, V>> iterator() {
		AscendingIterator<K, V> ascendingIterator = new AscendingIterator<K, V>(head, tail);
		iterators.put(ascendingIterator, false);

		return ascendingIterator;
	}

	public Map.Entry<K, V> newest() {
		return tail;
	}

	/**
	 * Appends without checking for the key; both putIfAbsent versions call findNode first, so each
	 * key appears once.
	 */
	Node<K, V> appendNode(K k, V v) {
		Node<K, V> newNode = new Node<K, V>(k, v);

		count += 1;

		if (tail == null) {
			head = newNode;
			tail = newNode;
		} else {
			tail.next = newNode;
			newNode.prev = tail;

			tail = newNode;
		}

		return newNode;
	}

	public V putIfAbsent(K k, V v) {
		Node<K, V> current = findNode(k);

		if (current != null) {
			return current.value;
		}

		appendNode(k, v);

		return null;
	}

	public V remove(K k) {
		Node<K, V> nodeToRemove = findNode(k);

		if (nodeToRemove == null) {
			return null;
		}

		count -= 1;

		// Iterators are told before unlinking because they step past the node through its
		// still-intact prev and next links.
		if (!iterators.isEmpty()) {
			for (SupportRemove<K, V> iter : iterators.keySet()) {
				iter.onNodeRemoved(nodeToRemove);
			}
		}

		if (nodeToRemove.prev != null) {
			nodeToRemove.prev.next = nodeToRemove.next;
		} else {
			head = nodeToRemove.next;
		}

		if (nodeToRemove.next != null) {
			nodeToRemove.next.prev = nodeToRemove.prev;
		} else {
			tail = nodeToRemove.prev;
		}

		nodeToRemove.next = null;
		nodeToRemove.prev = null;

		return nodeToRemove.value;
	}

	public int size() {
		return count;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");

		for (Iterator<Map.Entry<K, V>> it = iterator(); it.hasNext(); ) {
			sb.append(it.next().toString());

			if (it.hasNext()) {
				sb.append(", ");
			}
		}

		sb.append("]");

		return sb.toString();
	}

	public static abstract class SupportRemove<K, V> {
		abstract void onNodeRemoved(Node<K, V> nodeToRemove);
	}

	static class Node<K, V> implements Map.Entry<K, V> {
		Node<K, V> next;
		Node<K, V> prev;
		final K key;
		final V value;

		Node(K key, V value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public boolean equals(Object o) {
			boolean result;

			if (o == this) {
				result = true;
			} else if (!(o instanceof Node)) {
				result = false;
			} else {
				// Both key and value must be non-null here and in hashCode, since each calls a
				// method on them.
				result = key.equals(((Node) o).key) && value.equals(((Node) o).value);
			}

			return result;
		}

		@Override
		public K getKey() {
			return key;
		}

		@Override
		public V getValue() {
			return value;
		}

		@Override
		public int hashCode() {
			return key.hashCode() ^ value.hashCode();
		}

		@Override
		public V setValue(V value) {
			throw new UnsupportedOperationException("An entry modification is not supported");
		}

		@Override
		public String toString() {
			return key + "=" + value;
		}
	}

	private static class DescendingIterator<K, V> extends BidirectionalIterator<K, V> {

		DescendingIterator(Node<K, V> start, Node<K, V> end) {
			super(start, end);
		}

		@Override
		Node<K, V> forward(Node<K, V> node) {
			return node.prev;
		}

		@Override
		Node<K, V> backward(Node<K, V> node) {
			return node.next;
		}
	}

	static class AscendingIterator<K, V> extends BidirectionalIterator<K, V> {

		AscendingIterator(Node<K, V> start, Node<K, V> end) {
			super(start, end);
		}

		@Override
		Node<K, V> forward(Node<K, V> node) {
			return node.next;
		}

		@Override
		Node<K, V> backward(Node<K, V> node) {
			return node.prev;
		}

	}

	/**
	 * Walks from start toward end with forward and uses backward only when the end node is
	 * removed; a node appended after end is never reached.
	 */
	private abstract static class BidirectionalIterator<K, V> extends SupportRemove<K, V> implements Iterator<Map.Entry<K, V>> {

		Node<K, V> nextNode;
		Node<K, V> end;

		BidirectionalIterator(Node<K, V> start, Node<K, V> end) {
			this.end = end;
			this.nextNode = start;
		}

		@Override
		public boolean hasNext() {
			return nextNode != null;
		}

		@Override
		public Map.Entry<K, V> next() {
			Node<K, V> node = nextNode;
			nextNode = computeNext();
			return node;
		}

		private Node<K, V> computeNext() {
			// end is null when the map was empty at creation or when the last remaining node was
			// removed.
			if (nextNode == end || end == null) {
				return null;
			}

			return forward(nextNode);
		}

		abstract Node<K, V> forward(Node<K, V> node);

		abstract Node<K, V> backward(Node<K, V> node);

		@Override
		public void onNodeRemoved(Node<K, V> nodeToRemove) {
			// Take A, B, C iterated ascending after A was returned, so next is B and end is C.
			// Removing C moves end back to B. Removing B, now both next and end, clears both, so
			// hasNext becomes false.
			if (end == nodeToRemove && nodeToRemove == nextNode) {
				nextNode = null;
				end = null;
			}

			if (end == nodeToRemove) {
				end = backward(end);
			}

			if (nextNode == nodeToRemove) {
				nextNode = computeNext();
			}
		}
	}

	/**
	 * Reads head and next links at each step instead of fixing an end, so nodes appended later are
	 * visited; calling next past the last node returns null rather than throwing.
	 */
	public class IteratorWithAdditions extends SupportRemove<K, V> implements Iterator<Map.Entry<K, V>> {

		private boolean beforeStart = true;
		private Node<K, V> finalCurrent;

		IteratorWithAdditions() {
		}

		@Override
		public Map.Entry<K, V> next() {
			if (beforeStart) {
				beforeStart = false;

				finalCurrent = head;
			} else {
				if (finalCurrent != null) {
					finalCurrent = finalCurrent.next;
				}
			}

			return finalCurrent;
		}

		@Override
		public boolean hasNext() {
			if (beforeStart) {
				return head != null;
			}

			return finalCurrent != null && finalCurrent.next != null;
		}

		@Override
		void onNodeRemoved(Node<K, V> node) {
			// Steps back so the following next lands on the removed node's successor once it is
			// unlinked; removing the head resets to before the start, so next reads the new head.
			if (node == finalCurrent) {
				finalCurrent = finalCurrent.prev;
				beforeStart = finalCurrent == null;
			}
		}

	}

}
