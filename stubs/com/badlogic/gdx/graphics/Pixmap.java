// Stand-in for libGDX's Pixmap (an image in memory): keeps its size and RGBA8888 colour, holds no pixels.
package com.badlogic.gdx.graphics;

public class Pixmap {
	final int width, height;
	public int color;

	public Pixmap(int width, int height, Format format) {
		this.width = width;
		this.height = height;
	}

	public void a(int color) {
		this.color = color;
	}

	public void a(b color) {
		a(b.c(color.I, color.J, color.K, color.L));
	}

	public void a() {
	}

	public void c() {
	}

	public enum Format { Alpha, RGB565, RGBA8888 }
}
