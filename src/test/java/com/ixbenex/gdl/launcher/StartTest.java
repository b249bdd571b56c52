/*
 * Starts the activity under Robolectric and checks the launch state: the splash screen with its
 * label and music, and the window's keep-on and hidden-navigation flags. It also checks that the
 * activity holds two ad providers in a fixed order and that permissions are requested only on a
 * zh-qualified device. The last test compares input processors by identity to see that the menu
 * installs its own.
 */
package com.ixbenex.gdl.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.k;
import com.badlogic.gdx.utils.Array;
import com.ixbenex.gdl.AppTest;
import com.ixbenex.gdl.ads.AdBase;
import com.ixbenex.gdl.battle.MainMenuScreen;
import com.ixbenex.gdl.battle.SplashScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The start: also the README's start command, which prints the screen showing. */
public class StartTest extends AppTest {

    @Test
    public void startShowsTheSplashWithItsTextAndMusic() {
        start();
        frames(3);
        System.out.println("Screen showing: " + screen().getClass().getSimpleName());
        assertTrue(screen() instanceof SplashScreen);
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        // Masking tests this one flag alone, whatever other flags the window carries.
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((window.systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        Array<AdBase> ads = field(activity, "adList");
        assertEquals(2, ads.size);
        assertTrue(ads.get(0) instanceof AdMobAd);
        assertTrue(ads.get(1) instanceof MobvistaAd);
        assertEquals("Tap to start", field(field(screen(), "label"), "text"));
        // field is given a Class here, so it reads AudioManager's static musics list.
        List<com.badlogic.gdx.b.a> musics = field(com.ixbenex.gdl.engine.AudioManager.class, "musics");
        assertTrue(musics.get(0).e());
        // Null means no permission was asked for at all under the default qualifiers.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    @Config(qualifiers = "zh")
    public void aChineseDeviceIsAskedForThePermissions() {
        start();
        // assertArrayEquals compares in order, so both permissions must be asked for together and
        // in this order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aTapOnTheSplashFadesToTheMainMenu() {
        start();
        frames(0.5);
        k splashInput = Gdx.input.getInputProcessor();
        tap(100, 100);
        settle();
        assertTrue(screen() instanceof MainMenuScreen);
        assertNotSame(splashInput, Gdx.input.getInputProcessor());
    }
}
