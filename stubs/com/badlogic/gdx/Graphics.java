// Stand-in for libGDX's Graphics (display service): the screen size and frame time the backend sets.
package com.badlogic.gdx;

public class Graphics {
	public int width, height;
	public float delta;

	public int b() {
		return width;
	}

	public int c() {
		return height;
	}

	public float d() {
		return delta;
	}
}
