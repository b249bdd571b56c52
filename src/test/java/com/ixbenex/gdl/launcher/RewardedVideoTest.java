/*
 * Taps locked bonus nodes and reads unlockedLevel and the node frames to see whether a reward was
 * granted. noFill switches providers off by reflection to steer which one answers.
 */
package com.ixbenex.gdl.launcher;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.Array;
import com.ixbenex.gdl.AppTest;
import com.ixbenex.gdl.ads.AdBase;

import org.junit.Test;

import java.lang.reflect.Field;

/** A tap on a locked bonus level plays a video through the provider chain: AdMob, then Mobvista. */
public class RewardedVideoTest extends AppTest {

    /** A provider whose unit id is empty gets no fill. */
    private void noFill(int provider, String unitField) throws ReflectiveOperationException {
        Array<AdBase> ads = field(activity, "adList");
        // getDeclaredField searches only the provider's own class, so the field must be declared
        // there, not inherited.
        Field unit = ads.get(provider).getClass().getDeclaredField(unitField);
        unit.setAccessible(true);
        unit.set(ads.get(provider), "");
    }

    @Test
    public void aLockedBonusLevelPlaysTheFirstProvidersVideoAndTheRewardIsSavedAndShown() {
        startToMap();
        tapNode(42);
        frames(0.5);
        // Each granted reward unlocks the tapped node: 42 becomes current with frame 2, then after
        // 43 it drops to frame 1, and the restart keeps 43.
        assertEquals(42, game.unlockedLevel);
        assertEquals(2, (int) field(node(42), "frame"));
        tapNode(43);
        frames(0.5);
        assertEquals(43, game.unlockedLevel);
        assertEquals(1, (int) field(node(42), "frame"));
        controller.pause().stop();
        start();
        assertEquals(43, game.unlockedLevel);
    }

    @Test
    public void aProviderThatGetsNoFillHandsOnToTheNext() throws ReflectiveOperationException {
        startToMap();
        noFill(0, "fallbackUnitId");
        tapNode(42);
        frames(0.5);
        assertEquals(42, game.unlockedLevel);
    }

    @Test
    public void whenEveryProviderFailsNothingIsGranted() throws ReflectiveOperationException {
        startToMap();
        noFill(0, "fallbackUnitId");
        noFill(1, "unitId");
        tapNode(42);
        frames(0.5);
        // With both providers failing, progress stays at 1 and node 42 keeps frame 0.
        assertEquals(1, game.unlockedLevel);
        assertEquals(0, (int) field(node(42), "frame"));
    }
}
