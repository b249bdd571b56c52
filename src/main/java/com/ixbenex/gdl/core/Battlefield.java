package com.ixbenex.gdl.core;

/**
 * Settings of the level being played, read from its shezhi element when the battle screen loads.
 */
public class Battlefield {
	public static boolean laoguai;      //本关有老怪
	public static int energyTickLimit;  //能量计数器上限 rkjsqsx
	public static int spawnTickLimit;   //出兵计数器上限 cbjsqsx
	public static int aiTickLimit;      //敌方计数器上限 aijsqsx
	public static int troopCount;       //敌方每次出兵数 chubingshu
	public static int difficulty;       //难度 nandu
}
