// Stand-in for libGDX's Gdx (static holder, real name): the same services as f, under their real field names.
package com.badlogic.gdx;

public class Gdx extends f {
	public static Application app;
	public static Graphics graphics;
	public static Input input;
	public static Net net;
}
