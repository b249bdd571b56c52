/*
 * Checks that a fresh start uses level 1 with sound on, and that unlockedLevel and
 * AudioManager.enabled are written when the activity pauses and read back by the next start. It
 * also checks that an edited save ends the start in an exit, that music pauses in the background,
 * and how ConfigReader looks up elements. A restart here is controller.pause().stop() followed by
 * start().
 */
package com.ixbenex.gdl.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixbenex.gdl.AppTest;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SaveTest extends AppTest {

    @Test
    public void withoutASaveTheGameStartsAtLevel1WithSound() {
        start();
        assertFalse(SaveManager.loaded);
        assertEquals(1, game.unlockedLevel);
        assertTrue(AudioManager.enabled);
    }

    @Test
    public void progressAndSoundSurviveARestart() {
        start();
        game.unlockedLevel = 12;
        AudioManager.enabled = false;
        controller.pause().stop();
        // Reset before restarting, so the false expected afterwards can only come from the save.
        AudioManager.enabled = true;
        start();
        assertTrue(SaveManager.loaded);
        assertEquals(12, game.unlockedLevel);
        assertFalse(AudioManager.enabled);
    }

    @Test
    public void aTamperedSaveIsRefused() throws Exception {
        start();
        controller.pause().stop();
        File save = new File(activity.getFilesDir(), "dggl.zhf");
        String xml = new String(Files.readAllBytes(save.toPath()), StandardCharsets.UTF_8);
        // Only the first character after fwm=" is changed to x; that single edit must be enough
        // for the save to be refused.
        Files.write(save.toPath(), xml.replaceFirst("fwm=\".", "fwm=\"x").getBytes(StandardCharsets.UTF_8));
        blockExit();
        try {
            start();
            fail("a tampered save was accepted");
        } catch (SecurityException e) {
            // The refusal is expected to surface, once exits are blocked, as a SecurityException
            // reading exit 0, never as a normal return from start.
            assertEquals("exit 0", e.getMessage());
        }
        game = null;
    }

    @Test
    public void theBackgroundSavesAndPausesTheMusicUntilResumed() {
        start();
        frames(1);
        assertTrue(AudioManager.musics.get(0).e());
        controller.pause();
        assertTrue(new File(activity.getFilesDir(), "dggl.zhf").exists());
        assertFalse(AudioManager.musics.get(0).e());
        controller.resume();
        assertTrue(AudioManager.musics.get(0).e());
    }

    @Test
    public void theConfigReaderFindsElementsAtAnyDepthInTheFileItIsGiven() {
        start();
        ConfigReader reader = new ConfigReader();
        // After setFileName the s3 lookup reads mp3/mp3.xml, and an absent attribute throws rather
        // than giving null.
        assertEquals("demo-admob-unit-2", reader.getElement("admob").a("ggid2"));
        reader.setFileName("mp3/mp3.xml");
        assertEquals("mp3/s3.wav", reader.getElement("s3").a("name"));
        try {
            reader.getElement("s3").a("missing");
            fail("a missing attribute was read");
        } catch (RuntimeException expected) {
        }
    }
}
