package com.ixbenex.gdl.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ac;

/**
 * This class will manage the display
 * properties of the designed game, through the usage of two
 * common options. Viewport and Letterbox.
 * It will also provide several helping values
 */
public class Viewport {
	
	public static float designWidth;
	public static float designHeight;
	static int screenWidth;
	static int screenHeight;
	public static float scale;
	public static float inverseScale;
	/**
	 * The offsets are cast to short, which drops the fraction toward zero. offsetX is the margin
	 * left and right and offsetY the one below and above.
	 */
	public static short offsetY;
	public static short offsetX;
	public enum ViewMode {
		h黑边,
		s视口
	}
	
	/**
	 * Calls all necessary setup based on design
	 * and device resolution
	 */
	public static void setup(ViewMode mode){
		
		ConfigReader data = new ConfigReader();
		data.setFileName("peizi.xml");
		ac.a ele = data
				.getElement("shikou");
		
		// The design size comes from the "kd" and "gd" attributes of the "shikou" element in
		// peizi.xml.
		designWidth = ele.g("kd"); 
		designHeight = ele.g("gd");
		
		screenWidth =Gdx.graphics.b();
		screenHeight =Gdx.graphics.c();
		
		if(mode == ViewMode.h黑边){
			
			float designAspect = designWidth / designHeight;
			float deviceAspect = screenWidth / ((float)screenHeight);
			
			//此处需要详加理解
			if(deviceAspect < designAspect) {
				// Narrower device: the width fits and offsetY holds half the extra height. Design
				// 800x480 on 800x600 gives scale 1 and offsetY 60.
				scale = screenWidth / designWidth;
				inverseScale = designWidth / screenWidth;
				offsetY = (short) ((  (screenHeight * inverseScale) - designHeight  ) / 2);
				offsetX = 0; 
			}else if( deviceAspect > designAspect ){
				scale = screenHeight / designHeight;
				inverseScale = designHeight / screenHeight;
				offsetX = (short) ((  (screenWidth * inverseScale) - designWidth  ) / 2);
				offsetY = 0;
			}else{
				scale = screenHeight / designHeight;
				inverseScale = designHeight / screenHeight;
				offsetY = 0;
				offsetX = 0;
			}	
			
		}else if(mode == ViewMode.s视口){
			// not implemented
		}
	}

}
