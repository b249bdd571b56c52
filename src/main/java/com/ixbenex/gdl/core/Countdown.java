package com.ixbenex.gdl.core;

import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.unit.Castle;

/**
 * The enemy's side of the battle. Each tick every e恶魔 castle that is not already sending troops
 * sends Battlefield.troopCount of them to a linked castle of another faction, picked at random.
 */
public class Countdown {
	private GameData game;

	public Countdown(GameData game) {
		this.game = game;
	}

	public void tick() {
		for (int i = 0; i < game.castleCount; i++) {
			Castle castle = game.castles[i];
			if (castle.kind != Faction.e恶魔 || castle.busy) continue;
			// slots whose linked castle is not e恶魔; ids are packed from the front, 0 ends them
			int[] targets = new int[castle.slotIds.length];
			int count = 0;
			for (int slot = 0; slot < castle.slotIds.length && castle.slotIds[slot] != 0; slot++) {
				if (game.castles[castle.slotIds[slot] - 1].kind != Faction.e恶魔) targets[count++] = slot;
			}
			if (count == 0) continue;
			int slot = targets[com.badlogic.gdx.math.b.a(count - 1)];
			castle.busy = true;
			castle.pendingSpawns = Battlefield.troopCount;
			castle.spawnVx = castle.speedX[slot];
			castle.spawnVy = castle.speedY[slot];
			castle.destId = castle.slotIds[slot];
		}
	}
}
