/*
 * Drives the boss monster that a Castle launches. spawnAt puts it on a route with a velocity and
 * ids. update walks it until findCollision meets a matching soldier or castle, then plays the
 * battle, vanish, death or explosion states frame by frame. Ordinary monsters are judged against
 * vanishHealth and the elite one against zero, both in takeDamage and in checkState after an
 * explosion. loadAnimations must run before spawnAt, which picks source or flipped frames by the
 * sign of vx. Castle reads and writes inLevel, spawnPending, castle, active and collidable to
 * decide when to launch it.
 */
package com.ixbenex.gdl.unit;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.math.f;
import com.ixbenex.gdl.core.Battlefield;
import com.ixbenex.gdl.core.Faction;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.FlashEffect;
import com.ixbenex.gdl.engine.GameData;

public class Monster extends Unit {

    /**
     * Built from the matching source arrays in loadAnimations; spawnAt uses them when vx is zero
     * or positive.
     */
    private static h.a[] walkFlipped;
    private static h.a[] battleFlipped;
    private static h.a[] vanishFlipped;
    private static h.a[] deathFlipped;
    private static h.a[] walkSource;
    private static h.a[] battleSource;
    private static h.a[] vanishSource;
    private static h.a[] deathSource;
    /**
     * Scales the launch velocity: a vx of 5 moves the monster 4 per walking update.
     */
    private static float speedScale = 0.8f;
    private static h.a[] explodeFrames;
    /**
     * Holds frames of explodeFrames. Its length of 37 sets how many draw calls the explosion
     * lasts.
     */
    private static h.a[] attackFrameSet = new h.a[37];
    private h.a[] walkFrames;
    private h.a[] battleFrames;
    private h.a[] vanishFrames;
    private h.a[] deathFrames;
    /**
     * The array draw reads from; each state change swaps it and resets frameIndex.
     */
    private h.a[] activeFrames;

    public float velocityX;
    public float velocityY;
    public boolean inLevel;
    public int health = 100;
    /**
     * resetHealth sets health to vanishHealth plus the given points, so an ordinary monster
     * vanishes once it has lost more than those points. With resetHealth(500) it starts at 100499,
     * and 501 damage drops it to 99998, which is below 99999.
     */
    public int vanishHealth = 99999;
    /**
     * Set by initAs and cleared by Castle.engage when the last e恶魔 castle launches the monster.
     */
    public boolean spawnPending = false;
    public boolean isElite = false;

    private boolean explodeActive;
    public boolean stunned = false;
    public Unit target = null;
    public Castle castle = null;
    /**
     * Dealt to the target in attackTarget and also reported through getDamage.
     */
    private int damage = 100;
    private int explodeFrame;
    private int frameIndex = 0;
    /**
     * Counts updates spent in b被炸; checkState sends the monster back to walking once it passes
     * 250.
     */
    private int explodeTimer = 0;

    /**
     * Anchors the explosion overlay drawn in draw; it moves with the monster in update.
     */
    public f bounds;

    public Monster(GameData data) {
        super(data);
        bounds = new f();
    }

    /**
     * Each source list has 20 entries, with images repeated so one image holds for several frames.
     * update keeps frameIndex within these lists.
     */
    public static void loadAnimations() {
        walkSource = new h.a[]{
            AssetLoader.tex2.a("mw1"), AssetLoader.tex2.a("mw1"), AssetLoader.tex2.a("mw1"),
            AssetLoader.tex2.a("mw1"), AssetLoader.tex2.a("mw2"), AssetLoader.tex2.a("mw2"),
            AssetLoader.tex2.a("mw2"), AssetLoader.tex2.a("mw2"), AssetLoader.tex2.a("mw3"),
            AssetLoader.tex2.a("mw3"), AssetLoader.tex2.a("mw3"), AssetLoader.tex2.a("mw3"),
            AssetLoader.tex2.a("mw4"), AssetLoader.tex2.a("mw4"), AssetLoader.tex2.a("mw4"),
            AssetLoader.tex2.a("mw4"), AssetLoader.tex2.a("mw5"), AssetLoader.tex2.a("mw5"),
            AssetLoader.tex2.a("mw5"), AssetLoader.tex2.a("mw5")
        };
        battleSource = new h.a[]{
            AssetLoader.tex2.a("mw6"), AssetLoader.tex2.a("mw6"), AssetLoader.tex2.a("mw6"),
            AssetLoader.tex2.a("mw7"), AssetLoader.tex2.a("mw7"), AssetLoader.tex2.a("mw7"),
            AssetLoader.tex2.a("mw8"), AssetLoader.tex2.a("mw8"), AssetLoader.tex2.a("mw8"),
            AssetLoader.tex2.a("mw9"), AssetLoader.tex2.a("mw9"), AssetLoader.tex2.a("mw8"),
            AssetLoader.tex2.a("mw8"), AssetLoader.tex2.a("mw9"), AssetLoader.tex2.a("mw9"),
            AssetLoader.tex2.a("mw10"), AssetLoader.tex2.a("mw10"), AssetLoader.tex2.a("mw9"),
            AssetLoader.tex2.a("mw8"), AssetLoader.tex2.a("mw7")
        };
        vanishSource = new h.a[]{
            AssetLoader.tex2.a("mw11"), AssetLoader.tex2.a("mw11"), AssetLoader.tex2.a("mw11"),
            AssetLoader.tex2.a("mw12"), AssetLoader.tex2.a("mw12"), AssetLoader.tex2.a("mw12"),
            AssetLoader.tex2.a("mw13"), AssetLoader.tex2.a("mw13"), AssetLoader.tex2.a("mw13"),
            AssetLoader.tex2.a("mw12"), AssetLoader.tex2.a("mw12"), AssetLoader.tex2.a("mw12"),
            AssetLoader.tex2.a("mw14"), AssetLoader.tex2.a("mw14"), AssetLoader.tex2.a("mw14"),
            AssetLoader.tex2.a("mw13"), AssetLoader.tex2.a("mw13"), AssetLoader.tex2.a("mw15"),
            AssetLoader.tex2.a("mw15"), AssetLoader.tex2.a("mw15")
        };
        deathSource = new h.a[]{
            AssetLoader.tex2.a("mw16"), AssetLoader.tex2.a("mw16"), AssetLoader.tex2.a("mw16"), AssetLoader.tex2.a("mw16"),
            AssetLoader.tex2.a("mw17"), AssetLoader.tex2.a("mw17"), AssetLoader.tex2.a("mw17"), AssetLoader.tex2.a("mw17"),
            AssetLoader.tex2.a("mw18"), AssetLoader.tex2.a("mw18"), AssetLoader.tex2.a("mw18"), AssetLoader.tex2.a("mw18"),
            AssetLoader.tex2.a("mw19"), AssetLoader.tex2.a("mw19"), AssetLoader.tex2.a("mw19"), AssetLoader.tex2.a("mw19"),
            AssetLoader.tex2.a("mw20"), AssetLoader.tex2.a("mw20"), AssetLoader.tex2.a("mw20"), AssetLoader.tex2.a("mw20")
        };
        // horizontally flipped copies of the source animations
        walkFlipped = new h.a[20];
        // 20 matches the length of every source array, so each flipped array lines up index for
        // index with its source.
        int index = 0;
        while (index < 20) {
            walkFlipped[index] = new h.a(walkSource[index]);
            walkFlipped[index].a(true, false);
            index++;
        }
        battleFlipped = new h.a[20];
        index = 0;
        while (index < 20) {
            battleFlipped[index] = new h.a(battleSource[index]);
            battleFlipped[index].a(true, false);
            index++;
        }
        vanishFlipped = new h.a[20];
        index = 0;
        while (index < 20) {
            vanishFlipped[index] = new h.a(vanishSource[index]);
            vanishFlipped[index].a(true, false);
            index++;
        }
        deathFlipped = new h.a[20];
        index = 0;
        while (index < 20) {
            deathFlipped[index] = new h.a(deathSource[index]);
            deathFlipped[index].a(true, false);
            index++;
        }
        // Same eight images and the same 37-entry pattern as Castle's fire animation.
        explodeFrames = new h.a[]{
            AssetLoader.tex2.a("zd0"), AssetLoader.tex2.a("zd11"), AssetLoader.tex2.a("zd12"),
            AssetLoader.tex2.a("zd13"), AssetLoader.tex2.a("zd14"), AssetLoader.tex2.a("zd15"),
            AssetLoader.tex2.a("zd16"), AssetLoader.tex2.a("zd17")
        };
        attackFrameSet[0] = explodeFrames[1];
        attackFrameSet[1] = explodeFrames[1];
        attackFrameSet[2] = explodeFrames[2];
        attackFrameSet[3] = explodeFrames[2];
        attackFrameSet[4] = explodeFrames[3];
        attackFrameSet[5] = explodeFrames[3];
        attackFrameSet[6] = explodeFrames[6];
        attackFrameSet[7] = explodeFrames[6];
        attackFrameSet[8] = explodeFrames[2];
        attackFrameSet[9] = explodeFrames[3];
        attackFrameSet[10] = explodeFrames[6];
        attackFrameSet[11] = explodeFrames[6];
        attackFrameSet[12] = explodeFrames[6];
        attackFrameSet[13] = explodeFrames[2];
        attackFrameSet[14] = explodeFrames[5];
        attackFrameSet[15] = explodeFrames[4];
        attackFrameSet[16] = explodeFrames[6];
        attackFrameSet[17] = explodeFrames[6];
        attackFrameSet[18] = explodeFrames[4];
        attackFrameSet[19] = explodeFrames[1];
        attackFrameSet[20] = explodeFrames[1];
        attackFrameSet[21] = explodeFrames[6];
        attackFrameSet[22] = explodeFrames[6];
        attackFrameSet[23] = explodeFrames[1];
        attackFrameSet[24] = explodeFrames[3];
        attackFrameSet[25] = explodeFrames[6];
        attackFrameSet[26] = explodeFrames[5];
        attackFrameSet[27] = explodeFrames[6];
        attackFrameSet[28] = explodeFrames[2];
        attackFrameSet[29] = explodeFrames[7];
        attackFrameSet[30] = explodeFrames[7];
        attackFrameSet[31] = explodeFrames[7];
        attackFrameSet[32] = explodeFrames[7];
        attackFrameSet[33] = explodeFrames[7];
        attackFrameSet[34] = explodeFrames[7];
        attackFrameSet[35] = explodeFrames[7];
        attackFrameSet[36] = explodeFrames[7];
    }

    /**
     * Damage is exchanged only when the target targets this monster back. The target takes
     * damage and this monster takes the target's getDamage(). A dead target sends the monster
     * back to walking.
     */
    private void attackTarget() {
        if (target.state == UnitState.s死亡) {
            startWalk();
            return;
        }
        // Castle.isTargeting always returns false, so a castle target never takes or deals damage
        // here.
        if (target.isTargeting(this)) {
            target.takeDamage(damage);
            takeDamage(target.getDamage());
        }
    }

    private void startWalk() {
        state = UnitState.x行走;
        activeFrames = walkFrames;
        frameIndex = 0;
    }

    /**
     * Called only from the b被炸 state after an explosion. Draw takes 10000 health when the
     * explosion ends, so a monster reset with 500 drops from 100499 to 90499 and vanishes.
     */
    private void checkState() {
        if (isElite) {
            if (health < 0) {
                state = UnitState.s死亡;
                activeFrames = deathFrames;
                frameIndex = 0;
                return;
            }
        } else if (health < vanishHealth) {
            state = UnitState.x消失;
            activeFrames = vanishFrames;
            frameIndex = 0;
            return;
        }
        // Greater than 250 means the 251st b被炸 update; the vanish and death branches above return
        // before it.
        if (explodeTimer > 250) startWalk();
    }

    /**
     * A soldier matches when its originId equals this destId, its destId equals this originId, its faction
     * differs, and it lies within halfWidth and halfHeight. Both sides engage, and the scan stops
     * at the first match.
     */
    private boolean findCollision() {
        if (state != UnitState.s死亡) {
            // Soldiers and castles are checked in liveUnits order, and only the first match
            // counts.
            for (int i = 0; i < game.liveUnits.size(); i++) {
                Unit piece = game.liveUnits.get(i);
                if (piece instanceof Soldier) {
                    if (piece.state != UnitState.s死亡 &&
                            kind != piece.kind &&
                            piece.originId == destId &&
                            originId == piece.destId &&
                            Math.abs(posX - piece.posX) < halfWidth &&
                            Math.abs(posY - piece.posY) < halfHeight) {
                        engage(piece);
                        piece.engage(this);
                        return true;
                    }
                    continue;
                } else if (piece instanceof Castle) {
                    // For a castle, only destId is compared with its originId, and faction is ignored.
                    if (destId == piece.originId &&
                            Math.abs(posX - piece.posX) < halfWidth &&
                            Math.abs(posY - piece.posY) < halfHeight) {
                        // The monster does not engage the castle itself and stays in x行走. Since
                        // update skips movement while this returns true, it stays in place while
                        // it overlaps the castle.
                        piece.engage(this);
                        collidable = false;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void die() {
        // Only the battle state is left; vanish, death and b被炸 keep going.
        if (state == UnitState.z战斗) {
            startWalk();
        }
    }

    public void spawnAt(float x, float y, float vx, float vy, Faction team, int originId, int destId) {
        state = UnitState.x行走;
        kind = team;
        // A negative vx uses the unflipped frames; zero or positive uses the flipped ones.
        if (vx < 0.0f) {
            walkFrames = walkSource;
            battleFrames = battleSource;
            vanishFrames = vanishSource;
            deathFrames = deathSource;
        } else {
            walkFrames = walkFlipped;
            battleFrames = battleFlipped;
            vanishFrames = vanishFlipped;
            deathFrames = deathFlipped;
        }
        activeFrames = walkFrames;
        posX = x;
        posY = y;
        drawX = posX - activeFrames[0].j() / 2;
        drawY = posY - 9.0f;
        // The explosion point sits 49 left of x, the same offset Castle uses for spawnPos.
        bounds.c = x - 49.0f;
        bounds.d = 5.0f + y;
        bounds.e = vanishSource[0].j();
        bounds.f = vanishSource[0].k();
        velocityX = speedScale * vx;
        velocityY = speedScale * vy;
        this.originId = originId;
        this.destId = destId;
        // findCollision treats anything within 20 on both axes as touching.
        halfWidth = 20.0f;
        halfHeight = 20.0f;
        // step back three ticks along the direction of travel
        bounds.c -= vx * 3.0f;
        bounds.d -= vy * 3.0f;
        drawX -= vx * 3.0f;
        drawY -= vy * 3.0f;
        // The offset uses the same sign as update's movement: with vx 5, posX ends 15 below x, and
        // each walking update then takes off another 4.
        posX -= vx * 3.0f;
        posY -= vy * 3.0f;
        explodeActive = false;
    }

    /**
     * Marks the monster active and spawnPending on e恶魔, with collidable cleared and inLevel copied
     * from Battlefield.
     */
    public void initAs(int level) {
        inLevel = Battlefield.laoguai;
        active = true;
        // With spawnPending true, Castle.engage's first launch branch is closed, so the first
        // launch can only come from the last e恶魔 castle branch.
        spawnPending = true;
        collidable = false;
        kind = Faction.e恶魔;
        // Only level 43 has the elite boss; every other level clears it.
        isElite = level == 43;
    }

    @Override
    public void draw(g canvas, com.badlogic.gdx.graphics.g2d.b font) {
        canvas.a(activeFrames[frameIndex], drawX, drawY);
        // The overlay lasts 37 draw calls, then takes 10000 health in one step; checkState judges
        // the result on the next b被炸 update.
        if (explodeActive) {
            canvas.a(attackFrameSet[explodeFrame], bounds.c, bounds.d);
            explodeFrame++;
            if (explodeFrame == attackFrameSet.length) {
                explodeActive = false;
                health -= 10000;
            }
        }
    }

    @Override
    public boolean isTargeting(Unit candidate) { return target == candidate; }

    @Override
    public int getDamage() { return damage; }

    @Override
    public void engage(Unit enemy) {
        // The target is replaced on every call, but the state changes only from walking, so
        // vanish, death and b被炸 keep playing.
        target = enemy;
        if (state == UnitState.x行走) {
            state = UnitState.z战斗;
            activeFrames = battleFrames;
            frameIndex = 0;
        }
    }

    @Override
    public void update() {
        if (state == UnitState.x行走) {
            frameIndex++;
            // The monster moves only on updates when no collision is found; movement subtracts the
            // velocity from every position field together.
            if (!findCollision()) {
                drawX -= velocityX;
                drawY -= velocityY;
                posX -= velocityX;
                posY -= velocityY;
                bounds.c -= velocityX;
                bounds.d -= velocityY;
            }
        } else if (state == UnitState.z战斗) {
            frameIndex++;
            // frameIndex runs 1 to 18 and then wraps, so the attack lands once every 19 battle
            // updates.
            if (frameIndex == 17) attackTarget();
        } else if (state == UnitState.s死亡) {
            frameIndex++;
            // The music switches back once, when the death animation ends; returns before the wrap
            // below.
            if (frameIndex == 19) {
                // Deactivates on the update that reaches 19; the return also skips the wrap at the
                // end.
                active = false;
                AudioManager.changeState(AudioManager.State.Switch, 10, 0);
            }
            return;
        } else if (state == UnitState.x消失) {
            frameIndex++;
            if (frameIndex == 19) {
                active = false;
                AudioManager.changeState(AudioManager.State.Switch, 10, 0);
                return;
            }
        } else if (state == UnitState.b被炸) {
            // frameIndex does not advance here, so the frame that was showing when explode was
            // called stays on screen.
            explodeTimer++;
            checkState();
        }
        if (frameIndex >= 19) frameIndex = 0;
    }

    @Override
    public void checkTarget() { }

    @Override
    public void takeDamage(int amount) {
        // An elite dies at zero or below here. An ordinary monster vanishes as soon as health
        // drops under vanishHealth, and a hit while it is already vanishing restarts that
        // animation at frame 0.
        health -= amount;
        if (isElite) {
            if (health <= 0) {
                state = UnitState.s死亡;
                activeFrames = deathFrames;
                frameIndex = 0;
                FlashEffect.active = true;
            }
        } else if (health < vanishHealth) {
            state = UnitState.x消失;
            activeFrames = vanishFrames;
            frameIndex = 0;
            FlashEffect.active = true;
        }
    }

    /**
     * Restarts the 37-frame overlay and the b被炸 timer; the health loss comes from draw when the
     * overlay ends.
     */
    public void explode() {
        explodeActive = true;
        AudioManager.playEffect(10);
        explodeFrame = 0;
        state = UnitState.b被炸;
        explodeTimer = 0;
    }

    public void resetHealth(int hitPoints) {
        health = vanishHealth + hitPoints;
    }
}
