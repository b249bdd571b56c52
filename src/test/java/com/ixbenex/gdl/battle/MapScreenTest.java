/*
 * Drives the menu, the LevelScreen intro and MapScreen with taps, drags and progress values. It
 * then reads private screen fields by reflection through field and compares them with the expected
 * screen class, node frames, camera position and panel state. A renamed private field therefore
 * fails only when the test runs.
 */
package com.ixbenex.gdl.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.ixbenex.gdl.AppTest;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.view.Camera;

import org.junit.Test;

import java.util.List;

public class MapScreenTest extends AppTest {

    @Test
    public void theIntroScrollsAndATapOnceFinishedGoesToTheMap() {
        startToMenu();
        tapOn(((List<?>) field(screen(), "buttons")).get(0));
        settle();
        assertTrue(screen() instanceof LevelScreen);
        // The list is fetched once; the later check sees new values only because the same list
        // object is read again after the tap.
        List<com.badlogic.gdx.math.g> lines = field(field(screen(), "textPanel"), "linePositions");
        float first = lines.get(0).e;
        tap(400, 240);
        settle();
        assertTrue(screen() instanceof LevelScreen);
        // The first tap must not leave LevelScreen, and the first entry's e must have grown
        // meanwhile; only the later tap reaches MapScreen.
        assertTrue(lines.get(0).e > first);
        frames(2);
        tap(400, 240);
        settle();
        assertTrue(screen() instanceof MapScreen);
    }

    @Test
    public void theNodesShowLockedUnlockedAndCurrentFromTheProgress() {
        startToMap();
        game.unlockedLevel = 3;
        // With unlockedLevel at 3 the expected frames are 1 for levels 1 and 2, 2 for level 3 and
        // 0 for level 4.
        frames(0.1);
        assertEquals(1, (int) field(node(1), "frame"));
        assertEquals(1, (int) field(node(2), "frame"));
        assertEquals(2, (int) field(node(3), "frame"));
        assertEquals(0, (int) field(node(4), "frame"));
    }

    @Test
    public void draggingPansTheWorldCameraWithinTheMap() {
        startToMap();
        OrthographicCamera camera = Camera.worldCamera;
        assertEquals(850, camera.position.x, 0.01);
        drag(300, 20, 200, 0);
        // The camera moves against the drag by the same amount: 850 - 200 = 650. A 600 drag from
        // 650 would give 50 but stops at 400. Two -600 drags from 400 stop at 1300, and y stays
        // 240 despite the -100.
        assertEquals(650, camera.position.x, 0.01);
        drag(100, 20, 600, 0);
        assertEquals(400, camera.position.x, 0.01);
        drag(700, 20, -600, 0);
        drag(700, 20, -600, -100);
        assertEquals(1300, camera.position.x, 0.01);
        assertEquals(240, camera.position.y, 0.01);
    }

    @Test
    public void anUnlockedLevelOpensItsPanelAndTheButtonsLeadOn() {
        startToMap();
        tapNode(2);
        assertEquals("MAP", field(screen(), "state").toString());
        tapNode(1);
        assertEquals("OVERLAY", field(screen(), "state").toString());
        assertEquals(1, game.currentLevel);
        assertEquals(800, AssetLoader.overlayImage.getWidth());
        tapOn(field(screen(), "mapButton"));
        assertEquals("MAP", field(screen(), "state").toString());
        tapOn(field(screen(), "homeButton"));
        settle();
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void thePanelsStartButtonOpensTheLevel() {
        openLevel(1);
        assertTrue(screen() instanceof GameScreen);
        assertFalse(AssetLoader.tex2 == null);
    }
}
