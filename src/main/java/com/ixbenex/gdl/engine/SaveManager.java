package com.ixbenex.gdl.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ac;
import com.badlogic.gdx.utils.ad;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Manages all storage access
 */
public class SaveManager {

	private static GameData data = null;
	public static boolean loaded = false;
	private static String path = null;
	private static com.badlogic.gdx.c.a file = null;
	/**
	 * Save and load XOR every character with this key, so changing it makes existing save files
	 * fail the check on load.
	 */
	private static int xorKey = 13;
	
	private static String checkText = "[能等ejkesfkld发达国家放大]";
	private static String progressKey = "fwm";
	private static String levelKey    = "gk";
	private static String soundKey    = "sy";
	
	/**
	 * Writes only when Gdx.files.d() is true; otherwise nothing is saved.
	 */
	public static void save() {
		// we will check at runtime for platform to
		// save the correct way.
		if ( Gdx.files.d() ) {
			
			FileOutputStream fos = null;
			OutputStreamWriter osw = null;
			
			try {
				// Passing false overwrites the file instead of appending to it.
				fos = new FileOutputStream( Gdx.files.c()
						+ "/dggl.zhf", false );
				osw = new OutputStreamWriter( fos, "UTF-8" );
				
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			ad xml = new ad( osw );
			writeXml( xml );
			try {
				// The writer is flushed before the stream so buffered characters reach the file.
				osw.flush();
				fos.flush();
				osw.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}			
			
        } else if ( Gdx.files.b() ) {
            // not handled
        }
		
	}
	
	private static void writeXml(ad xml)
	{
		// a single XML element holds all attributes,
		// each one XOR-obfuscated
		char[] chars = checkText.toCharArray();
		// XOR with the same key on load restores each character.
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i]^xorKey);
		}
		String checkStr = new String(chars);
		
		// Stored as decimal text; the sound flag below is stored as "true" or "false".
		chars = (data.unlockedLevel+"").toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i]^xorKey);
		}
		String levStr = new String(chars);
		
		chars = (AudioManager.enabled+"").toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i]^xorKey);
		}
		String soundStr = new String(chars);
		
		// The XML API is build in a fancy way for automatic tree structure
		try {
			xml
				.a("root")
                .a( progressKey,  checkStr )
				.a( levelKey, levStr )
                .a( soundKey, soundStr )
            .a();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * Must be called before save or load, because both use data.unlockedLevel.
	 */
	public static void setData(GameData data){
		SaveManager.data = data;
	}
	
	/**
	 * Loads all application data
	 */
	public static void load() {
		if ( Gdx.files.d() ) {
			
			file = new com.badlogic.gdx.c.a( Gdx.files.c()
					+ "/dggl.zhf" );
			
			if ( file.d() ) {
				
				loaded = true;

				// Read values from save file after checking
				ac xr = new ac();
				ac.a root = xr.a( file );
				
				// The decoded check value must equal checkText; any other value ends the process
				// through System.exit(0).
				String result = root.a(progressKey);
				char[] chars = result.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					chars[i] = (char) (chars[i]^xorKey);
				}
				result = new String(chars);
				
				//exit game if the progress is tampered with
				if (result.equals(checkText)) {
					result = root.a(levelKey);
					 chars = result.toCharArray();
					for (int i = 0; i < chars.length; i++) {
						chars[i] = (char) (chars[i]^xorKey);
					}
					result = new String(chars);
					// Throws NumberFormatException if the decoded level is not an integer.
					data.unlockedLevel = new Integer(result);
					
					result = root.a(soundKey);
					 chars = result.toCharArray();
					for (int i = 0; i < chars.length; i++) {
						chars[i] = (char) (chars[i]^xorKey);
					}
					result = new String(chars);
					// Gives true only for "true" in any letter case; any other text turns sound
					// off.
					AudioManager.enabled = new Boolean(result);

				}else{
					System.exit(0);
				}
					

			}else{
				// No save file means first run: level 1 unlocked and sound on.
				loaded = false;
				// Use defaults of first run
				data.unlockedLevel = 1;
				AudioManager.enabled = true;
			}

		} else if ( Gdx.files.b() ) {
            // not handled
        }
		
	}
	
}
