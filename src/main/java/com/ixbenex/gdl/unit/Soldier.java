/*
 * A fighting unit of faction d帝国 or e恶魔 that walks a route between originId and destId, fights
 * enemies it meets and then plays a death animation. While in x行走, each update moves it and scans
 * game.liveUnits. engage switches it to z战斗, where damage is exchanged once per 12-tick animation
 * cycle. checkTarget moves it to s死亡 when health is spent, and it turns inactive at the last death
 * frame. loadFrames must run before spawn, which reads the shared frame arrays.
 */
package com.ixbenex.gdl.unit;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.h;
import com.ixbenex.gdl.core.Faction;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.GameData;

public class Soldier extends Unit {
	private static h.a[] empireWalkRight, empireFightRight, empireDeathRight, empireWalkLeft, empireFightLeft, empireDeathLeft, demonWalkLeft, demonFightLeft, demonDeathLeft, demonWalkRight, demonFightRight, demonDeathRight;
	/**
	 * Empire health also grows by 10 per spawn level, e.g. level 2 gives 150; the demon values
	 * ignore level.
	 */
	private static int demonHealth = 150, empireHealth = 130, demonDamage = 50, empireDamage = 40;
	private static float empireSpeed = 1.3f, demonSpeed = 1.1f;

	private h.a[] frames;
	private int damage;
	private float speed;
	private boolean empire;
	public float velocityX, velocityY;
	public int health;
	private h.a[] walkFrames, fightFrames, deathFrames;

	private int frameIndex = 0;
	public Unit target = null;

	/**
	 * Toggled before each death sound and passed to playSound, so successive deaths of a reused
	 * soldier alternate the value.
	 */
	private boolean flip = com.badlogic.gdx.math.b.a();

	public Soldier(GameData game) {
		super(game);
	}

	public static void loadFrames() {

		// each image is shown for three ticks
		empireWalkLeft = new h.a[]{AssetLoader.tex2.a("sb1"), AssetLoader.tex2.a("sb1"), AssetLoader.tex2.a("sb1"),
				AssetLoader.tex2.a("sb2"), AssetLoader.tex2.a("sb2"), AssetLoader.tex2.a("sb2"),
				AssetLoader.tex2.a("sb3"), AssetLoader.tex2.a("sb3"), AssetLoader.tex2.a("sb3"),
				AssetLoader.tex2.a("sb4"), AssetLoader.tex2.a("sb4"), AssetLoader.tex2.a("sb4")};
		empireFightLeft = new h.a[]{AssetLoader.tex2.a("sb5"), AssetLoader.tex2.a("sb5"), AssetLoader.tex2.a("sb5"),
				AssetLoader.tex2.a("sb6"), AssetLoader.tex2.a("sb6"), AssetLoader.tex2.a("sb6"),
				AssetLoader.tex2.a("sb7"), AssetLoader.tex2.a("sb7"), AssetLoader.tex2.a("sb7"),
				AssetLoader.tex2.a("sb8"), AssetLoader.tex2.a("sb8"), AssetLoader.tex2.a("sb8")};
		empireDeathLeft = new h.a[]{AssetLoader.tex2.a("sb9"), AssetLoader.tex2.a("sb9"), AssetLoader.tex2.a("sb9"),
				AssetLoader.tex2.a("sb9"), AssetLoader.tex2.a("sb9"), AssetLoader.tex2.a("sb9"),
				AssetLoader.tex2.a("sb9"), AssetLoader.tex2.a("sb9"), AssetLoader.tex2.a("sb9"),
				AssetLoader.tex2.a("sb9"), AssetLoader.tex2.a("sb9"), AssetLoader.tex2.a("sb9")};

		// mirrored copies for the other direction
		empireWalkRight = new h.a[12];
		// These loops assume each Left array holds exactly 12 entries, matching the 12-step
		// frameIndex cycle in update.
		for (int i = 0; i < 12; i++) {
			empireWalkRight[i] = new h.a(empireWalkLeft[i]);
			empireWalkRight[i].a(true, false);
		}
		empireFightRight = new h.a[12];
		for (int i = 0; i < 12; i++) {
			empireFightRight[i] = new h.a(empireFightLeft[i]);
			empireFightRight[i].a(true, false);
		}
		empireDeathRight = new h.a[12];
		for (int i = 0; i < 12; i++) {
			empireDeathRight[i] = new h.a(empireDeathLeft[i]);
			empireDeathRight[i].a(true, false);
		}

		demonWalkLeft = new h.a[]{AssetLoader.tex2.a("em1"), AssetLoader.tex2.a("em1"), AssetLoader.tex2.a("em1"),
				AssetLoader.tex2.a("em2"), AssetLoader.tex2.a("em2"), AssetLoader.tex2.a("em2"),
				AssetLoader.tex2.a("em3"), AssetLoader.tex2.a("em3"), AssetLoader.tex2.a("em3"),
				AssetLoader.tex2.a("em4"), AssetLoader.tex2.a("em4"), AssetLoader.tex2.a("em4")};
		demonFightLeft = new h.a[]{AssetLoader.tex2.a("em5"), AssetLoader.tex2.a("em5"), AssetLoader.tex2.a("em5"),
				AssetLoader.tex2.a("em6"), AssetLoader.tex2.a("em6"), AssetLoader.tex2.a("em6"),
				AssetLoader.tex2.a("em7"), AssetLoader.tex2.a("em7"), AssetLoader.tex2.a("em7"),
				AssetLoader.tex2.a("em8"), AssetLoader.tex2.a("em8"), AssetLoader.tex2.a("em8")};
		demonDeathLeft = new h.a[]{AssetLoader.tex2.a("em9"), AssetLoader.tex2.a("em9"), AssetLoader.tex2.a("em9"),
				AssetLoader.tex2.a("em9"), AssetLoader.tex2.a("em9"), AssetLoader.tex2.a("em9"),
				AssetLoader.tex2.a("em9"), AssetLoader.tex2.a("em9"), AssetLoader.tex2.a("em9"),
				AssetLoader.tex2.a("em9"), AssetLoader.tex2.a("em9"), AssetLoader.tex2.a("em9")};

		demonWalkRight = new h.a[12];
		for (int i = 0; i < 12; i++) {
			demonWalkRight[i] = new h.a(demonWalkLeft[i]);
			demonWalkRight[i].a(true, false);
		}
		demonFightRight = new h.a[12];
		for (int i = 0; i < 12; i++) {
			demonFightRight[i] = new h.a(demonFightLeft[i]);
			demonFightRight[i].a(true, false);
		}
		demonDeathRight = new h.a[12];
		for (int i = 0; i < 12; i++) {
			demonDeathRight[i] = new h.a(demonDeathLeft[i]);
			demonDeathRight[i].a(true, false);
		}
	}

	/**
	 * Runs at frame 9 of each fight cycle. If the target is alive and still targets this soldier,
	 * one call applies both hits, e.g. empire 40 against demon 50 takes 130 to 80 and 150 to 110.
	 * Each of two soldiers fighting each other runs its own call. A dead or vanished target sends
	 * this soldier back to walking.
	 */
	private void counterAttack() {
		if (target.state == UnitState.s死亡)
			startWalking();
		else if (target.state == UnitState.x消失)
			startWalking();
		else {
			if (target.isTargeting(this)) {
				target.takeDamage(damage);
				takeDamage(target.getDamage());
			}
		}
	}

	private void startWalking() {
		state = UnitState.x行走;
		frames = walkFrames;
		frameIndex = 0;
	}

	/**
	 * Stops at the first matching unit, so at most one engagement or castle contact happens per
	 * call.
	 */
	private void checkCollisions() {
		if (state != UnitState.s死亡) {
			Unit other;
			for (int i = 0; i < game.liveUnits.size(); i++) {
				other = game.liveUnits.get(i);
				if (other instanceof Soldier) {
					if (other.active) {
						if (other.state != UnitState.s死亡) {
							if (kind != other.kind) {
								// Soldiers meet only when originId and destId are swapped between them;
								// two soldiers with identical originId and destId never match here.
								if (other.originId == destId && originId == other.destId) {
									// This test uses the soldier's own half sizes, while the
									// castle and monster tests use the other unit's.
									if (Math.abs(posX - other.posX) < halfWidth)
										if (Math.abs(posY - other.posY) < halfHeight) {
											engage(other);
											other.engage(this);
											return;
										}

								}
							}

						}
					}
				} else if (other instanceof Castle) {
					// Only the castle's originId is compared. The soldier goes inactive at once and
					// leaves its effect to the castle's engage.
					if (destId == other.originId)
						if (Math.abs(posX - other.posX) < other.halfWidth)
							if (Math.abs(posY - other.posY) < other.halfHeight) {
								other.engage(this);
								active = false;
								return;
							}

				} else if (other instanceof Monster) {
					if (other.state != UnitState.s死亡 && other.state != UnitState.x消失)
						if (other.kind != kind) {
							// A monster on the reverse route is fought like an enemy soldier. The
							// same-route case below is tested only when the monster's originId
							// differs from destId.
							if (other.originId == destId) {
								if (originId == other.destId) {
									if (Math.abs(posX - other.posX) < other.halfWidth)
										if (Math.abs(posY - other.posY) < other.halfHeight) {
											engage(other);
											other.engage(this);
											return;
										}

								}
							} else {
								// A monster in the same originId and destId takes twice the soldier's
								// remaining health, e.g. 130 health deals 260. The soldier is
								// removed without a death animation.
								if (originId == other.originId && destId == other.destId) {
									if (Math.abs(posX - other.posX) < other.halfWidth)
										if (Math.abs(posY - other.posY) < other.halfHeight) {
											other.takeDamage(health * 2);
											active = false;
											health = 0;
											return;
										}

								}
							}

						}
				}
			}

		}
	}

	/**
	 * Called by the opponent's checkTarget after the opponent dies. If this soldier's health is
	 * also spent, it starts its own death, so both units killed by one exchange die; otherwise it
	 * resumes walking.
	 */
	@Override
	public void die() {

		if (health <= 0) {
			flip = !flip;
			if (empire)
				AudioManager.playSound(2, flip);
			else
				AudioManager.playSound(4, flip);
			state = UnitState.s死亡;
			frames = deathFrames;
			frameIndex = 0;
		} else
			startWalking();
	}

	/**
	 * A dirX below zero picks the Left arrays. Because update subtracts velocity, an empire
	 * soldier with dirX -1 gains 1.3 in posX per tick, and the shift at the end of spawn adds 2 at
	 * once. For other factions the arrays stay as an earlier spawn left them. frameIndex and
	 * target are not reset here.
	 */
	public void spawn(float posX, float posY, float dirX, float dirY, Faction team, int originId, int destId, int level) {
		state = UnitState.x行走;

		active = true;
		kind = team;
		this.posX = posX;
		this.posY = posY;
		switch (kind) {
			case d帝国:
				empire = true;
				if (dirX < 0) {
					walkFrames = empireWalkLeft;
					fightFrames = empireFightLeft;
					deathFrames = empireDeathLeft;
				} else {
					walkFrames = empireWalkRight;
					fightFrames = empireFightRight;
					deathFrames = empireDeathRight;
				}
				speed = empireSpeed;
				health = empireHealth + level * 10;
				damage = empireDamage;
				// Empire sprites are drawn 3 below posY; demon sprites are drawn at posY.
				drawY = this.posY - 3;
				break;
			case e恶魔:

				empire = false;
				if (dirX < 0) {
					walkFrames = demonWalkLeft;
					fightFrames = demonFightLeft;
					deathFrames = demonDeathLeft;
				} else {
					walkFrames = demonWalkRight;
					fightFrames = demonFightRight;
					deathFrames = demonDeathRight;
				}
				speed = demonSpeed;
				health = demonHealth;
				damage = demonDamage;
				drawY = this.posY;
				break;
			default:
				break;

		}
		frames = walkFrames;
		// drawX stays half of frames[0].j() below posX, because both are shifted together at the
		// end of spawn.
		drawX = this.posX - frames[0].j() / 2;

		velocityX = speed * dirX;
		velocityY = speed * dirY;

		this.originId = originId;
		this.destId = destId;

		halfWidth = frames[0].j() / 2;
		halfHeight = frames[0].k() / 2;

		drawX -= dirX * 2;
		drawY -= dirY * 2;
		this.posX -= dirX * 2;
		this.posY -= dirY * 2;

	}

	@Override
	public void draw(g batch, com.badlogic.gdx.graphics.g2d.b font) {
		batch.a(frames[frameIndex], drawX, drawY);
	}

	@Override
	public boolean isTargeting(Unit other) {
		return target == other;
	}

	@Override
	public int getDamage() {
		return damage;
	}

	@Override
	public void engage(Unit other) {
		if (state == UnitState.x行走) {
			target = other;
			state = UnitState.z战斗;
			frames = fightFrames;
			frameIndex = 0;
		}
	}

	@Override
	public void update() {

		if (state == UnitState.x行走) {
			drawX -= velocityX;
			drawY -= velocityY;
			posX -= velocityX;
			posY -= velocityY;

			checkCollisions();
		}
		// This is not an else of the walking branch, so a soldier engaged during this tick's scan
		// is already in z战斗 here, with frameIndex 0.
		if (state == UnitState.z战斗) {
			if (frameIndex == 9) {
				counterAttack();
			}
		} else if (state == UnitState.s死亡) {
			// Reaching index 11, the end of the 12-entry death array, turns the unit inactive.
			if (frameIndex == 11) {
				active = false;
			}
		}
		frameIndex++;
		if (frameIndex > 11)
			frameIndex = 0;
	}

	@Override
	public void takeDamage(int amount) {
		// There is no floor at zero, so health may go negative; death is decided only in
		// checkTarget or die.
		health -= amount;
	}

	/**
	 * Acts only while fighting. When health is spent, it enters s死亡 and calls target.die(), so the
	 * opponent settles its state in the same step; a Soldier opponent then no longer sits in z战斗.
	 * Otherwise it walks again when a monster target is inactive or not collidable, or when a
	 * soldier target no longer targets it.
	 */
	@Override
	public void checkTarget() {
		if (state == UnitState.z战斗) {
			if (health <= 0) {
				flip = !flip;
				if (empire)
					AudioManager.playSound(2, flip);
				else
					AudioManager.playSound(4, flip);
				state = UnitState.s死亡;
				frames = deathFrames;
				frameIndex = 0;
				target.die();
			} else {
				if (target instanceof Monster) {
					if (!target.active || !target.collidable) {
						startWalking();
					}
				} else if (target instanceof Soldier) {
					if (!target.isTargeting(this)) {
						startWalking();
					}
				}
			}
		}
	}
}
