/*
 * Plays level 1 through its modes, read by name from the screen: TUTORIAL1 at the start, RUNNING
 * after about 3.5 seconds, TUTORIAL2 once castle 2 is taken, PAUSED and ENDING. Drags go through
 * send, which touches each castle twice. State is forced directly where play would be slow, and
 * the save is checked by starting a fresh activity.
 */
package com.ixbenex.gdl.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ixbenex.gdl.AppTest;
import com.ixbenex.gdl.core.Faction;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.unit.Castle;
import com.ixbenex.gdl.unit.Soldier;
import com.ixbenex.gdl.unit.Unit;

import org.junit.Test;

import java.util.List;

/** Level 1, from the map's panel, as a user plays it. Castles 1 (empire), 2 (neutral), 3 (demon) all link. */
public class GameScreenTest extends AppTest {

    private String mode() {
        return field(screen(), "mode").toString();
    }

    /** From the start to level 1 with the tutorial hints over. */
    private void startLevel1() {
        openLevel(1);
        // 3.5 seconds, because the tutorial test still sees TUTORIAL1 at 2 seconds and RUNNING by
        // 3.5.
        frames(3.5);
    }

    private Castle castle(int id) {
        return game.castles[id - 1];
    }

    /** Touches down on the first castle, moves through the others and lifts on the last. */
    private void send(int... ids) {
        // The drag starts on the first castle, which then also gets its own pair of moves from the
        // loop.
        touch(MotionEvent.ACTION_DOWN, castle(ids[0]).posX, castle(ids[0]).posY + 20);
        for (int id : ids) {
            // only every second drag event is handled
            touch(MotionEvent.ACTION_MOVE, castle(id).posX, castle(id).posY + 20);
            touch(MotionEvent.ACTION_MOVE, castle(id).posX, castle(id).posY + 20);
        }
        Castle last = castle(ids[ids.length - 1]);
        touch(MotionEvent.ACTION_UP, last.posX, last.posY + 20);
    }

    private void tapEnd() {
        frames(2);
        tap(400, 240);
        settle();
    }

    @Test
    public void theTutorialHintPlaysThreeTimesThenPlayRuns() {
        openLevel(1);
        assertTrue(screen() instanceof GameScreen);
        assertEquals("TUTORIAL1", mode());
        frames(2);
        assertEquals("TUTORIAL1", mode());
        frames(1.5);
        assertEquals("RUNNING", mode());
    }

    @Test
    public void troopsGoAlongTheLinkAndTakeTheCastleThenTheSecondHintComes() {
        startLevel1();
        castle(1).energy = 40;
        castle(2).energy = 3;
        send(1, 2);
        // The source is marked busy as soon as the finger lifts, before any frame.
        assertTrue(castle(1).busy);
        frames(1);
        Unit soldier = game.liveUnits.stream().filter(u -> u instanceof Soldier).findFirst().get();
        assertEquals(Faction.d帝国, soldier.kind);
        assertEquals(2, soldier.destId);
        waitFor(() -> castle(2).kind == Faction.d帝国);
        frames(0.1);
        // The second hint follows the capture within a tenth of a second and lasts until RUNNING
        // about 3.5 seconds later.
        assertEquals("TUTORIAL2", mode());
        frames(3.5);
        assertEquals("RUNNING", mode());
    }

    @Test
    public void aCastleOffTheChainEndsTheDrag() {
        startLevel1();
        castle(1).energy = 40;
        send(1, 2, 3);
        // castle 2 is not the player's, so the chain cannot go on from it
        assertFalse(castle(1).busy);
    }

    @Test
    public void theBossComesOutWhenTheLastDemonCastleIsHitAndTheWinUnlocksLevel2() {
        startLevel1();
        assertTrue(game.boss.spawnPending);
        castle(1).energy = 50;
        castle(3).energy = 1;
        // Castle 3 at 1 energy is the only demon castle, so this attack brings the boss out.
        send(1, 3);
        waitFor(() -> !game.boss.spawnPending);
        assertTrue(game.boss.active);
        List<com.badlogic.gdx.b.a> musics = field(AudioManager.class, "musics");
        frames(2);
        // Music 1 is playing at the configured musicVolume within two seconds of the boss coming
        // out.
        assertTrue(musics.get(1).e());
        assertEquals(AudioManager.musicVolume, musics.get(1).getVolume(), 0.001);
        // play on: every empire castle sends its troops at a linked demon castle until the match ends
        for (int i = 0; i < 300 && !mode().equals("ENDING"); i++) {
            // Up to 300 rounds of half a second, 150 seconds of the app's clock, each sending
            // every free empire castle at every demon castle.
            for (int a = 1; a <= 3; a++)
                for (int b = 1; b <= 3; b++)
                    if (castle(a).kind == Faction.d帝国 && castle(b).kind == Faction.e恶魔 && !castle(a).busy)
                        send(a, b);
            frames(0.5);
        }
        assertEquals("ENDING", mode());
        // The win raises unlockedLevel to 2 before the end screen is left.
        assertEquals(2, game.unlockedLevel);
        tapEnd();
        assertTrue(screen() instanceof MapScreen);
        controller.pause().stop();
        // A new activity after stop must read level 2 back from the save.
        start();
        assertEquals(2, game.unlockedLevel);
    }

    @Test
    public void whileTheBossHidesInACastleThatFallsTheMatchGoesOnWithoutTheWin() {
        startLevel1();
        // the boss has come out and waits inside a castle, not yet beaten, when the last demon castle falls
        game.boss.spawnPending = false;
        for (int i = 1; i <= game.castleCount; i++) castle(i).setTeam(Faction.d帝国);
        waitFor(() -> game.liveUnits.stream().noneMatch(u -> u.kind == Faction.e恶魔));
        // Four seconds on, the match is still running and nothing is unlocked.
        frames(4);
        assertEquals("RUNNING", mode());
        assertEquals(1, game.unlockedLevel);
    }

    @Test
    public void losingTheLastCastleEndsTheMatchWithoutUnlocking() {
        startLevel1();
        // With castle 1, the empire's only castle, turned demon, the match ends within a tenth of
        // a second.
        castle(1).setTeam(Faction.e恶魔);
        frames(0.1);
        assertEquals("ENDING", mode());
        frames(2);
        tap(400, 240);
        tap(400, 240);
        settle();
        assertTrue(screen() instanceof MapScreen);
        assertEquals(1, game.actors.size());
        // Two taps leave the end screen for the map, the only actor left, and level 2 stays
        // locked.
        assertEquals(1, game.unlockedLevel);
    }

    @Test
    public void thePauseMenuResumesTogglesTheSoundAndLeaves() {
        startLevel1();
        GameScreen level = (GameScreen) screen();
        tapOn(field(level, "pauseButton"));
        assertEquals("PAUSED", mode());
        int energy = castle(1).energy;
        frames(2);
        // Energy does not grow during two seconds of pause.
        assertEquals(energy, castle(1).energy);
        tapOn(field(level, "volumeButton"));
        assertFalse(AudioManager.enabled);
        tapOn(field(level, "resumeButton"));
        assertEquals("RUNNING", mode());
        tapOn(field(level, "pauseButton"));
        tapOn(field(level, "volumeButton"));
        // The volume button flips AudioManager.enabled on each tap, and the setting survives
        // resume.
        assertTrue(AudioManager.enabled);
        tapOn(field(level, "mapButton"));
        settle();
        assertTrue(screen() instanceof MapScreen);
        // Leaving builds a new map screen and frees the level's ending atlas page and skeleton
        // batch.
        assertNotEquals(level, screen());
        List<com.badlogic.gdx.graphics.Texture> pages = field(field(level, "endingAtlas"), "pages");
        assertTrue(pages.get(0).disposed);
        assertTrue(((com.badlogic.gdx.graphics.g2d.f) field(level, "skeletonBatch")).disposed);
    }
}
