// Stand-in for libGDX's InputMultiplexer (input chain): hands each event to its processors in order until one handles it.
package com.badlogic.gdx;

import java.util.ArrayList;
import java.util.function.Predicate;

public class j implements k {
	private final ArrayList<k> processors = new ArrayList<>();

	public void a(k processor) {
		processors.add(processor);
	}

	/**
	 * Walks the live list, unlike libGDX, which walks a snapshot, so adding a processor during an
	 * event throws ConcurrentModificationException here.
	 */
	private boolean any(Predicate<k> event) {
		for (k processor : processors)
			if (event.test(processor))
				return true;
		return false;
	}

	public boolean a(int keycode) {
		return any(p -> p.a(keycode));
	}

	public boolean b(int keycode) {
		return any(p -> p.b(keycode));
	}

	public boolean a(char character) {
		return any(p -> p.a(character));
	}

	public boolean a(int screenX, int screenY, int pointer, int button) {
		return any(p -> p.a(screenX, screenY, pointer, button));
	}

	public boolean b(int screenX, int screenY, int pointer, int button) {
		return any(p -> p.b(screenX, screenY, pointer, button));
	}

	public boolean a(int screenX, int screenY, int pointer) {
		return any(p -> p.a(screenX, screenY, pointer));
	}

	public boolean a(int screenX, int screenY) {
		return any(p -> p.a(screenX, screenY));
	}

	public boolean c(int amount) {
		return any(p -> p.c(amount));
	}
}
