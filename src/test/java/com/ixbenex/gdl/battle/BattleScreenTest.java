/*
 * Plays battle levels through AppTest's touch and frame helpers, reading private screen fields by
 * name. Castle ids are 1-based into game.castles, and each castle touch lands 20 design units
 * above the castle's position. Tests force energy, teams or boss flags directly, then render
 * frames until the expected state, unit or boss condition holds.
 */
package com.ixbenex.gdl.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ixbenex.gdl.AppTest;
import com.ixbenex.gdl.core.Faction;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.unit.Castle;
import com.ixbenex.gdl.unit.Soldier;
import com.ixbenex.gdl.unit.Unit;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** Levels 2 to 43, from the map's panel. Level 2: 1 empire - 2 - 3 - 4 demon, in a line of links. */
public class BattleScreenTest extends AppTest {

    private String state() {
        return field(screen(), "state").toString();
    }

    private Castle castle(int id) {
        return game.castles[id - 1];
    }

    /** From the start to level n, through the map, with its start animation over. */
    private void startLevel(int n) {
        openLevel(n);
        assertTrue(screen() instanceof BattleScreen);
        // 1.7 seconds covers the start animation: the start test sees START before this wait and
        // RUNNING after it.
        frames(1.7);
    }

    private void touchCastle(int action, Castle castle) {
        touch(action, castle.posX, castle.posY + 20);
    }

    /**
     * A single drag from one castle onto another: down on the source, one move onto the target,
     * and up there.
     */
    private void send(int from, int to) {
        touchCastle(MotionEvent.ACTION_DOWN, castle(from));
        touchCastle(MotionEvent.ACTION_MOVE, castle(to));
        touchCastle(MotionEvent.ACTION_UP, castle(to));
    }

    @Test
    public void theStartAnimationPlaysItsSoundsThenTheBattleRuns() {
        openLevel(2);
        assertEquals("START", state());
        frames(1.7);
        List<com.badlogic.gdx.b.b> sounds = field(AudioManager.class, "sounds");
        assertEquals(1, sounds.get(13).plays);
        assertEquals(1, sounds.get(14).plays);
        assertEquals("RUNNING", state());
    }

    @Test
    public void theDemonsSendTroopsThatTakeALinkedCastle() {
        startLevel(2);
        castle(4).energy = 30;
        // Level 2's castle 4 links only to castle 3, so the random pick over its non-demon slots
        // has one choice and destId must be 3.
        waitFor(() -> castle(4).busy);
        assertEquals(3, castle(4).destId);
        // castles 2 and 3 are neutral and grow alike; only 3 is attacked
        castle(2).energy = castle(3).energy = 0;
        waitFor(() -> game.liveUnits.stream().anyMatch(u -> u instanceof Soldier && u.kind == Faction.e恶魔));
        frames(8);
        // A gap of more than 3 shows the demon troops reached castle 3 and not castle 2.
        assertTrue(castle(3).energy < castle(2).energy - 3);
    }

    @Test
    public void theSkillBombHitsACastleOrBlowsUpTheBoss() {
        startLevel(2);
        castle(2).setTeam(Faction.d帝国);
        castle(3).setTeam(Faction.d帝国);
        castle(1).rank = 2;
        castle(4).energy = 50;
        waitFor(() -> castle(1).showSpawnIcon);
        // the icon is picked up on its castle and dropped on another: 40 energy off that one
        bomb(castle(4).posX, castle(4).posY + 20);
        assertFalse(castle(1).showSpawnIcon);
        frames(1);
        // 50 energy less the bomb's 40 leaves 10, which must still be below 20 after one second of
        // frames.
        assertTrue(castle(4).energy < 20);
        waitFor(() -> castle(1).showSpawnIcon);
        castle(3).energy = 50;
        castle(4).energy = 1;
        // Castle 4 at 1 energy is the last demon castle; the attack on it is what brings the boss
        // out.
        send(3, 4);
        // The bomb is only dropped once the boss is out and collidable, 10 units inside the corner
        // of its bounds.
        waitFor(() -> !game.boss.spawnPending && game.boss.collidable);
        bomb(game.boss.bounds.c + 10, game.boss.bounds.d + 10);
        waitFor(() -> !game.boss.active);
    }

    private void bomb(float x, float y) {
        // The first tap picks up the icon on castle 1; the second touch-down there starts the drag
        // that drops it at the target.
        touchCastle(MotionEvent.ACTION_DOWN, castle(1));
        touchCastle(MotionEvent.ACTION_UP, castle(1));
        touchCastle(MotionEvent.ACTION_DOWN, castle(1));
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void restartReloadsTheLevelAndReplaysTheStart() {
        startLevel(2);
        castle(2).setTeam(Faction.d帝国);
        BattleScreen level = (BattleScreen) screen();
        tapOn(field(level, "pauseIcon"));
        assertEquals("PAUSED", state());
        assertEquals(field(field(level, "leftInfoPanel"), "text"), "Paused");
        tapOn(field(level, "restartButton"));
        assertEquals("START", state());
        // Castle 2 back to neutral shows the restart reloaded the level, undoing the team change
        // made before the pause.
        assertEquals(Faction.z中立, castle(2).kind);
        frames(1.7);
        assertEquals("RUNNING", state());
    }

    @Test
    public void aWinUnlocksTheNextLevelAndTheMapFollows() {
        startLevel(2);
        castle(2).setTeam(Faction.d帝国);
        castle(3).setTeam(Faction.d帝国);
        // Up to 200 rounds of half a second each; every free empire castle linked to a demon
        // castle gets at least 20 energy and attacks it by its originId.
        for (int i = 0; i < 200 && !state().equals("ENDED"); i++) {
            for (Castle c : game.castles)
                for (int id : c.slotIds)
                    if (id != 0 && c.kind == Faction.d帝国 && !c.busy && castle(id).kind == Faction.e恶魔) {
                        c.energy = Math.max(c.energy, 20);
                        send(c.originId, id);
                    }
            frames(0.5);
        }
        assertEquals("ENDED", state());
        assertEquals(3, game.unlockedLevel);
        frames(2);
        tap(400, 240);
        // Two taps are needed to leave the end of the battle, after which the map is the only
        // actor left.
        tap(400, 240);
        settle();
        assertTrue(screen() instanceof MapScreen);
        assertEquals(1, game.actors.size());
    }

    @Test
    public void whileTheBossHidesInACastleThatFallsTheBattleGoesOnWithoutTheWin() {
        startLevel(2);
        // the boss has come out and waits inside a castle, not yet beaten, when the last demon castle falls
        game.boss.spawnPending = false;
        for (int i = 1; i <= game.castleCount; i++) castle(i).setTeam(Faction.d帝国);
        waitFor(() -> game.liveUnits.stream().noneMatch(u -> u.kind == Faction.e恶魔));
        frames(0.5);
        assertEquals("RUNNING", state());
        assertEquals(2, game.unlockedLevel);
        List<com.badlogic.gdx.b.b> sounds = field(AudioManager.class, "sounds");
        // Sound 8 never played while the battle went on without a win.
        assertEquals(0, sounds.get(8).plays);
    }

    /** On a wider screen than the design the story's picture stands between two side bars. */
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void winningLevel43LeadsToTheEndingStoryThenTheMap() {
        startLevel(43);
        assertTrue(game.boss.isElite);
        for (int i = 0; i < 12; i++) castle(i + 1).setTeam(Faction.d帝国);
        // With all twelve castles the empire's, a single tenth of a second is enough to end the
        // battle.
        frames(0.1);
        assertEquals("ENDED", state());
        frames(2);
        tap(400, 240);
        settle();
        assertTrue(screen() instanceof StoryScreen);
        com.badlogic.gdx.math.f picture = field(field(screen(), "background"), "position");
        assertEquals(26, picture.c, 0);
        assertEquals(0, picture.d, 0);
        tap(400, 240);
        settle();
        // A tap straight after the story opens still leaves a story screen; only after two more
        // seconds does the next tap reach the map.
        assertTrue(screen() instanceof StoryScreen);
        frames(2);
        tap(400, 240);
        settle();
        assertTrue(screen() instanceof MapScreen);
    }

    @Test
    public void theBossIsEliteOnlyOnLevel43AndVanishesPastItsHealth() {
        startLevel(43);
        assertTrue(game.boss.isElite);
        BattleScreen level43 = (BattleScreen) screen();
        tapOn(field(level43, "pauseIcon"));
        tapOn(field(level43, "mapButton"));
        settle();
        assertTrue(((com.badlogic.gdx.graphics.g2d.f) field(level43, "skeletonBatch")).disposed);
        // Level 2 is opened from the map already showing, so the same app run checks that isElite
        // is cleared.
        tapNode(2);
        tapOn(field(screen(), "playButton"));
        settle();
        assertFalse(game.boss.isElite);
        // level 2's shengming is 60: the boss takes 60 and walks on, one more and it vanishes
        game.boss.takeDamage(60);
        assertEquals(game.boss.vanishHealth, game.boss.health);
        assertEquals(null, field(game.boss, "state"));
        game.boss.takeDamage(1);
        assertEquals("x消失", field(game.boss, "state").toString());
        // the flash of 25 frames in 5 ms holds up no frame
        long begin = System.nanoTime();
        frames(3);
        assertFalse(com.ixbenex.gdl.engine.FlashEffect.active);
        // Three seconds of frames must finish in under three seconds of real time, with the flash
        // over.
        assertTrue(System.nanoTime() - begin < 3_000_000_000L);
    }
}
