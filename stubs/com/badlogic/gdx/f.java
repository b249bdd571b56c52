// Stand-in for libGDX's Gdx (static holder, obfuscated name): the services the backend fills in initialize.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public class f {
	public static Application a;
	public static Graphics b;
	public static Audio c;
	public static Input d;
	public static Files e;
	public static Net f;
	public static GL20 g;
}
