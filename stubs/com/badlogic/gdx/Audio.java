// Stand-in for libGDX's Audio (audio service): makes Sound and Music objects from files.
package com.badlogic.gdx;

public class Audio {
	public com.badlogic.gdx.b.b a(com.badlogic.gdx.c.a file) {
		return new com.badlogic.gdx.b.b(file);
	}

	public com.badlogic.gdx.b.a b(com.badlogic.gdx.c.a file) {
		return new com.badlogic.gdx.b.a(file);
	}
}
