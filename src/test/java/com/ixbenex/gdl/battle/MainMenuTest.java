/*
 * Runs the main menu on a 1280x720 screen and finds its controls by index in the screen's private
 * buttons list: 0 plays, 1 exits, 2 changes language, 3, 5, 8 and 10 open pages and 7 shows a
 * card. Expected text is read straight from the language files with ConfigReader, apart from
 * LanguageManager.
 */
package com.ixbenex.gdl.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixbenex.gdl.AppTest;
import com.ixbenex.gdl.controls.Control;
import com.ixbenex.gdl.engine.ConfigReader;
import com.ixbenex.gdl.engine.LanguageManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** The main menu on a screen that is not the design size: the taps must hit where the buttons are drawn. */
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainMenuTest extends AppTest {

    private Control button(int index) {
        List<Control> buttons = field(screen(), "buttons");
        return buttons.get(index);
    }

    private static String text(String language, String element) {
        ConfigReader reader = new ConfigReader();
        reader.setFileName("yuyan/strings_" + language + ".xml");
        return reader.getElement(element).d();
    }

    @Test
    public void playGoesToTheIntroOnAFirstRunAndToTheMapOnceSaved() {
        startToMenu();
        tapOn(button(0));
        settle();
        // With no save yet, Play leads to the intro, a LevelScreen.
        assertTrue(screen() instanceof LevelScreen);
        // After the activity is stopped, a fresh start sends Play straight to the map.
        controller.pause().stop();
        startToMenu();
        tapOn(button(0));
        settle();
        assertTrue(screen() instanceof MapScreen);
    }

    @Test
    public void exitSavesAndQuits() {
        startToMenu();
        game.unlockedLevel = 7;
        // From here System.exit throws, so the exit shows up as a SecurityException carrying its
        // status.
        blockExit();
        try {
            tapOn(button(1));
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
        assertTrue(activity.isFinishing());
        // Before quitting, the progress is written to dggl.zhf in the app's files directory.
        assertTrue(new File(activity.getFilesDir(), "dggl.zhf").exists());
        // the finished activity is destroyed: everything is released before the process ends
        try {
            controller.pause().stop().destroy();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
        start();
        // The fresh start reads back the 7 set before Exit.
        assertEquals(7, game.unlockedLevel);
    }

    @Test
    public void theLanguageButtonCyclesTheLanguagesAndReloadsTheText() {
        startToMenu();
        // Each tap moves one language on: de, fr, ja, ko, zh, en, then de again, six in all.
        String[] order = {"de", "fr", "ja", "ko", "zh", "en", "de"};
        for (String language : order) {
            tapOn(button(2));
            assertEquals(language, LanguageManager.localeLanguage);
            // The info text changes with each tap to element B1 of the new language.
            assertEquals(text(language, "B1"), field(field(screen(), "infoText"), "text"));
        }
        tapOn(button(0));
        settle();
        List<String> lines = field(field(screen(), "textPanel"), "lines");
        ConfigReader reader = new ConfigReader();
        reader.setFileName("yuyan/strings_de.xml");
        // The chosen language carries over to the intro: its first line is C1's first child in
        // German.
        assertEquals(reader.getElement("C1").a(0).d(), lines.get(0));
    }

    @Test
    public void theLinkButtonsOpenTheirPages() {
        startToMenu();
        int[] links = {3, 5, 8, 10};
        String[] pages = {"https://play.example/store/apps/developer?id=demo-studio&hl=zh-CN",
                "https://social.example/demo-studio",
                "https://microblog.example/u/demo-studio?refer_flag=1001030201_&is_hot=1",
                "https://files.example/s/demo-download"};
        for (int i = 0; i < links.length; i++) {
            tapOn(button(links[i]));
            // getNextStartedActivity takes each intent off the queue, so every check sees the one
            // its own tap started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
    }

    @Test
    public void theWeChatCardTakesEveryTouchUntilTapped() {
        startToMenu();
        tapOn(button(7));
        assertEquals(MainMenuScreen.MenuState.w微信, field(screen(), "state"));
        tapOn(button(0));
        // While the card is up, a tap on Play leaves the menu showing.
        settle();
        assertTrue(screen() instanceof MainMenuScreen);
        tapOn(field(screen(), "wechatButton"));
        // Only the card's own button returns the state to z正常, after which Play works again.
        assertEquals(MainMenuScreen.MenuState.z正常, field(screen(), "state"));
        tapOn(button(0));
        settle();
        assertTrue(screen() instanceof LevelScreen);
    }
}
