/*
 * Shows the opening screen: a one-pixel texture stretched over the display as a backdrop, a text
 * label from entry "A1" of the current language file, and the start of music track 0. The first
 * touch queues a MainMenuScreen on game.actors, and GameRenderer.transitioning keeps later touches
 * from adding another. a() releases the backdrop texture and the label.
 */
package com.ixbenex.gdl.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.n;
import com.badlogic.gdx.utils.ac;
import com.ixbenex.gdl.view.Camera;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.ConfigReader;
import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.LanguageManager;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.text.FontManager;
import com.ixbenex.gdl.text.TextLabel;

public class SplashScreen implements n {

    com.badlogic.gdx.graphics.g2d.g batch;
    Texture backdrop;
    TextLabel label;
    GameData game;

    public SplashScreen(GameData game) {
        this.game = game;
        loadAssets();
    }

    @Override
    public void a() {
        backdrop.c();
        label.dispose();
    }

    @Override
    public void a(float delta) {
        batch.a(Camera.ColorPreset.matrix);
        batch.b();
        // The size is Gdx.graphics.b() and c() multiplied by Viewport.inverseScale, drawn from 0,0
        // rather than through ViewUtil offsets.
        batch.a(backdrop, 0, 0, Gdx.graphics.b() * Viewport.inverseScale,
                Gdx.graphics.c() * Viewport.inverseScale);
        batch.d();
        label.draw();
    }

    public void loadAssets() {
        //setup the background
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB565);
        // A 1x1 RGB565 pixmap filled with one colour becomes the texture; render stretches it, so
        // one pixel is enough.
        pixmap.a(com.badlogic.gdx.graphics.b.c);
        pixmap.a();
        backdrop = new Texture(pixmap);
        pixmap.c();

        //setup the label
        batch = GameRenderer.batch;
        ConfigReader reader = new ConfigReader();
        reader.setFileName(LanguageManager.currentLanguage + LanguageManager.localeLanguage + ".xml");
        ac.a element = reader.getElement("A1");

        com.badlogic.gdx.math.g loc = new com.badlogic.gdx.math.g();
        loc.d = element.f("x");
        loc.e = element.f("y");

        // The font is loaded before the label is created from the A1 text below.
        FontManager.loadFont("yuyan/strings_");

        label = new TextLabel();
        label.setText(element.d(), element.g("s"));
        label.rebuild();
        label.setColor(com.badlogic.gdx.graphics.b.b);
        label.setPosition(loc);

        // a() does not stop this track.
        AudioManager.playMusic(0);

        Gdx.input.setInputProcessor(new com.badlogic.gdx.i() {
            @Override
            public boolean a(int x, int y, int p, int b) {
                if (!GameRenderer.transitioning) {
                    MainMenuScreen menu = new MainMenuScreen(game);
                    game.actors.add(menu);
                    GameRenderer.transitioning = true;
                }
                // After queueing, the touch is still passed to super.a, and its result is
                // returned.
                return super.a(x, y, p, b);
            }
        });
    }
}
