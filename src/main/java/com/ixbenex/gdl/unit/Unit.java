/*
 * Base for units that share one GameData through the static game field, so each constructor call
 * replaces that reference for every unit. active starts false until a subclass activates it, e.g.
 * Soldier.spawn.
 */
package com.ixbenex.gdl.unit;

import com.badlogic.gdx.graphics.g2d.g;
import com.ixbenex.gdl.core.Faction;
import com.ixbenex.gdl.engine.GameData;

public abstract class Unit {
	static GameData game;
	public Faction kind;
	public int originId, destId;
	protected UnitState state;
	public float posX, posY;
	public float drawX, drawY;
	public float halfWidth, halfHeight;
	public boolean active = false, collidable = true;

	public Unit(GameData game) {
		Unit.game = game;
	}

	public abstract void die();

	public abstract void draw(g batch, com.badlogic.gdx.graphics.g2d.b font);

	public abstract boolean isTargeting(Unit other);

	public abstract int getDamage();

	public abstract void engage(Unit other);

	public abstract void update();

	public abstract void takeDamage(int amount);

	public abstract void checkTarget();

}
