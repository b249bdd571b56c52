/*
 * A full-screen overlay drawn from a 1×1 texture of one color. createTexture builds the texture
 * and a region sized from Viewport, and start sets the frame count and per-frame delay. render
 * works only while the public active flag is true: each call advances one frame, picks an alpha
 * that rises and then falls, sleeps, and draws the region with that alpha. start leaves active
 * unchanged, and createTexture must run before render or dispose.
 */
package com.ixbenex.gdl.engine;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * A full screen flash overlay effect.
 */
public class FlashEffect {

	public static boolean active = false;
	private static Texture pixelTexture;
	private static i region;
	
	private static int frame;
	private static int duration;
	public static float alpha;
	
	private static long frameDelayMs;
	private static float stepSize = 0;
	private static float[] thresholds = new float[2];
	
	/**
	 * Disposes the flash texture.
	 */
	public static void dispose(){	
		pixelTexture.c();
	}

	public static void createTexture(int color){
		if(pixelTexture != null){
			pixelTexture.c();
		}
		
		Pixmap pixmap = new Pixmap( 1, 1,
				Pixmap.Format.RGB565 );
		pixmap.a(color);
		pixmap.a();
		pixelTexture = new Texture(pixmap);
		pixmap.c();
				
		region = new i(pixelTexture, 
				Viewport.offsetX, 
				Viewport.offsetY, 
				Viewport.screenWidth * Viewport.inverseScale - Viewport.offsetX, 
				Viewport.screenHeight * Viewport.inverseScale - Viewport.offsetY) ;
		
	}
	
	public static void start(int frames, int durationMillis){
		duration = frames;
		// Splits the run into ten bands. For 20 frames, stepSize is 2 and the thresholds are 6 and
		// 14, so alpha is 0.3, 0.5, 0.8 for frames 1 to 6, 1 for 7 to 14, then 0.9, 0.6, 0.4 for
		// 15 to 20.
		stepSize = frames / 10.0f;
		thresholds[0] = stepSize * 3;
		thresholds[1] = stepSize * 7;
		// Integer division: 500 ms over 20 frames gives 25 ms per frame, and frames of 0 throws
		// ArithmeticException here.
		frameDelayMs = durationMillis / frames;

		alpha = 0;
		frame = 0;
		
	}
	
	/**
	 * Draws the flash overlay for the current frame
	 */
	public static void render(g batch){
		if(active){
			frame++;
			
			// fade in
			if (frame <= thresholds[0]) {
				if (frame <= stepSize) {
					alpha = 0.3f;
				} else if (frame <= (stepSize * 2)) {
					alpha = 0.5f;
				} else if (frame <= (stepSize * 3)) {
					alpha = 0.8f;
				}

			} 
			
			else if ((frame >= thresholds[0]) 
					&& (frame <= thresholds[1])) {
				alpha = 1;
			} 

			// fade out
			else if (frame > thresholds[1]) {
				if (frame <= (stepSize * 8)) {
					alpha = 0.9f;
				}else if (frame <= (stepSize * 9)) {
					alpha = 0.6f;
				}else if (frame <= (stepSize * 10)) {
					alpha = 0.4f;
				}
			}
			
			// The drawing below still runs on this last frame, so the final alpha is shown once
			// before active clears.
			if(frame == duration){
				frame = 0;
				active = false;
			}
			
			
			// Wait a bit of time till next frame,
			// so we can control the speed of the effect. 
			try {
				// Sleeps on the calling thread, so every flash frame holds up the whole render
				// call.
				Thread.sleep(frameDelayMs);
			} catch (InterruptedException e) {
				e.printStackTrace();			
			}
			
			// Only the fourth argument differs from current's I, J and K fields, and current is
			// passed back afterwards.
			com.badlogic.gdx.graphics.b current = batch.e();
			
			batch.a(
					current.I, 
					current.J, 
					current.K, 
					alpha);
			batch.a(region, region.h(), region.i(),
					region.j(),
					region.k());
			
			batch.a(current);
		}
	}
}
