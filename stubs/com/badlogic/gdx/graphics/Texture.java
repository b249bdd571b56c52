// Stand-in for libGDX's Texture (an image on the GPU, real name): an m made from a Pixmap.
package com.badlogic.gdx.graphics;

public class Texture extends m {
	public Texture(Pixmap pixmap) {
		super(pixmap);
	}
}
