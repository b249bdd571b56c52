// Stand-in for libGDX's Vector3 (a 3D point): x, y and z.
package com.badlogic.gdx.math;

public class Vector3 {
	public float x, y, z;
}
