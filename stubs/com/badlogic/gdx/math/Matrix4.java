// Stand-in for libGDX's Matrix4 (a 4x4 column-major matrix): identity at first, or a 2D orthographic projection.
package com.badlogic.gdx.math;

import java.util.Arrays;

public class Matrix4 {
	public final float[] val = new float[16];

	{
		val[0] = val[5] = val[10] = val[15] = 1;
	}

	public Matrix4 setToOrtho2D(float x, float y, float width, float height) {
		// maps [x, x + width] x [y, y + height] x [0, 1] onto [-1, 1] on each axis
		Arrays.fill(val, 0);
		val[0] = 2 / width;
		val[5] = 2 / height;
		val[10] = -2;
		val[12] = -(2 * x + width) / width;
		val[13] = -(2 * y + height) / height;
		val[14] = -1;
		val[15] = 1;
		return this;
	}
}
