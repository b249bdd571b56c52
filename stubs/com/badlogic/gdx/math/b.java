// Stand-in for libGDX's MathUtils (math helpers): random numbers and atan2.
package com.badlogic.gdx.math;

import java.util.Random;

public class b {
	public static Random random = new Random();

	public static boolean a() {
		return random.nextBoolean();
	}

	public static int a(int range) {
		return random.nextInt(range + 1);
	}

	public static float a(float y, float x) {
		return (float) Math.atan2(y, x);
	}
}
