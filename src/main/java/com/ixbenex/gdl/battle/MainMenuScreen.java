/*
 * Builds and runs the main menu from texture page tp0: a background, a list of buttons hit-tested
 * in insertion order, a language-dependent info label from entry "B1", and an overlay button shown
 * only in the w微信 state. Play queues a MapScreen when SaveManager.loaded is set and a LevelScreen
 * otherwise. Exit saves before ending the process, and the language selector reloads the font and
 * rebuilds the label. The MenuState field decides both what the touch handler tests and whether
 * the overlay is drawn. It is set to z正常 last in buildMenu, after every control and the input
 * processor are in place.
 */
package com.ixbenex.gdl.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.k;
import com.badlogic.gdx.n;
import com.badlogic.gdx.utils.ac;
import com.ixbenex.gdl.view.Camera;
import com.ixbenex.gdl.controls.AnimatedButton;
import com.ixbenex.gdl.controls.Callback;
import com.ixbenex.gdl.controls.Control;
import com.ixbenex.gdl.controls.LanguageButton;
import com.ixbenex.gdl.controls.SimpleButton;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.ConfigReader;
import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.LanguageManager;
import com.ixbenex.gdl.engine.SaveManager;
import com.ixbenex.gdl.engine.ViewUtil;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.text.FontManager;
import com.ixbenex.gdl.text.TextLabel;

import java.util.LinkedList;

public class MainMenuScreen implements n {

    /**
     * z正常 is the normal menu; in w微信 only the overlay button takes touches, and that button's
     * callback returns to z正常.
     */
    public static enum MenuState {z正常, w微信};

	com.badlogic.gdx.graphics.g2d.g batch;
    /**
     * Order matters: the touch handler stops at the first control whose hit returns true, so
     * earlier-added buttons win where areas overlap. The overlay button is kept out of this list.
     */
    LinkedList<Control> buttons;
    AnimatedButton playButton, exitButton;
    SimpleButton background, wechatButton;
    LanguageButton languageSelector;
    TextLabel infoText;
    MenuState state;

    GameData game;

    public MainMenuScreen(GameData game) {
    	this.game = game;
        buildMenu();
    }

    @Override
    public void a() {
        // Releases the tp0 page loaded in buildMenu and whichever label is current at that time;
        // earlier labels were already disposed by the language listener.
        AssetLoader.unloadPage(AssetLoader.Page.tp0);
        infoText.dispose();
    }

    @Override
    public void a(float delta) {
        batch.a(Camera.ColorPreset.matrix);

        /*
         * Rendering
         */
        // background
        batch.b();
        background.draw(batch);
        // Buttons are drawn in list order after the background, so later-added ones are drawn over
        // earlier ones.
        for (Control button : buttons)
            button.draw(batch);
        batch.d();

        // The label draws without a batch argument, between the two batch sections, so the overlay
        // drawn after it covers it in w微信.
        infoText.draw();

        if (state == MenuState.w微信) {
            batch.b();
            wechatButton.draw(batch);
            batch.d();
        }
    }

    public void buildMenu() {
        batch = GameRenderer.batch;
        buttons = new LinkedList<Control>();
        // tp0 must be loaded before any tex0 region lookup below.
        AssetLoader.loadPage(AssetLoader.Page.tp0);

        // background
        background = new SimpleButton(AssetLoader.tex0.a("jm"));
        background.setPosition(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));

        // playButton
        playButton = new AnimatedButton(
                AssetLoader.tex0.a("an"),
                AssetLoader.tex0.a("an2"));
        buttons.add(playButton);
        playButton.setPosition(ViewUtil.addOffsetX(322), ViewUtil.addOffsetY(188));
        playButton.setListener(new Callback() {
            public void onAction() {
                // The guard keeps repeated taps from queuing more than one screen during a
                // transition.
                if (!GameRenderer.transitioning) {
                    AudioManager.playEffect(0);
                    // go to the map or the level screen
                    if (SaveManager.loaded) {
                        MapScreen map = new MapScreen(game);
                        game.actors.add(map);
                        GameRenderer.transitioning = true;

                    } else {
                        // Without a loaded save the player sees LevelScreen first, whose own
                        // callback later queues the MapScreen; with one, the branch above goes
                        // straight to the map.
                        LevelScreen level = new LevelScreen(game);
                        game.actors.add(level);
                        GameRenderer.transitioning = true;
                    }
                }
            }
        });

        // exitButton
        exitButton = new AnimatedButton(
                AssetLoader.tex0.a("tuichu"),
                AssetLoader.tex0.a("tuichu2"));
        exitButton.setPosition(ViewUtil.addOffsetX(27),
                ViewUtil.addOffsetY(394));
        buttons.add(exitButton);

        exitButton.setListener(new Callback() {
            public void onAction() {
                AudioManager.playEffect(0);
                // Saving comes before System.exit(0), which ends the process, so progress is
                // written while the app is still running.
                SaveManager.save();
                Gdx.app.d();
                System.exit(0);
            }
        });

        // Six regions are passed, one per language option.
        languageSelector = new LanguageButton(AssetLoader.tex0.a("zhongwen"),
                AssetLoader.tex0.a("yingwen"),
                AssetLoader.tex0.a("dewen"),
                AssetLoader.tex0.a("fawen"),
                AssetLoader.tex0.a("riwen"),
                AssetLoader.tex0.a("hanwen"));
        languageSelector.setPosition(ViewUtil.addOffsetX(645), ViewUtil.addOffsetY(73));
        buttons.add(languageSelector);

        languageSelector.setListener(new Callback() {
            public void onAction() {
                //this will load the language
                AudioManager.playEffect(1);
                // The font is reloaded before the replacement label is created below.
                FontManager.loadFont("yuyan/strings_");

                // The file name is rebuilt from LanguageManager on every press rather than cached,
                // so B1 is read from whatever language fields are current then.
                ConfigReader reader = new ConfigReader();
                reader.setFileName(LanguageManager.currentLanguage + LanguageManager.localeLanguage + ".xml");
                ac.a element = reader.getElement("B1");

                com.badlogic.gdx.math.g loc = new com.badlogic.gdx.math.g();
                loc.d = element.f("x");
                loc.e = element.f("y");

                //get rid of the old one
                infoText.dispose();
                // The old label was disposed just before this reassignment; once the field is
                // replaced it could no longer be reached for disposal.
                infoText = new TextLabel();
                infoText.setText(element.d(), element.g("s"));
                infoText.rebuild();
                infoText.setColor(com.badlogic.gdx.graphics.b.b);
                infoText.setPosition(loc);

            }
        });

        // info text, positioned from the language file
        ConfigReader reader = new ConfigReader();
        // The initial label uses the same B1 lookup, position and colour as the selector's
        // listener, so both copies must change together.
        reader.setFileName(LanguageManager.currentLanguage + LanguageManager.localeLanguage + ".xml");
        ac.a element = reader.getElement("B1");

        com.badlogic.gdx.math.g loc = new com.badlogic.gdx.math.g();
        loc.d = element.f("x");
        loc.e = element.f("y");

        infoText = new TextLabel();
        infoText.setText(element.d(), element.g("s"));
        infoText.rebuild();
        infoText.setColor(com.badlogic.gdx.graphics.b.b);
        infoText.setPosition(loc);

        // Not added to buttons: it is drawn and hit-tested only while state is w微信.
        wechatButton = new SimpleButton(AssetLoader.tex0.a("weixinghao"));
        wechatButton.setPosition(ViewUtil.addOffsetX(271), ViewUtil.addOffsetY(111));
        wechatButton.setListener(new Callback(){
            public void onAction(){
                // Tapping the overlay closes it by returning to z正常, which routes touches to the
                // buttons list again.
                state = MenuState.z正常;
            }
        });

        AnimatedButton gg = new AnimatedButton(AssetLoader.tex0.a("gg"),
                AssetLoader.tex0.a("gg2"));
        // The bottom row sits at offset y 9 with x stepping by about 52: 27, 80, 131, 184, 236,
        // 289, 341, 392.
        gg.setPosition(ViewUtil.addOffsetX(27), ViewUtil.addOffsetY(9));
        buttons.add(gg);
        gg.setListener(new Callback() {
            public void onAction() {
                Gdx.net.openURI("https://play.example/store/apps/developer?id=demo-studio&hl=zh-CN");
            }
        });

        AnimatedButton pg = new AnimatedButton(AssetLoader.tex0.a("pg"),
                AssetLoader.tex0.a("pg2"));
        pg.setPosition(ViewUtil.addOffsetX(80), ViewUtil.addOffsetY(9));
        buttons.add(pg);
        pg.setListener(new Callback() {
            public void onAction() {

            }
        });

        AnimatedButton facebook = new AnimatedButton(AssetLoader.tex0.a("ls"),
                AssetLoader.tex0.a("ls2"));
        facebook.setPosition(ViewUtil.addOffsetX(131), ViewUtil.addOffsetY(9));
        buttons.add(facebook);
        facebook.setListener(new Callback() {
            public void onAction() {
                Gdx.net.openURI("https://social.example/demo-studio");
            }
        });

        AnimatedButton sy = new AnimatedButton(AssetLoader.tex0.a("sy"),
                AssetLoader.tex0.a("sy2"));
        sy.setPosition(ViewUtil.addOffsetX(184), ViewUtil.addOffsetY(9));
        buttons.add(sy);
        sy.setListener(new Callback() {
            public void onAction() {

            }
        });

        AnimatedButton wx = new AnimatedButton(AssetLoader.tex0.a("wx"),
                AssetLoader.tex0.a("wx2"));
        wx.setPosition(ViewUtil.addOffsetX(236), ViewUtil.addOffsetY(9));
        buttons.add(wx);
        wx.setListener(new Callback() {
            public void onAction() {
                // Switches to the overlay state; render then draws the overlay button, and the
                // touch handler tests only that button.
                state = MenuState.w微信;
            }
        });

        AnimatedButton wb = new AnimatedButton(AssetLoader.tex0.a("wb"),
                AssetLoader.tex0.a("wb2"));
        wb.setPosition(ViewUtil.addOffsetX(289), ViewUtil.addOffsetY(9));
        buttons.add(wb);
        wb.setListener(new Callback() {
            public void onAction() {
                Gdx.net.openURI("https://microblog.example/u/demo-studio?refer_flag=1001030201_&is_hot=1");
            }
        });

        AnimatedButton yx = new AnimatedButton(AssetLoader.tex0.a("yx"),
                AssetLoader.tex0.a("yx2"));
        yx.setPosition(ViewUtil.addOffsetX(341), ViewUtil.addOffsetY(9));
        buttons.add(yx);
        yx.setListener(new Callback() {
            public void onAction() {

            }
        });

        AnimatedButton xz = new AnimatedButton(AssetLoader.tex0.a("xz"),
                AssetLoader.tex0.a("xz2"));
        xz.setPosition(ViewUtil.addOffsetX(392), ViewUtil.addOffsetY(9));
        buttons.add(xz);
        xz.setListener(new Callback(){
            public void onAction(){
                Gdx.net.openURI("https://files.example/s/demo-download");
            }
        });

        // Installing this processor replaces the previous screen's, so the menu takes input as
        // soon as it is constructed.
        Gdx.input.setInputProcessor(new k() {
            @Override
            public boolean a(int x, int y, int p, int b) {
                float tx, ty;
                // y is subtracted from Gdx.graphics.c() and both axes are multiplied by
                // Viewport.inverseScale; e.g. with c() = 480 and inverseScale 1.5, a touch at
                // (100, 80) becomes (150, 600).
                tx = x * Viewport.inverseScale;
                ty = (Gdx.graphics.c() - y) * Viewport.inverseScale;

                // Until the last line of buildMenu sets state, it is null and neither branch runs.
                if(state == MenuState.z正常) {
                    for (int i = 0; i < buttons.size(); i++) {
                        // The break stops after the first control that reports a hit, so one touch
                        // triggers at most one button in the list.
                        if (buttons.get(i).hit(tx, ty))
                            break;
                    }
                }
                else if(state == MenuState.w微信){
                    wechatButton.hit(tx, ty);
                }

                // Touch-down always reports handled, even when nothing was hit; every other
                // handler returns false.
                return true;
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

        // Set last, after the processor is installed, so touches only reach the buttons once
        // construction is complete.
        state = MenuState.z正常;
    }
}
