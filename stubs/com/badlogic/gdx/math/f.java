// Stand-in for libGDX's Rectangle (an axis-aligned rectangle): position, size and an inclusive contains test.
package com.badlogic.gdx.math;

public class f {
	public float c, d, e, f;

	public boolean a(float x, float y) {
		return c <= x && x <= c + e && d <= y && y <= d + f;
	}

	public f a(float x) {
		c = x;
		return this;
	}

	public f b(float y) {
		d = y;
		return this;
	}

	public f c(float width) {
		e = width;
		return this;
	}

	public f d(float height) {
		f = height;
		return this;
	}
}
