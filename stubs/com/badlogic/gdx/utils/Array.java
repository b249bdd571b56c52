// Stand-in for libGDX's Array (a growable list): add, get and size.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class Array<T> {
	private final ArrayList<T> items = new ArrayList<>();
	public int size;

	public void add(T value) {
		items.add(value);
		size++;
	}

	public T get(int index) {
		return items.get(index);
	}
}
