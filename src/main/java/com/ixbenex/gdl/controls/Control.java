package com.ixbenex.gdl.controls;

import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.math.f;

/**
 * This base class represents a basic game control
 * that has properties of position in space and frame
 * variables to control animation or display states.
 */
public abstract class Control {
	protected f position;
	/**
	 * The frame value in each subclass indexes this array, so it must stay below regions.length.
	 */
	protected i[] regions;
	protected int frame;

	/**
	 * Stays null until setListener; every control checks for null before calling it.
	 */
	protected Callback listener = null;

	/**
	 * Constructor will set position & size to default,
	 * which is the size of the first frame texture.
	 */
	public Control(i ...regions) {
		// With null regions, regions and position both stay null until setPosition creates
		// position.
		if (regions != null) {
			this.regions = regions;
			this.position = new f();
			// Size comes from the first region only, and a null first region leaves position at
			// its defaults.
			if (regions[0] != null) {
				this.position.c = 0;
				this.position.d = 0;
				this.position.e = regions[0].j();
				this.position.f = regions[0].k();
			}
		}
	}
	
	/**
	 * A controls drawing method implemented differently for every control
	 */
	public abstract void draw(com.badlogic.gdx.graphics.g2d.a batch);
	
	/**
	 * Sets the game controller listener.
	 * @param callback The menu.
	 */
	public void setListener(Callback callback){
		this.listener = callback;
	}

	/**
	 * Past designated test coordinates,
	 * the control's size and position are used
	 * to decide if the button was hit.
	 * 
	 * @return true if hit, false otherwise
	 */
	public abstract boolean hit(float x, float y);
	
	public void setPosition(float x, float y){
		if(position == null){
			position = new com.badlogic.gdx.math.f();
		}
		this.position.c = x;
		this.position.d = y;
	}

}
