// Stand-in for libGDX's ObjectMap (a hash map): kept in insertion order, with a values iterator.
package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class o<K, V> {
	final LinkedHashMap<K, V> map = new LinkedHashMap<>();

	public void put(K key, V value) {
		map.put(key, value);
	}

	public e<V> d() {
		return new e<>(map.values().iterator());
	}

	public static class e<V> implements Iterator<V> {
		private final Iterator<V> values;

		e(Iterator<V> values) {
			this.values = values;
		}

		public boolean hasNext() {
			return values.hasNext();
		}

		public V next() {
			return values.next();
		}
	}
}
