// Stand-in for libGDX's Music (streamed music): plays no sound, keeps the playing, looping, volume and disposed state.
package com.badlogic.gdx.b;

public class a {
	private boolean playing, looping;
	private float volume = 1;
	public boolean disposed;

	public a(com.badlogic.gdx.c.a file) {
		if (!file.d())
			throw new RuntimeException("Error loading audio file: " + file.path());
	}

	public void a() {
		playing = true;
	}

	public void b() {
		playing = false;
	}

	public void c() {
		playing = false;
		disposed = true;
	}

	public void d() {
		playing = false;
	}

	public boolean e() {
		return playing;
	}

	public void a(boolean looping) {
		this.looping = looping;
	}

	public void a(float volume) {
		this.volume = volume;
	}

	public boolean isLooping() {
		return looping;
	}

	public float getVolume() {
		return volume;
	}
}
