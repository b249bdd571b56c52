/*
 * Shows an intro page for a new game: a full-screen background image from texture page tp4 and a
 * ScrollingText panel whose content comes from entry "C1" of the current language file. Building
 * happens in the constructor, which also installs this screen's own input processor, so touches
 * stop going to whichever screen installed one before. Each touch is mapped into view coordinates
 * and handed to the panel. The panel's callback is what queues a MapScreen on game.actors, guarded
 * by GameRenderer.transitioning so only one is added.
 */
package com.ixbenex.gdl.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.k;
import com.badlogic.gdx.n;
import com.badlogic.gdx.utils.ac;
import com.ixbenex.gdl.controls.Callback;
import com.ixbenex.gdl.controls.SimpleButton;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.ConfigReader;
import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.LanguageManager;
import com.ixbenex.gdl.engine.ViewUtil;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.text.ScrollingText;

public class LevelScreen implements n {

    /**
     * Taken from GameRenderer in buildScreen; a() does not dispose it.
     */
    com.badlogic.gdx.graphics.g2d.g batch;
    ScrollingText textPanel;
    SimpleButton background;
    private GameData game;

    public LevelScreen(GameData game) {
    	this.game = game;
        buildScreen();
    }

    @Override
    public void a() {
        textPanel.dispose();
    }

    @Override
    public void a(float delta) {
        // The background is drawn inside its own b/d pair, and the text panel draws after d() with
        // the batch passed in, so the panel comes after the background in each frame.
        batch.a(com.ixbenex.gdl.view.Camera.ColorPreset.matrix);
        batch.b();
        background.draw(batch);
        batch.d();
        textPanel.draw(batch);
    }

    public void buildScreen() {
        // tp4 must be loaded before the tex4 regions "jm2" and "xsk" are looked up below.
        AssetLoader.loadPage(AssetLoader.Page.tp4);
        batch = GameRenderer.batch;

        background = new SimpleButton(
                AssetLoader.tex4.a("jm2"));

        background.setPosition(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));

        ConfigReader reader = new ConfigReader();
        // The file name joins currentLanguage, localeLanguage and ".xml"; entry C1 in that file
        // supplies the panel's content.
        reader.setFileName(LanguageManager.currentLanguage + LanguageManager.localeLanguage + ".xml");
        ac.a element = reader.getElement("C1");
        textPanel = new ScrollingText();
        textPanel.loadFromJson(element);
        textPanel.rebuildFont();
        textPanel.setColor(com.badlogic.gdx.graphics.b.c);
        textPanel.setBackground(AssetLoader.tex4.a("xsk"));
        // These layout numbers are passed as they are, not run through the ViewUtil offsets that
        // the background position uses.
        textPanel.setLayout(130, 350, 500);

        textPanel.setListener(new Callback() {
            @Override
            public void onAction() {
                // Without this guard, a second trigger during a transition would add another
                // MapScreen to game.actors.
                if (!GameRenderer.transitioning) {
                    MapScreen map = new MapScreen(game);
                    game.actors.add(map);
                    GameRenderer.transitioning = true;
                }
            }
        });

        Gdx.input.setInputProcessor(new k() {
            @Override
            public boolean a(int x, int y, int p, int b) {
                float tx, ty;
                // x is multiplied by Viewport.scale, and y is first subtracted from
                // Gdx.graphics.c(); e.g. with c() = 480, scale 1 and a touch at y = 100, ty is
                // 380.
                tx = x * Viewport.scale;
                ty = (Gdx.graphics.c() - y) * Viewport.scale;
                textPanel.checkFinished(tx, ty);
                // Returning false leaves the touch-down unclaimed; every other handler below also
                // returns false, so only touch-down does anything.
                return false;
            }

            @Override
            public boolean a(int x, int y) {
                return false;
            }

            @Override
            public boolean a(int x, int y, int p) {
                return false;
            }

            @Override
            public boolean a(char character) {
                return false;
            }

            @Override
            public boolean b(int x, int y, int p, int b) {
                return false;
            }

            @Override
            public boolean c(int amount) {
                return false;
            }

            @Override
            public boolean a(int keycode) {
                return false;
            }

            @Override
            public boolean b(int keycode) {
                return false;
            }
        });
    }
}
