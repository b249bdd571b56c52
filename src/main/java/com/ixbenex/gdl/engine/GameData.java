package com.ixbenex.gdl.engine;

import com.badlogic.gdx.n;
import com.ixbenex.gdl.battle.SplashScreen;
import com.ixbenex.gdl.unit.Castle;
import com.ixbenex.gdl.unit.Monster;
import com.ixbenex.gdl.unit.Soldier;
import com.ixbenex.gdl.unit.Unit;

import java.util.LinkedList;
import java.util.List;

/**
 * The Game Model. This is where all game data,
 * states and units will be hold and updated.
 * Every variable and object use by the game is
 * managed here.
 */
public class GameData {
	
	// Game Objects
    public List<n> actors = new LinkedList<n>();
    public boolean paused;
	public boolean running = true;
	
	public Monster board;
public boolean debugMode;
	// List of Effect units
	public List<Unit> effects;
	
	// map combat cells into seperate pieces
	public Castle[] cells;
	public Soldier[] pieces;
	
	// Battle values
	public int score = 0;
	public int combo = 0;
	
	public int stage = 0;
	
	public int currentLevel = 1;
	public int unlockedLevel = 1;
	
	
	
	/**
	 * The arrays are only sized here; init fills them with 12 Castle and 150 Soldier objects, so
	 * every entry is null until init runs.
	 */
	public GameData(){
		cells = new Castle[12];
		pieces = new Soldier[150];
		board = new Monster(this);
		effects = new LinkedList<Unit>();
	}
	
	public void init(){
		
		// Added first, so the splash becomes actors.get(0), the only entry GameRenderer renders.
		SplashScreen splash = new SplashScreen(this);
		actors.add(splash);
		
		for(int i = 0; i < cells.length; i++){
			cells[i] = new Castle(this);
		}
		
		for(int i = 0; i < pieces.length; i++){
			pieces[i] = new Soldier(this);
			
		}
		
}
	

}
