package com.ixbenex.gdl.engine;

import com.badlogic.gdx.math.f;

public class ViewUtil {
	/**
	 * Pixel to design units: with offsetY 40 and inverseScale 2, pixel 100 gives (40 + 100) / 2 =
	 * 70.
	 */
	public static float toDesignY(float y_pixels){
		return addOffsetY(y_pixels) / Viewport.inverseScale;
	}

	public static float toDesignX(float x_pixels){
		return addOffsetX(x_pixels) / Viewport.inverseScale;
	}
	
	public static float addOffsetY(float v) {
		return Viewport.offsetY + v;
	}

	public static float addOffsetX(float v) {
		return Viewport.offsetX + v;
	}
	
	
	/** Should always represent the active viewport */
	public static f viewRect;
	
	static {
		viewRect = new f();
	}

	/** 
	 * Sets the views Rect to device pixel size.
	 */
	public static void setViewRect(float width, float height){
		viewRect.c = 0;
		viewRect.d = 0;
		viewRect.e = width;
		viewRect.f = height;
	}
	
}
