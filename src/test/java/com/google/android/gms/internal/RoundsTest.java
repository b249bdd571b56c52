/*
 * Checks four round classes, each built from an se by constructor reference, by reading and
 * writing every se field through reflection. once runs one call on a fresh state loaded from given
 * words. The first test flips one bit position in all words and expects only that position to
 * change in the output. The second checks that two holders of one state end where one holder
 * called twice ends, and that the second call changes the state again.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

public class RoundsTest {
    private static final List<Function<se, sh>> ROUNDS = List.of(sx::new, ta::new, tb::new, tf::new);
    private static final Field[] FIELDS = se.class.getDeclaredFields();

    // Writes v into s when v is given, then returns the words s holds.
    private static int[] words(se s, int[] v) throws Exception {
        int[] w = new int[FIELDS.length];
        for (int i = 0; i < w.length; i++) {
            // With v null nothing is written, so the same method also snapshots the state after a
            // round.
            if (v != null) FIELDS[i].setInt(s, v[i]);
            w[i] = FIELDS[i].getInt(s);
        }
        return w;
    }

    private static int[] once(Function<se, sh> round, int[] v) throws Exception {
        se s = new se();
        words(s, v);
        round.apply(s).a(null, null);
        return words(s, null);
    }

    @Test
    public void everyBitPositionIsItsOwnLane() throws Exception {
        Random random = new Random(1);
        for (Function<se, sh> round : ROUNDS) {
            int[] v = random.ints(FIELDS.length).toArray();
            int[] out = once(round, v);
            for (int k = 0; k < 32; k++) {
                int[] flipped = v.clone();
                // Bit k is flipped in every word at once, so only lane k's input differs from the
                // run before.
                for (int i = 0; i < v.length; i++) flipped[i] ^= 1 << k;
                int[] changed = once(round, flipped);
                for (int i = 0; i < out.length; i++) {
                    // With k = 3 the mask ~(1 << 3) clears bit 3, so any difference left in
                    // another bit fails; apply(null) builds an extra instance only for its class
                    // name.
                    assertEquals(round.apply(null).getClass().getSimpleName() + "." + FIELDS[i].getName() + " bit " + k,
                            0, (out[i] ^ changed[i]) & ~(1 << k));
                }
            }
        }
    }

    @Test
    public void holdersShareOneStateAndASecondCallGoesOn() throws Exception {
        Random random = new Random(2);
        for (Function<se, sh> round : ROUNDS) {
            int[] v = random.ints(FIELDS.length).toArray();
            se shared = new se();
            words(shared, v);
            round.apply(shared).a(null, null);
            round.apply(shared).a(null, null);
            int[] one = once(round, v);
            se single = new se();
            words(single, v);
            sh twice = round.apply(single);
            twice.a(null, null);
            twice.a(null, null);
            String name = twice.getClass().getSimpleName();
            assertArrayEquals(name, words(single, null), words(shared, null));
            // The second call must not leave the state where one call left it.
            assertFalse(name, Arrays.equals(one, words(single, null)));
        }
    }
}
