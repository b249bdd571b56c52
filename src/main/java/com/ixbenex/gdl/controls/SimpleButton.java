/*
 * Draws regions[frame] at position. When position.a accepts the touch point, it notifies the
 * listener if one is set and reports the hit.
 */
package com.ixbenex.gdl.controls;

import com.badlogic.gdx.graphics.g2d.i;

public class SimpleButton extends Control {
public SimpleButton(i ...regions){
		
		super(regions);
		frame = 0;
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a batch) {
		batch.a(regions[frame], position.c, position.d);		
	}

	@Override
	public boolean hit(float x, float y) {
		if(position.a(x, y)){
			if(listener != null){
				listener.onAction();
			}
			return true;
		}
		return false;
	}
}
