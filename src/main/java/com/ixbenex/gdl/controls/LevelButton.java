/*
 * A level-select button whose look and unlocked flag come from setProgress. Touching an unlocked
 * button plays effect 1, stores its level in the static selectedLevel and notifies the listener.
 * Touching a locked button above level 41 plays the effect and calls AdManager.show() instead.
 */
package com.ixbenex.gdl.controls;

import com.badlogic.gdx.graphics.g2d.h.a;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.ads.AdManager;

public class LevelButton extends Control {
	/**
	 * Static, so it holds the last level picked by any instance.
	 */
	public static int selectedLevel = 0;
	
	private int level;
	boolean unlocked = false;

	/**
	 * Frames:
	 * 0.Locked
	 * 1.Unlocked
	 * 2.Current
	 */
	public LevelButton(int level, a ...regions) {
		// frame stays 0, the locked frame, until setProgress is called.
		super(regions);
		this.level = level;
	}
	
	/**
	 * Compares to this button's level
	 * and decides the button status.
	 */
	public void setProgress(int lev){
		// Example: with progress 5, buttons 1 to 4 get frame 1, button 5 gets frame 2, and 6
		// onward stay locked on frame 0.
		if(lev > level){
			unlocked = true;
			frame = 1;
		}
		else if(lev == level){
			unlocked = true;
			frame = 2;
		}
		else{
			unlocked = false;
			frame = 0;
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a batch) {
		batch.a(regions[frame], position.c, position.d);
		
	}

	@Override
	public boolean hit(float x, float y) {
		if(unlocked){
			if(position.a(x, y)){
				AudioManager.playEffect(1);
				selectedLevel = level;
				if (listener != null){
					listener.onAction();
				}
				return true;
			}	
		}else if(level>41){
			if (position.a(x, y)) {
				if (position.a(x, y)) {
					AudioManager.playEffect(1);
					AdManager.show();
				}
				return true;
			}
		}
		return false;
	}

}
