// Stand-in for libGDX's Color (an RGBA colour): the components, a few constants and the RGBA8888 packing.
package com.badlogic.gdx.graphics;

public class b {
	public static final b a = new b(0, 0, 0, 0), b = new b(0, 0, 0, 1), c = new b(1, 1, 1, 1);
	public float I, J, K, L;

	public b() {
	}

	public b(float r, float g, float b, float a) {
		a(r, g, b, a);
	}

	public b a(float r, float g, float b, float a) {
		I = r;
		J = g;
		K = b;
		L = a;
		return this;
	}

	public static int c(float r, float g, float b, float a) {
		return ((int) (r * 255) << 24) | ((int) (g * 255) << 16) | ((int) (b * 255) << 8) | (int) (a * 255);
	}
}
