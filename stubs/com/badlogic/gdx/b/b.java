// Stand-in for libGDX's Sound (sound effect): plays no sound, counts the plays.
package com.badlogic.gdx.b;

public class b {
	public int plays;

	public b(com.badlogic.gdx.c.a file) {
		if (!file.d())
			throw new RuntimeException("Error loading audio file: " + file.path());
	}

	public long a(float volume) {
		return ++plays;
	}

	public void c() {
	}
}
