// Stand-in for libGDX's GL20 (OpenGL ES 2.0): keeps the clear colour, draws nothing.
package com.badlogic.gdx.graphics;

public class GL20 {
	public final b clearColor = new b();

	public void glClearColor(float red, float green, float blue, float alpha) {
		clearColor.a(red, green, blue, alpha);
	}

	public void glClear(int mask) {
	}
}
