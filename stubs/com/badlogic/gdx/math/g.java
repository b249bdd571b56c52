// Stand-in for libGDX's Vector2 (a 2D point): x and y.
package com.badlogic.gdx.math;

public class g {
	public float d, e;

	public g a(float x, float y) {
		d = x;
		e = y;
		return this;
	}
}
