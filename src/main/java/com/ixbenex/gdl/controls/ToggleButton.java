/*
 * A two-frame sound switch: each accepted touch flips toggled, swaps the frame, sets
 * AudioManager.enabled to the opposite of toggled and notifies the listener.
 */
package com.ixbenex.gdl.controls;

import com.badlogic.gdx.graphics.g2d.i;
import com.ixbenex.gdl.engine.AudioManager;

public class ToggleButton extends Control {
	boolean toggled = false;

	/**
	 * Frames:
	 * 0.checkOn
	 * 1.checkOff
	 */
	public ToggleButton(boolean state, i ...regions){
		super(regions);
		// toggled holds the inverse of state, so state true gives toggled false and frame 0.
		toggled = !state;
		if(state){
			frame = 0;
		}else{
			frame = 1;
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a batch) {
		batch.a(regions[frame], position.c, position.d);
		
	}

	@Override
	public boolean hit(float x, float y) {
		if(position.a(x, y)){
			toggled = !toggled;
			if(toggled){
				frame = 1;
			}else{
				frame = 0;
			}
			
			// toggled false means frame 0 and sound enabled.
			AudioManager.enabled = !toggled;
			if(listener != null){
				listener.onAction();
			}
			return true;
		}
		return false;
	}

}
