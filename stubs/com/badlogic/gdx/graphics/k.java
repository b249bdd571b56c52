// Stand-in for libGDX's Pixmap (an image in memory, obfuscated name): keeps its size and RGBA8888 colour, holds no pixels.
package com.badlogic.gdx.graphics;

public class k {
	final int width, height;
	public int color;

	public k(int width, int height, c format) {
		this.width = width;
		this.height = height;
	}

	public void a(int color) {
		this.color = color;
	}

	public void a() {
	}

	public void c() {
	}

	public enum c { Alpha, RGB565, RGBA8888 }
}
