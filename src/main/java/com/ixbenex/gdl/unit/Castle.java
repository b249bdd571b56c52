/*
 * Runs a castle unit that stores energy, loses it to hostile soldiers and changes faction, and
 * sends soldiers out along a route. adjustEnergy moves energy toward energyCap on matching ticks.
 * engage turns hostile hits into energy loss and calls placeAt on capture. onSpawnTick and
 * spawnUnit release one soldier per matching tick while busy. setTeam and placeAt work out every
 * draw offset, icon and text position and both bound objects from posX, posY and the faction's
 * first frame, so draw, drawAim and drawDrag need one of them to have run first. engage can also
 * start game.boss through launchBoss.
 */
package com.ixbenex.gdl.unit;

import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.g;
import com.ixbenex.gdl.core.Battlefield;
import com.ixbenex.gdl.core.Faction;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.GameData;

/**
 * A castle that stores energy, changes faction when its energy falls below zero, and spawns units
 * into free entries of game.soldiers. die() does nothing, so a castle is never removed; capture goes
 * through placeAt.
 */
public class Castle extends Unit {

    private static h.a[] empireFrames;
    private static h.a[] demonFrames;
    private static h.a[] neutralFrames;
    private static h.a skillIcon;
    private static h.a aimArrow;
    private static h.a aimBody;
    private static h.a[] spawnIcons;
    /**
     * Set by setTeam or placeAt and indexed by rank in draw. Only empireFrames has three entries.
     * Within this class, rank rises only while kind is d帝国 and is reset to 0 on every faction
     * change, so the one-entry arrays are only read at index 0.
     */
    private h.a[] currentFrames;

    /**
     * Index into attackFrameSet, advanced once per draw call while firing.
     */
    private int attackFrame;
    /**
     * Set by rollTicks; adjustEnergy acts only on the tick equal to this value.
     */
    private int energyTick;
    /**
     * Set by rollTicks; onSpawnTick spawns only on the tick equal to this value.
     */
    private int spawnTick;

    public int rank;
    /**
     * Goes below zero only inside engage's damage loop, where placeAt immediately resets it to 0.
     */
    public int energy;
    public float spawnVx;
    public float spawnVy;
    public boolean busy;
    /**
     * Set to half of energy by resetSpawnCount; spawnUnit takes one off per soldier released.
     */
    public int pendingSpawns;
    public boolean showSpawnIcon = false;

    private boolean dragging = false;
    private boolean firing = false;
    private int idleTicks = 0;
    private g spawnPos = new g();
    private g dragPos = new g();
    /**
     * 50 at rank 0, 60 at rank 1 and 70 at rank 2, as set by update.
     */
    private int energyCap = 50;

    /**
     * Parallel to speedX and speedY by index. launchBoss counts the nonzero ids and uses that
     * count as the slot bound, so the nonzero ids are expected to fill the leading slots.
     */
    public int[] slotIds = new int[5];
    public float[] speedX = new float[5];
    public float[] speedY = new float[5];

    public int flashTimer = 0;
    public int cooldown = 0;
    public boolean aiming = false;
    public g targetPos = new g();

    public int iconY = 45;
    public int iconX = 60;
    public int textY = 45;
    public int textX = 60;

    /**
     * Hostile damage not yet turned into energy loss; engage removes one energy for each 100
     * collected.
     */
    private float accumulator = 0.0f;
    private float damageReduction = 0.1f;
    private int tickCount = 0;
    /**
     * Set by takeDamage; while true, draw uses innerBounds and counts flashFrames, and stops after
     * the 31st draw.
     */
    private boolean flashing = false;
    private int flashFrames = 0;

    public f bounds;
    private f innerBounds;
    /**
     * Its length of 37 sets how many draw calls the fire animation lasts before its energy cost is
     * charged.
     */
    private static h.a[] attackFrameSet = new h.a[37];
    private static int boundsPadding = 20;
    /**
     * Static, so all castles share one scan through game.soldiers that continues from where the last
     * spawn stopped.
     */
    private static int scanIndex = 0;

    /**
     * bounds and innerBounds are created here but stay empty until setTeam or placeAt fills them.
     */
    public Castle(GameData data) {
        super(data);
        active = true;
        bounds = new f();
        innerBounds = new f();
    }

    /**
     * Fills the static frame arrays that every castle shares. It must run before any castle is
     * placed, because setTeam and placeAt read currentFrames[0].
     */
    public static void loadTextures() {
        aimBody = AssetLoader.tex2.a("jt");
        empireFrames = new h.a[]{
                AssetLoader.tex2.a("cb1"), AssetLoader.tex2.a("cb2"), AssetLoader.tex2.a("cb3")
        };
        neutralFrames = new h.a[]{AssetLoader.tex2.a("cb4")};
        demonFrames = new h.a[]{AssetLoader.tex2.a("cb5")};
        skillIcon = AssetLoader.tex2.a("xsk");
        aimArrow = AssetLoader.tex2.a("cb8");
        spawnIcons = new h.a[]{
                AssetLoader.tex2.a("zd0"), AssetLoader.tex2.a("zd11"), AssetLoader.tex2.a("zd12"),
                AssetLoader.tex2.a("zd13"), AssetLoader.tex2.a("zd14"), AssetLoader.tex2.a("zd15"),
                AssetLoader.tex2.a("zd16"), AssetLoader.tex2.a("zd17")
        };
        // Index 0 of spawnIcons is kept for the resting spawn icon; the 37 fire frames are built
        // only from entries 1 to 7.
        attackFrameSet[0] = spawnIcons[1];
        attackFrameSet[1] = spawnIcons[1];
        attackFrameSet[2] = spawnIcons[2];
        attackFrameSet[3] = spawnIcons[2];
        attackFrameSet[4] = spawnIcons[3];
        attackFrameSet[5] = spawnIcons[3];
        attackFrameSet[6] = spawnIcons[6];
        attackFrameSet[7] = spawnIcons[6];
        attackFrameSet[8] = spawnIcons[2];
        attackFrameSet[9] = spawnIcons[3];
        attackFrameSet[10] = spawnIcons[6];
        attackFrameSet[11] = spawnIcons[6];
        attackFrameSet[12] = spawnIcons[6];
        attackFrameSet[13] = spawnIcons[2];
        attackFrameSet[14] = spawnIcons[5];
        attackFrameSet[15] = spawnIcons[4];
        attackFrameSet[16] = spawnIcons[6];
        attackFrameSet[17] = spawnIcons[6];
        attackFrameSet[18] = spawnIcons[4];
        attackFrameSet[19] = spawnIcons[1];
        attackFrameSet[20] = spawnIcons[1];
        attackFrameSet[21] = spawnIcons[6];
        attackFrameSet[22] = spawnIcons[6];
        attackFrameSet[23] = spawnIcons[1];
        attackFrameSet[24] = spawnIcons[3];
        attackFrameSet[25] = spawnIcons[6];
        attackFrameSet[26] = spawnIcons[5];
        attackFrameSet[27] = spawnIcons[6];
        attackFrameSet[28] = spawnIcons[2];
        attackFrameSet[29] = spawnIcons[7];
        attackFrameSet[30] = spawnIcons[7];
        attackFrameSet[31] = spawnIcons[7];
        attackFrameSet[32] = spawnIcons[7];
        attackFrameSet[33] = spawnIcons[7];
        attackFrameSet[34] = spawnIcons[7];
        attackFrameSet[35] = spawnIcons[7];
        attackFrameSet[36] = spawnIcons[7];
    }

    @Override
    public void die() { }

    /**
     * Offsets the given point by half of spawnIcons[0].j() and .k(). That is the same icon that
     * draw shows at spawnPos and that startDrag uses as its start point.
     */
    public void centerDragAt(float x, float y) {
        dragPos.d = x - spawnIcons[0].j() / 2;
        dragPos.e = y - spawnIcons[0].k() / 2;
    }

    /**
     * Energy moves one step toward energyCap only when tick equals energyTick. At the cap nothing
     * changes.
     */
    public void adjustEnergy(int tick) {
        if (tick == energyTick) {
            // Energy can go above the cap, because engage adds one for each friendly soldier with
            // no limit. The else branch then drains it one step per matching tick.
            if (energy < energyCap) {
                energy++;
            } else if (energy > energyCap) {
                energy--;
            }
        }
    }

    /**
     * Static scratch values shared by all castles; they are only meaningful during one drawAim
     * call.
     */
    private static float angleRad;
    private static float angleDeg;
    private static float aimDistance;
    private static float aimScale;

    public void drawAim(com.badlogic.gdx.graphics.g2d.g canvas) {
        if (aiming) {
            canvas.a(aimArrow, drawX, drawY);
            angleRad = com.badlogic.gdx.math.b.a(posX - targetPos.d, posY - targetPos.e);
            // 57.295776 is 180/π, which turns angleRad into degrees for the rotation passed below.
            angleDeg = 57.295776f * angleRad;
            aimDistance = (float) Math.sqrt(
                    (posX - targetPos.d) * (posX - targetPos.d) +
                    (posY - targetPos.e) * (posY - targetPos.e));
            // A target 200 units away with an aimBody.j() of 50 gives an aimScale of 4.
            aimScale = aimDistance / aimBody.j();
            // stretch the arrow body from the castle to the target
            canvas.a(aimBody, posX, posY, 0, aimBody.k() / 2, aimBody.j(), aimBody.k(), aimScale, 1, -angleDeg - 90);
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.g canvas, com.badlogic.gdx.graphics.g2d.b font) {
        // Draw order is the castle frame, skill icon, resting spawn icon, fire animation, then the
        // energy text, so later items overlap earlier ones.
        if (currentFrames[rank] != null) {
            if (flashing) {
                canvas.a(currentFrames[rank], innerBounds.c, innerBounds.d, innerBounds.e, innerBounds.f);
                flashFrames++;
                if (flashFrames > 30) flashing = false;
            } else {
                canvas.a(currentFrames[rank], drawX, drawY);
            }
        }
        canvas.a(skillIcon, iconX, iconY);
        // The resting icon is hidden while dragging, because drawDrag shows a different icon at
        // dragPos then.
        if (showSpawnIcon && !dragging) {
            canvas.a(spawnIcons[0], spawnPos.d, spawnPos.e);
        }
        if (firing) {
            canvas.a(attackFrameSet[attackFrame], spawnPos.d, spawnPos.e);
            attackFrame++;
            // The fire cost is charged only when the last of the 37 frames has been drawn. 40 is
            // taken off and the result floored at zero, so a castle with 30 energy ends at 0.
            if (attackFrame >= attackFrameSet.length) {
                firing = false;
                energy -= 40;
                if (energy < 0) energy = 0;
            }
        }
        font.a(canvas, "" + energy, textX, textY);
    }

    /**
     * Changes faction at the current position. Unlike placeAt, energy and posX/posY are kept,
     * while rank, cap and damage reduction start over.
     */
    public void setTeam(Faction team) {
        busy = false;
        accumulator = 0.0f;
        rank = 0;
        energyCap = 50;
        damageReduction = 0.1f;
        tickCount = 0;
        kind = team;
        if (team == Faction.d帝国) {
            currentFrames = empireFrames;
            drawY = posY - 9.0f;
            spawnPos.d = posX - 49.0f;
            spawnPos.e = posY - 8.0f;
        } else if (team == Faction.e恶魔) {
            currentFrames = demonFrames;
            drawY = posY - 10.0f;
            spawnPos.d = posX - 49.0f;
            spawnPos.e = posY - 8.0f;
        } else {
            currentFrames = neutralFrames;
            drawY = posY - 9.0f;
            spawnPos.d = posX - 49.0f;
            spawnPos.e = posY - 8.0f;
        }
        // Every later offset hangs off drawX and drawY: the skill icon sits 60 and 45 past them,
        // and the energy text 72 and 74 past them.
        drawX = posX - currentFrames[0].j() / 2;
        iconX = (int) (drawX + 60.0f);
        iconY = (int) (drawY + 45.0f);
        textX = (int) (drawX + 72.0f);
        textY = (int) (drawY + 74.0f);
        halfWidth = currentFrames[0].j() / 4;
        halfHeight = currentFrames[0].k() / 4;
        bounds.a(drawX - boundsPadding);
        bounds.b(drawY - boundsPadding);
        bounds.c(currentFrames[0].j() + boundsPadding);
        bounds.d(currentFrames[0].k() + boundsPadding);
        // Clears aim, drag, fire animation, spawn icon and flash state, so nothing started under
        // the old faction carries over.
        aiming = false;
        showSpawnIcon = false;
        dragging = false;
        firing = false;
        idleTicks = 0;
        flashing = false;
        // Inset by 2 on each side of the first frame; draw uses it only while flashing.
        innerBounds.a(drawX + 2.0f);
        innerBounds.b(drawY + 2.0f);
        innerBounds.c(currentFrames[0].j() - 4);
        innerBounds.d(currentFrames[0].k() - 4);
    }

    /**
     * engage uses this for capture: energy and accumulator restart at 0 under the attacker's
     * faction. The text is offset 76 from drawX here, against 72 in setTeam.
     */
    public void placeAt(Faction team, float x, float y) {
        busy = false;
        accumulator = 0.0f;
        energy = 0;
        rank = 0;
        energyCap = 50;
        damageReduction = 0.1f;
        tickCount = 0;
        kind = team;
        posX = x;
        posY = y;
        if (team == Faction.d帝国) {
            currentFrames = empireFrames;
            drawY = posY - 9.0f;
            spawnPos.d = posX - 49.0f;
            spawnPos.e = posY - 8.0f;
        } else if (team == Faction.e恶魔) {
            currentFrames = demonFrames;
            drawY = posY - 13.0f;
            spawnPos.d = posX - 49.0f;
            spawnPos.e = posY - 8.0f;
        } else {
            currentFrames = neutralFrames;
            drawY = posY - 9.0f;
            spawnPos.d = posX - 49.0f;
            spawnPos.e = posY - 8.0f;
        }
        drawX = posX - currentFrames[0].j() / 2;
        iconX = (int) (drawX + 60.0f);
        iconY = (int) (drawY + 45.0f);
        textX = (int) (drawX + 76.0f);
        textY = (int) (drawY + 74.0f);
        halfWidth = currentFrames[0].j() / 4;
        halfHeight = currentFrames[0].k() / 4;
        bounds.a(drawX - boundsPadding);
        bounds.b(drawY - boundsPadding);
        bounds.c(currentFrames[0].j() + boundsPadding);
        bounds.d(currentFrames[0].k() + boundsPadding);
        aiming = false;
        showSpawnIcon = false;
        dragging = false;
        firing = false;
        idleTicks = 0;
        flashing = false;
        innerBounds.a(drawX + 2.0f);
        innerBounds.b(drawY + 2.0f);
        innerBounds.c(currentFrames[0].j() - 4);
        innerBounds.d(currentFrames[0].k() - 4);
    }

    /**
     * Because this is always false, Monster.attackTarget never trades damage with a castle it has
     * engaged.
     */
    @Override
    public boolean isTargeting(Unit other) { return false; }

    @Override
    public int getDamage() { return 0; }

    public void onSpawnTick(int tick) {
        // Spawns only during a batch, and only on the tick equal to spawnTick.
        if (busy && tick == spawnTick) spawnUnit();
    }

    /**
     * Shows spawnIcons[6] at the point set by startDrag or centerDragAt.
     */
    public void drawDrag(com.badlogic.gdx.graphics.g2d.g canvas) {
        if (dragging) {
            canvas.a(spawnIcons[6], dragPos.d, dragPos.e);
        }
    }

    /**
     * A friendly Soldier adds energy. A hostile Soldier adds damage to accumulator, which can
     * drain energy, launch the boss and end in capture. A Monster registers this castle as its own
     * and captures it if the factions differ.
     */
    @Override
    public void engage(Unit opponent) {
        if (opponent instanceof Soldier) {
            Soldier enemy = (Soldier) opponent;
            if (opponent.kind == kind) {
                energy++;
            } else {
                // The amount is ignored by this class's takeDamage; the call only starts the
                // flash.
                takeDamage(0);
                if (kind == Faction.z中立) {
                    // A z中立 castle takes a fixed 170 per hit, whatever the soldier's health or the
                    // rank. From 0, one hit leaves 70 after one energy lost, and the next makes
                    // 240, which costs two more and leaves 40.
                    accumulator += 170.0f;
                } else {
                    // Adds health × (1 − damageReduction). A soldier with 100 health adds 90 at rank 0,
                    // and 40 at rank 2, where damageReduction is 0.6.
                    accumulator = accumulator + enemy.health - enemy.health * damageReduction;
                }
                // every 100 points of accumulated damage costs one energy
                while (accumulator > 100.0f) {
                    // The loop needs strictly more than 100, so an accumulator of exactly 100 is
                    // kept for the next hit.
                    accumulator -= 100.0f;
                    energy--;
                    // The first launch needs this castle registered on the boss, no spawn
                    // pending, and the boss active but not collidable. launchBoss then
                    // sets collidable, which blocks this branch until it is cleared.
                    if (game.boss.inLevel &&
                        game.boss.castle == this &&
                        !game.boss.spawnPending &&
                        kind == Faction.e恶魔) {
                        // Monster.findCollision clears collidable when the boss reaches a castle,
                        // so this castle can launch it again after that.
                        if (game.boss.active && !game.boss.collidable) {
                            launchBoss();
                        }
                    } else if (game.boss.inLevel &&
                               game.boss.spawnPending &&
                               kind == Faction.e恶魔 &&
                               game.empireCastles >= game.castleCount / 2 &&
                               game.demonCastles == 1) {
                        // Reached only for the last e恶魔 castle, when empireCastles is at least half the
                        // castleCount rounded down; a castleCount of 7 needs 3. The boss is then
                        // rebound to this castle.
                        AudioManager.changeState(AudioManager.State.Switch, 20, 1);
                        // With spawnPending cleared, later hits on this castle go through the
                        // first branch instead.
                        game.boss.spawnPending = false;
                        game.boss.castle = this;
                        launchBoss();
                    }
                    // placeAt sets accumulator to 0, so the loop ends right after the capture and
                    // any leftover damage is dropped.
                    if (energy < 0) {
                        placeAt(enemy.kind, posX, posY);
                    }
                }
            }
        } else if (opponent instanceof Monster) {
            Monster boss = (Monster) opponent;
            // This is set on every castle the monster touches, whatever its faction.
            boss.castle = this;
            if (opponent.kind != kind) {
                placeAt(opponent.kind, posX, posY);
                energy = com.badlogic.gdx.math.b.a(3) + 3;
            }
        }
    }

    @Override
    public void update() {
        if (kind == Faction.d帝国) {
            tickCount++;
            // Only d帝国 castles grow. Every 3000 updates rank rises, up to 2; damageReduction becomes
            // 0.4 and then 0.6, and energyCap 60 and then 70.
            if (tickCount >= 3000) {
                tickCount = 0;
                if (rank < 2) {
                    AudioManager.playEffect(11);
                    rank++;
                    damageReduction = 0.2f * (rank + 1);
                    if (rank == 1) energyCap = 60;
                    else if (rank == 2) energyCap = 70;
                }
            }
            // idleTicks only counts at rank 2. The spawn icon appears at exactly 4000, so it shows
            // once until resetTimer starts the count again.
            if (rank == 2) {
                idleTicks++;
                if (idleTicks == 4000) {
                    AudioManager.playEffect(12);
                    showSpawnIcon = true;
                }
            }
        }
    }

    @Override
    public void checkTarget() { }

    /**
     * Damage amounts never reach this castle's energy here; engage does that through accumulator.
     */
    @Override
    public void takeDamage(int amount) {
        flashing = true;
        flashFrames = 0;
    }

    /**
     * Releases at most one soldier per call. It ends the batch once energy is under 5 or no spawns
     * are pending. With energy 8, resetSpawnCount gives 4, and the 4 spawns leave energy at 4, so
     * the next call ends the batch.
     */
    public void spawnUnit() {
        if (busy) {
            if (energy < 5) {
                busy = false;
                pendingSpawns = 0;
                return;
            }
            if (pendingSpawns > 0) {
                // A scan that found no free soldier leaves scanIndex at the array length; this
                // wraps it to 0 on the next call.
                if (scanIndex >= game.soldiers.length) scanIndex = 0;
                while (scanIndex < game.soldiers.length) {
                    Unit unit = game.soldiers[scanIndex];
                    // A piece is free only when it is inactive and not already in game.liveUnits. It
                    // is added there right after spawning, so it is not picked again.
                    if (unit.active || game.liveUnits.contains(unit)) {
                        scanIndex++;
                    } else {
                        pendingSpawns--;
                        energy--;
                        // The new soldier copies this castle's position, spawn velocity, faction,
                        // ids and rank, so higher-rank castles send out soldiers of that rank.
                        game.soldiers[scanIndex].spawn(posX, posY, spawnVx, spawnVy, kind, originId, destId, rank);
                        game.liveUnits.add(game.soldiers[scanIndex]);
                        return;
                    }
                }
            } else {
                busy = false;
            }
        }
    }

    public Faction getTeam() { return kind; }

    /**
     * Integer division rounds down: 9 energy allows 4 spawns.
     */
    public void resetSpawnCount() {
        pendingSpawns = energy / 2;
    }

    /**
     * Picks a slot by passing the highest used index to b.a, then copies that slot's id and speeds
     * onto this castle before starting the boss from the castle's position. Setting collidable
     * blocks engage's first launch branch until the boss touches a castle.
     */
    public void launchBoss() {
        int lastSlot = 0;
        for (int id : slotIds) if (id != 0) lastSlot++;
        lastSlot--;
        int slot = com.badlogic.gdx.math.b.a(lastSlot);
        destId = slotIds[slot];
        spawnVx = speedX[slot];
        spawnVy = speedY[slot];
        game.boss.spawnAt(posX, posY, spawnVx, spawnVy, kind, originId, destId);
        game.boss.active = true;
        game.boss.collidable = true;
    }

    /**
     * Each limit is lowered by one before it is passed to b.a.
     */
    public void rollTicks() {
        // Both values are compared against ticks: energyTick in adjustEnergy and spawnTick in
        // onSpawnTick.
        energyTick = com.badlogic.gdx.math.b.a(Battlefield.energyTickLimit - 1);
        spawnTick = com.badlogic.gdx.math.b.a(Battlefield.spawnTickLimit - 1);
    }

    /**
     * The drag starts from the resting spawn icon's position.
     */
    public void startDrag() {
        dragging = true;
        dragPos.d = spawnPos.d;
        dragPos.e = spawnPos.e;
    }

    public void stopDrag() {
        dragging = false;
    }

    /**
     * Restarts at frame 0 even if an animation is already running; draw charges the energy only
     * when the frames run out.
     */
    public void startFireAnimation() {
        AudioManager.playEffect(10);
        attackFrame = 0;
        firing = true;
    }

    /**
     * Restarts the 4000-tick count that update uses to show the spawn icon.
     */
    public void resetTimer() {
        idleTicks = 0;
    }
}
