package com.ixbenex.gdl.engine;

/**
 * Holds the save path and the game data reference.
 */
public class AppConfig {
	private static GameData gameData = null;

	/**
	 * This path to the save game setting
	 */
	public static String savePath = com.badlogic.gdx.f.e.c() + "/dggl.xml";

	/**
	 * Stores the save path and the game data reference.
	 */
	public static void setup(String savePath, GameData gameData){
		// savePath starts as com.badlogic.gdx.f.e.c() plus a file name when the class first loads;
		// this call replaces it.
		AppConfig.gameData = gameData;	
		AppConfig.savePath = savePath;

	}

}
