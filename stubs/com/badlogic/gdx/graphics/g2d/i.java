// Stand-in for libGDX's TextureRegion (a rectangle of a texture): its texture, pixel bounds and flip state.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class i {
	Texture texture;
	int regionX, regionY, regionWidth, regionHeight;
	public boolean flipX, flipY;

	public i(Texture texture) {
		this(texture, 0, 0, 1, 1);
	}

	public i(Texture texture, float u, float v, float u2, float v2) {
		this.texture = texture;
		regionX = Math.round(u * texture.getWidth());
		regionY = Math.round(v * texture.getHeight());
		regionWidth = Math.round(Math.abs(u2 - u) * texture.getWidth());
		regionHeight = Math.round(Math.abs(v2 - v) * texture.getHeight());
	}

	public int h() {
		return regionX;
	}

	public int i() {
		return regionY;
	}

	public int j() {
		return regionWidth;
	}

	public int k() {
		return regionHeight;
	}
}
