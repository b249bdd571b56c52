// Stand-in for libGDX's Pixmap (an image in memory, real name): a k that also takes a Color.
package com.badlogic.gdx.graphics;

public class Pixmap extends k {
	public Pixmap(int width, int height, Format format) {
		super(width, height, null);
	}

	public void a(b color) {
		a(b.c(color.I, color.J, color.K, color.L));
	}

	public enum Format { Alpha, RGB565, RGBA8888 }
}
