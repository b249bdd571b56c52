/*
 * Shows the closing story page: a background made from AssetLoader.endImage, which comes with the
 * end page, and a ScrollingTextBlock filled from entry "F1" of the current language file. Touches
 * are mapped to view coordinates and passed to the text block. The block's callback queues a
 * MapScreen only once, guarded by GameRenderer.transitioning.
 */
package com.ixbenex.gdl.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.n;
import com.badlogic.gdx.utils.ac;
import com.ixbenex.gdl.view.Camera;
import com.ixbenex.gdl.controls.Callback;
import com.ixbenex.gdl.controls.SimpleButton;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.ConfigReader;
import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.LanguageManager;
import com.ixbenex.gdl.engine.ViewUtil;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.text.ScrollingTextBlock;

public class StoryScreen implements n {

    GameData game;
    com.badlogic.gdx.graphics.g2d.g batch;
    SimpleButton background;
    ScrollingTextBlock pageText;

    public StoryScreen(GameData game) {
        this.game = game;
        loadAssets();
    }

    @Override
    public void a() {
        // Pairs with the loadPage call in loadAssets, where the background image comes from.
        AssetLoader.unloadPage(AssetLoader.Page.end);
        pageText.dispose();
    }

    @Override
    public void a(float delta) {
        batch.a(Camera.ColorPreset.matrix);

        batch.b();
        background.draw(batch);
        batch.d();

        pageText.draw(batch);
    }

    public void loadAssets() {
        batch = GameRenderer.batch;
        // Page.end must be loaded before AssetLoader.endImage is read two lines down.
        AssetLoader.loadPage(AssetLoader.Page.end);

        background = new SimpleButton(
                new i(AssetLoader.endImage));

        background.setPosition(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));

        ConfigReader reader = new ConfigReader();
        reader.setFileName(LanguageManager.currentLanguage + LanguageManager.localeLanguage + ".xml");
        ac.a element = reader.getElement("F1");
        pageText = new ScrollingTextBlock();
        pageText.loadFromJson(element);
        pageText.rebuildFont();
        pageText.setColor(com.badlogic.gdx.graphics.b.c);
        // No panel image is given here, unlike the "xsk" region used for LevelScreen's panel.
        pageText.setBackground(null);
        // Four layout numbers here, against three for ScrollingText in LevelScreen; they are
        // passed without ViewUtil offsets.
        pageText.setLayout(130, 240, 350, 500);

        pageText.setListener(new Callback() {
            @Override
            public void onAction() {
                if (!GameRenderer.transitioning) {
                    MapScreen map = new MapScreen(game);
                    game.actors.add(map);
                    GameRenderer.transitioning = true;
                }
            }
        });

        Gdx.input.setInputProcessor(new com.badlogic.gdx.i() {
            @Override
            public boolean a(int x, int y, int p, int b) {
                float tx, ty;
                // Same mapping as LevelScreen: y is subtracted from Gdx.graphics.c() and both axes
                // are multiplied by Viewport.scale; e.g. with c() = 480 and scale 0.5, a touch at
                // (200, 80) becomes (100, 200).
                tx = x * Viewport.scale;
                ty = (Gdx.graphics.c() - y) * Viewport.scale;
                pageText.checkFinished(tx, ty);
                // Returns false, leaving the touch-down unclaimed.
                return false;
            }
        });
    }
}
