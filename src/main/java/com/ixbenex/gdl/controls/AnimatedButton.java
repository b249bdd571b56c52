/*
 * Shows a pressed frame briefly after a touch, then fires the action. When position.a accepts a
 * touch point, the button switches to frame 1. After more than ten draw calls it notifies any
 * listener and returns to frame 0.
 */
package com.ixbenex.gdl.controls;

import com.badlogic.gdx.graphics.g2d.h.a;

public class AnimatedButton extends Control {
	
	int frameCount;
	boolean animating = false;
	
	public AnimatedButton(a ...regions){
		super(regions);
		frame = 0;
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a batch) {
		if(animating){
			frameCount++;
			// hit resets frameCount to 0, so onAction runs on the eleventh draw after the touch.
			if(frameCount > 10){
				if(listener != null){
					listener.onAction();
				}
				animating = false;
				frame = 0;
			}
		}
		batch.a(regions[frame], position.c, position.d);
	}

	@Override
	public boolean hit(float x, float y) {
		if(position.a(x, y)){
			frame = 1;
			frameCount = 0;
			animating = true;
			return true;
		}
		return false;
	}



}
