package com.ixbenex.gdl.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.n;

import java.util.List;

/**
 * The main Rendering class of the game. Setup
 * is handled by this class, as well as non-gameplay rendering
 * management in order to seperate these process from the 
 * the battle engine. 
 */
public class GameRenderer { 

	public static g batch;
	public static g overlayBatch;
	private static float fadeAlpha = 0;
	private static boolean fadingIn = false;
	public static com.badlogic.gdx.graphics.b fadeColor;
	private static float[] fadeSteps = new float[]{
		0.5f, 0.3f, 0.1f, 0.02f, 0.005f
	};
	
	private static GameData gameData;

	public static boolean transitioning = false;
	protected static List<n> actors = null;

	/**
	 * Renders all non-game UI related entities in the screen
	 */
	public static void render() {
		
		Gdx.gl.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f );
		// clear the color buffer
		Gdx.gl.glClear( 16384 );
		
		// for round transitions
		if(transitioning){
			
			 // fade out current screen
			if (!fadingIn) {
				
				batch.b();
				fadeColor.a(fadeAlpha, fadeAlpha, fadeAlpha, 0);
				
				//注意此处需修改
				ResourceLoader.shader.a("jian", fadeColor);
				batch.d();
				// render the current screen
				gameData.actors.get(0).a(0);
				// fadeAlpha rises by fadeStep each frame; with step 0.1 it passes 1 after about 11
				// frames, and a step of 0 never ends the fade.
				fadeAlpha += fadeStep;
				if (fadeAlpha > 1) {
					fadeAlpha = 1;
					fadingIn = true;
					// Once fully faded, the actor at index 0 is called with a() and removed, so
					// the next actor in the list is the one faded in.
					gameData.actors.get(0).a();
					gameData.actors.remove(0);
				}
	
			} else {
	
				batch.b();
				fadeColor.a(fadeAlpha, fadeAlpha, fadeAlpha, 0);
				//注意此处需修改
				ResourceLoader.shader.a("jian", fadeColor);
				batch.d();
	
				gameData.actors.get(0).a(0);
				
				fadeAlpha -= fadeStep;
				if (fadeAlpha < 0) {
					fadeAlpha = 0;
					fadingIn = false;
					transitioning = false;
	
					batch.b();
					fadeColor.a(0.01f, 0.01f, 0.005f, 0);
					//注意此处需修改
					ResourceLoader.shader.a("jian", fadeColor);
					batch.d();
				}
	
			}
		}else{
			
			AudioManager.update();
			
			// Guards against an empty list; the transition branch has no such check and needs an
			// actor at index 0.
			if(gameData.actors.size() > 0){
				gameData.actors.get(0).a(0);
			}	
		}
		
	}
	
	protected static float fadeStep = 0;
	public static void setFadeLevel(int level){
		// level is 1-based: 1 gives a step of 0.5 and 5 gives 0.005; values outside 1 to 5 throw
		// ArrayIndexOutOfBoundsException.
		fadeStep = fadeSteps[level-1];
	}

	/**
	 * Initialization of the basic objects needed to run
	 * the game - and for the batch to draw.
	 */
	public static void init(GameData data) {
		// Must run before render or dispose. actors is the same list object as gameData.actors,
		// so changes made through either one show in both.
		gameData = data;
		batch = new g();
		batch.a(ResourceLoader.shader);
		actors = gameData.actors;
		
		overlayBatch = new g();
		
		fadeColor = new com.badlogic.gdx.graphics.b();
		
	}
	
	/**
	 * Releases both batches and all actors
	 */
	public static void dispose(){
		batch.c();
		overlayBatch.c();
		
		for(n actor : actors){
			actor.a();
		}
	}

	
}
