package com.ixbenex.gdl.engine;

import com.badlogic.gdx.Gdx;

/**
 * Holds the save path and the game data reference.
 */
public class AppConfig {
	private static GameData gameData = null;

	/**
	 * This path to the save game setting
	 */
	public static String savePath = Gdx.files.c() + "/dggl.xml";

	/**
	 * Stores the save path and the game data reference.
	 */
	public static void setup(String savePath, GameData gameData){
		// savePath starts as Gdx.files.c() plus a file name when the class first loads;
		// this call replaces it.
		AppConfig.gameData = gameData;	
		AppConfig.savePath = savePath;

	}

}
