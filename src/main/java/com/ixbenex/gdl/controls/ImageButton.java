/*
 * Draws one region stretched to the width and height in position. Those start as the region's j()
 * and k() values and can be changed with setSize; hit always returns false.
 */
package com.ixbenex.gdl.controls;

import com.badlogic.gdx.graphics.g2d.i;

public class ImageButton extends Control {

	public ImageButton(i texture) {
		super(texture);
		frame = 0;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a batch) {
		if (regions[0] != null) {
			batch.a(regions[0], position.c, position.d, position.e, position.f);
		}
	}
	
	public void setRegion(i region){
		// Replacing the region keeps the old width and height.
		regions[0] = region;
	}

	@Override
	public boolean hit(float x, float y) {
		return false;
	}
	
	public void setSize(float width, float height){
		this.position.e = width;
		this.position.f = height;
	}

}
