package com.ixbenex.gdl;

import com.badlogic.gdx.Gdx;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.n;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.launcher.AndroidLauncher;
import com.ixbenex.gdl.launcher.GameListener;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

/**
 * Starts the app as Android does and drives it as a user: frames on the main looper, touches on the screen.
 * Touch helpers take design units (x from the left, y from the bottom), as the screens place their controls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher activity;
    protected GameData game;

    protected void start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        game = ((GameListener) activity.getApplicationListener()).gameData;
    }

    @After
    public void stop() {
        // The game's state is static: finish any fade and release the tracks before the next test.
        if (game != null) settle();
        AudioManager.dispose();
        System.setSecurityManager(null);
    }

    protected void frames(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Renders frames until no screen change is pending. */
    protected void settle() {
        for (int i = 0; i < 100 && GameRenderer.transitioning; i++) frames(0.1);
    }

    /** Renders frames until the condition holds, two minutes of the app's clock at most. */
    protected void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) frames(0.1);
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    protected n screen() {
        return game.actors.get(0);
    }

    protected void touch(int action, float x, float y) {
        float px = x / Viewport.inverseScale, py = Gdx.graphics.c() - y / Viewport.inverseScale;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
    }

    /** A tap, then the frames an animated button needs before it acts. */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(0.3);
    }

    /** Taps the middle of a control where it is drawn. */
    protected void tapOn(Object control) {
        com.badlogic.gdx.math.f area = field(control, "position");
        tap(area.c + area.e / 2, area.d + area.f / 2);
    }

    /** From the start to the main menu, as a user gets there. */
    protected void startToMenu() {
        start();
        frames(0.5);
        tap(100, 100);
        settle();
    }

    /** From the start through Play and the intro story to the map, as on a first run. */
    protected void startToMap() {
        startToMenu();
        tapOn(((java.util.List<?>) field(screen(), "buttons")).get(0));
        settle();
        frames(2);
        tap(400, 240);
        settle();
    }

    /** Taps a point of the map's world, through the camera that shows it. */
    protected void tapWorld(float x, float y) {
        com.badlogic.gdx.graphics.OrthographicCamera camera = com.ixbenex.gdl.view.Camera.worldCamera;
        tap(x - camera.position.x + camera.viewportWidth / 2, y - camera.position.y + camera.viewportHeight / 2);
    }

    protected com.ixbenex.gdl.controls.LevelButton node(int level) {
        java.util.List<com.ixbenex.gdl.controls.LevelButton> nodes = field(screen(), "levelNodes");
        return nodes.get(level - 1);
    }

    /** Pans the map to a level's node, as a finger does, and taps the node. */
    protected void tapNode(int level) {
        com.badlogic.gdx.math.f area = field(node(level), "position");
        drag(400, 20, com.ixbenex.gdl.view.Camera.worldCamera.position.x - area.c, 0);
        tapWorld(area.c + area.e / 2, area.d + area.f / 2);
    }

    /** From the start to level n's screen, opened from its panel on the map. */
    protected void openLevel(int n) {
        startToMap();
        game.unlockedLevel = n;
        tapNode(n);
        tapOn(field(screen(), "playButton"));
        settle();
    }

    /** A finger put down, moved by (dx, dy) in two steps, and lifted. */
    protected void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        frames(0.1);
    }

    /** Runs the code with System.exit turned into a SecurityException. */
    protected void blockExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            while (true) {
                try {
                    Field f = type.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner instanceof Class ? null : owner);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null) throw e;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
