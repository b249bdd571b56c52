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
    public boolean demonUnitsLeft;
	public boolean running = true;
	
	public Monster boss;
public boolean empireUnitsLeft;
	// List of the units that are updated and drawn
	public List<Unit> liveUnits;
	
	// the castles and the soldier pool
	public Castle[] castles;
	public Soldier[] soldiers;
	
	// Battle values
	public int castleCount = 0;
	public int empireCastles = 0;
	
	public int demonCastles = 0;
	
	public int currentLevel = 1;
	public int unlockedLevel = 1;
	
	
	
	/**
	 * The arrays are only sized here; init fills them with 12 Castle and 150 Soldier objects, so
	 * every entry is null until init runs.
	 */
	public GameData(){
		castles = new Castle[12];
		soldiers = new Soldier[150];
		boss = new Monster(this);
		liveUnits = new LinkedList<Unit>();
	}
	
	public void init(){
		
		// Added first, so the splash becomes actors.get(0), the only entry GameRenderer renders.
		SplashScreen splash = new SplashScreen(this);
		actors.add(splash);
		
		for(int i = 0; i < castles.length; i++){
			castles[i] = new Castle(this);
		}
		
		for(int i = 0; i < soldiers.length; i++){
			soldiers[i] = new Soldier(this);
			
		}
		
}
	

}
