/*
 * Runs a level-select map. initialize loads the tp1 page, builds the background, buttons and level
 * nodes, and installs DragHandler and TapHandler as the input processor. The state field links
 * drawing and input. In MAP, a touch hits the home button, hits a level node, or starts a drag
 * whose deltas go to Camera.panCamera. In OVERLAY, DragHandler returns false and a(float) draws
 * the level panel group with the UI camera. A node's callback fills the panel, records
 * game.currentLevel and enters OVERLAY; the play and home listeners queue a new screen in
 * game.actors and set GameRenderer.transitioning, which they and the handlers check before acting.
 */
package com.ixbenex.gdl.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.n;
import com.ixbenex.gdl.view.Camera;
import com.ixbenex.gdl.controls.AnimatedButton;
import com.ixbenex.gdl.controls.Callback;
import com.ixbenex.gdl.controls.Control;
import com.ixbenex.gdl.controls.ImageButton;
import com.ixbenex.gdl.controls.LevelButton;
import com.ixbenex.gdl.controls.SimpleButton;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.ConfigReader;
import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.ViewUtil;
import com.ixbenex.gdl.engine.Viewport;

import java.util.LinkedList;

/**
 * Map screen with two states. In MAP the world can be panned by dragging and level nodes can be
 * tapped. In OVERLAY a level panel is shown over a mask, and only the play and map buttons matter.
 */
public class MapScreen implements n{

    /**
     * Drawn in the world-camera pass before the nodes, at x 0 and addOffsetY(0).
     */
    SimpleButton background;

    /**
     * Drawn only in OVERLAY, in the UI-camera pass, after the mask and before the buttons.
     */
    SimpleButton cloud;

    /**
     * Created with a null region. Only a node callback gives it one, and that same callback is the
     * only place that enters OVERLAY, so it is never drawn without a region.
     */
    ImageButton panel;

    /**
     * Drawn and hit-tested only in MAP, with UI coordinates, and always tested before any level
     * node.
     */
    AnimatedButton homeButton;
    /**
     * playButton and mapButton are drawn only in OVERLAY, and TapHandler hit-tests them only when
     * state is not MAP.
     */
    AnimatedButton playButton;
    AnimatedButton mapButton;

    /**
     * A scratch reference reused while the nodes are built; afterwards it holds node 43.
     */
    LevelButton levelNode;
    /**
     * Kept in creation order. Both drawing and the DragHandler hit test walk the list front to
     * back, so where nodes overlap, the earlier one in the list takes the touch.
     */
    LinkedList<LevelButton> levelNodes;

    /**
     * Sized in initialize from two Gdx.graphics values times Viewport.inverseScale, and drawn
     * first in the OVERLAY pass.
     */
    ImageButton mask;

    /**
     * Taken from GameRenderer.batch in initialize rather than created here; a(float) uses it for
     * both of its passes.
     */
    com.badlogic.gdx.graphics.g2d.g batch;

    /**
     * The last scaled touch point. The four-argument a of DragHandler sets it when a touch hits
     * nothing, and each pan step moves it forward, so every pan step uses only the distance since
     * the previous point.
     */
    public com.badlogic.gdx.math.g lastTouch = new com.badlogic.gdx.math.g();
    /**
     * Scratch point for the current pan step, filled before its difference from lastTouch is
     * taken.
     */
    public com.badlogic.gdx.math.g touchPoint = new com.badlogic.gdx.math.g();

    enum State {
        MAP, OVERLAY
    }

    /**
     * Written by initialize (MAP), by the node callback (OVERLAY) and by mapButton (MAP); read by
     * a(float) and by both handlers.
     */
    private State state;

    /**
     * Supplies unlockedLevel to the nodes, receives currentLevel from the node callback, and holds
     * the actors list that new screens are added to.
     */
    GameData game;

    /**
     * game is stored before initialize runs, because buildLevelNodes reads game.unlockedLevel
     * during setup.
     */
    public MapScreen(GameData game){
        this.game = game;

        initialize();
    }

    /**
     * Builds 43 nodes, numbered 1 to 43, all using the same three regions and sharing one
     * callback. The y argument is Viewport.designHeight minus a distance. For example, node 1
     * passes designHeight - 113 through ViewUtil.addOffsetY.
     */
    private void buildLevelNodes(){

        // The shared callback is not told which node fired it. It reads the static
        // LevelButton.selectedLevel instead, which the node sets to its own level just before it calls
        // back, so the overlay and currentLevel follow the clicked node's number.
        Callback callback = new Callback() {
            @Override
            public void onAction() {

                // A new ConfigReader is made on every click, so the file name prefix is read again
                // each time a node is chosen.
                ConfigReader config = new ConfigReader();
                String filename = config.getElement("ditu").a("lj");

                // The path is the prefix, then the level number, then ".png"; with selectedLevel 7
                // and a prefix p it is p7.png.
                AssetLoader.loadOverlay(filename + LevelButton.selectedLevel + ".png");

                // playButton's listener reads this value later to choose GameScreen for level 1
                // and BattleScreen for any other level.
                game.currentLevel = LevelButton.selectedLevel;

                // The region is built from AssetLoader.overlayImage, which is read only after
                // loadOverlay has run for this level.
                com.badlogic.gdx.graphics.g2d.i region = new com.badlogic.gdx.graphics.g2d.i(AssetLoader.overlayImage);

                panel.setRegion(region);

                // Set last, after the panel has its new region, so the next a(float) call draws
                // the overlay with this level's image.
                state = State.OVERLAY;
            }
        };

        levelNode = new LevelButton(1, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(72,ViewUtil.addOffsetY(Viewport.designHeight-113));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(2, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(94,ViewUtil.addOffsetY(Viewport.designHeight-237));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(3, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(93,ViewUtil.addOffsetY(Viewport.designHeight-359));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(4, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(182,ViewUtil.addOffsetY(Viewport.designHeight-367));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(5, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(190,ViewUtil.addOffsetY(Viewport.designHeight-237));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(6, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(246,ViewUtil.addOffsetY(Viewport.designHeight-303));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(7, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(281,ViewUtil.addOffsetY(Viewport.designHeight-421));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(8, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(345,ViewUtil.addOffsetY(Viewport.designHeight-359));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(9, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(358,ViewUtil.addOffsetY(Viewport.designHeight-269));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(10, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(324,ViewUtil.addOffsetY(Viewport.designHeight-185));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(11, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(267,ViewUtil.addOffsetY(Viewport.designHeight-122));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(12, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(401,ViewUtil.addOffsetY(Viewport.designHeight-113));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(13, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(487,ViewUtil.addOffsetY(Viewport.designHeight-199));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(14, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(456,ViewUtil.addOffsetY(Viewport.designHeight-281));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(15, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(538,ViewUtil.addOffsetY(Viewport.designHeight-269));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(16, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(487,ViewUtil.addOffsetY(Viewport.designHeight-377));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(17, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(608,ViewUtil.addOffsetY(Viewport.designHeight-411));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(18, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(644,ViewUtil.addOffsetY(Viewport.designHeight-301));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(19, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(742,ViewUtil.addOffsetY(Viewport.designHeight-411));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(20, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(776,ViewUtil.addOffsetY(Viewport.designHeight-333));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(21, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(689,ViewUtil.addOffsetY(Viewport.designHeight-237));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(22, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(809,ViewUtil.addOffsetY(Viewport.designHeight-221));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(23, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(909,ViewUtil.addOffsetY(Viewport.designHeight-323));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(24, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1013,ViewUtil.addOffsetY(Viewport.designHeight-311));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(25, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1001,ViewUtil.addOffsetY(Viewport.designHeight-411));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(26, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1125,ViewUtil.addOffsetY(Viewport.designHeight-389));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(27, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1094,ViewUtil.addOffsetY(Viewport.designHeight-265));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(28, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1001,ViewUtil.addOffsetY(Viewport.designHeight-192));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(29, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1104,ViewUtil.addOffsetY(Viewport.designHeight-135));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(30, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1193,ViewUtil.addOffsetY(Viewport.designHeight-221));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(31, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1215,ViewUtil.addOffsetY(Viewport.designHeight-333));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(32, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1258,ViewUtil.addOffsetY(Viewport.designHeight-443));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(33, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1375,ViewUtil.addOffsetY(Viewport.designHeight-389));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(34, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1331,ViewUtil.addOffsetY(Viewport.designHeight-247));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(35, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1428,ViewUtil.addOffsetY(Viewport.designHeight-203));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(36, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1434,ViewUtil.addOffsetY(Viewport.designHeight-111));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(37, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1526,ViewUtil.addOffsetY(Viewport.designHeight-166));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(38, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1515,ViewUtil.addOffsetY(Viewport.designHeight-257));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(39, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1548,ViewUtil.addOffsetY(Viewport.designHeight-323));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(40, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1472,ViewUtil.addOffsetY(Viewport.designHeight-389));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(41, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(1569,ViewUtil.addOffsetY(Viewport.designHeight-403));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(42, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        // Nodes 42 and 43 sit at x 600 and 690, among the middle nodes of the map, but they come
        // last in the list, so they are drawn and hit-tested after all the others.
        levelNode.setPosition(600,ViewUtil.addOffsetY(Viewport.designHeight-185));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        levelNode = new LevelButton(43, AssetLoader.tex1.a("xg4a"), AssetLoader.tex1.a("xg3a"), AssetLoader.tex1.a("xg3b"));
        levelNode.setPosition(690,ViewUtil.addOffsetY(Viewport.designHeight-113));
        levelNodes.add(levelNode);
        levelNode.setListener(callback);

        // Unlock state comes from game.unlockedLevel. Each frame applies it again, so a level
        // unlocked while the map is open (a rewarded video) shows at once.
        for(LevelButton levelNode: levelNodes){
            levelNode.setProgress(game.unlockedLevel);
        }
    }

    /**
     * Unloads the page that initialize loads with AssetLoader.loadPage at its start.
     */
    @Override
    public void a() {
        AssetLoader.unloadPage(AssetLoader.Page.tp1);
    }

    /**
     * Draws in two passes: first the background and level nodes through Camera.worldCamera, then a
     * UI layer through Camera.uiCamera that depends on state. delta is not used.
     */
    @Override
    public void a(float delta) {
        batch.a(Camera.worldCamera.f);
        batch.b();

        background.draw(batch);

        for(LevelButton node: levelNodes){
            node.setProgress(game.unlockedLevel);
            node.draw(batch);
        }

        batch.d();

        // In MAP the UI pass draws the home button alone. In OVERLAY it draws the mask, cloud,
        // play button, map button and panel, in that order, and leaves out the home button.
        switch(state){
            case MAP:
                batch.a(Camera.uiCamera.f);
                batch.b();
                homeButton.draw(batch);
                batch.d();
                break;
            case OVERLAY:
                batch.a(Camera.uiCamera.f);
                batch.b();

                mask.draw(batch);
                cloud.draw(batch);
                playButton.draw(batch);
                mapButton.draw(batch);
                panel.draw(batch);
                batch.d();
                break;
        }
    }

    /**
     * Fills every field that a(float) and the handlers read, and only then installs the handlers.
     * No touch reaches them before levelNodes, state and batch are set.
     */
    public void initialize() {
        // Loaded before the first tex1 lookup below; a() unloads it.
        AssetLoader.loadPage(AssetLoader.Page.tp1);

        background = new SimpleButton(AssetLoader.tex1.a("xg1b"));
        cloud = new SimpleButton(AssetLoader.tex1.a("xg2k"));

        mapButton = new AnimatedButton(AssetLoader.tex1.a("xg6a"), AssetLoader.tex1.a("xg6a2"));
        homeButton = new AnimatedButton(AssetLoader.tex1.a("xg7a"), AssetLoader.tex1.a("xg7a2"));
        playButton = new AnimatedButton(AssetLoader.tex1.a("xg5a"), AssetLoader.tex1.a("xg5a2"));

        panel = new ImageButton(null);
        mask = new ImageButton(AssetLoader.tex1.a("xs"));

        background.setPosition(0,ViewUtil.addOffsetY(0));
        // x is addOffsetX of a top-measured distance. For example, 940 - 738 = 202 for the cloud,
        // and y goes through addOffsetY.
        cloud.setPosition(ViewUtil.addOffsetX(940-738), ViewUtil.addOffsetY(72));
        mapButton.setPosition(ViewUtil.addOffsetX(940-388), ViewUtil.addOffsetY(305));
        homeButton.setPosition(ViewUtil.addOffsetX(940-258), ViewUtil.addOffsetY(385));
        playButton.setPosition(ViewUtil.addOffsetX(940-595), ViewUtil.addOffsetY(86));

        // Positioned the same way as the buttons: 940 - 669 = 271 goes through addOffsetX and 199
        // through addOffsetY. The size 258 by 154 is applied without any offset.
        panel.setPosition(ViewUtil.addOffsetX(940-669), ViewUtil.addOffsetY(199));
        panel.setSize(258,154);

        mask.setPosition(0,0);
        mask.setSize(Gdx.graphics.b()*Viewport.inverseScale,Gdx.graphics.c()*Viewport.inverseScale);

        // Checks transitioning before doing anything, so a second press during a screen change
        // neither plays a sound nor adds a second MainMenuScreen.
        homeButton.setListener(new Callback() {
            @Override
            public void onAction() {
                if(!GameRenderer.transitioning) {
                    AudioManager.playEffect(0);

                    MainMenuScreen menu = new MainMenuScreen(game);
                    game.actors.add(menu);
                    // Set right after the menu is added. The handlers and the play listener check
                    // this flag before acting.
                    GameRenderer.transitioning = true;
                }
            }
        });

        // This listener does not check transitioning. It plays effect 1 and returns to MAP, and
        // leaves currentLevel and the panel region as they were.
        mapButton.setListener(new Callback() {
            @Override
            public void onAction() {
                AudioManager.playEffect(1);

                state = State.MAP;
            }
        });

        playButton.setListener(new Callback() {
            @Override
            public void onAction() {
                // The sound plays before the transitioning check, so it plays even when no screen
                // is added.
                AudioManager.playEffect(0);

                // currentLevel comes from the last node callback. Level 1 opens GameScreen and any
                // other value opens BattleScreen, and each is added only while transitioning is
                // false.
                if(game.currentLevel==1){

                if(!GameRenderer.transitioning) {
                    GameScreen gameScreen = new GameScreen(game);
                    game.actors.add(gameScreen);
                    GameRenderer.transitioning = true;
                }

                }else{

                if(!GameRenderer.transitioning) {

                    BattleScreen battle = new BattleScreen(game);
                    game.actors.add(battle);

                    GameRenderer.transitioning = true;
                }

                }
            }
        });

        // Must be created before buildLevelNodes, which adds to it directly.
        levelNodes = new LinkedList<LevelButton>();
        buildLevelNodes();

        // Starting in MAP means the first draw shows the home button and the first touches can pan
        // or pick a node.
        state = State.MAP;

        // Must be set before the first a(float) call, which uses it at once.
        batch = GameRenderer.batch;

        // In OVERLAY, DragHandler returns false from its three methods, while TapHandler returns
        // true from all three of its methods in every state.
        com.badlogic.gdx.j multiplexer = new com.badlogic.gdx.j();
        multiplexer.a(new DragHandler());
        multiplexer.a(new TapHandler());

        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * Returns true from all three methods. Its only state-dependent work is the hit test of
     * playButton and mapButton, done when state is not MAP and no transition is running.
     */
    private class TapHandler extends com.badlogic.gdx.i {

        @Override
        public boolean a(int x, int y, int pointer) {
            return true;
        }

        @Override
        public boolean a(int x, int y, int pointer, int button) {

            if (state!=State.MAP) {

                if(!GameRenderer.transitioning) {
                    // Converts to the UI space of the overlay buttons: x is scaled, and y is
                    // subtracted from Gdx.graphics.c() and then scaled. With inverseScale 0.5, c()
                    // 800 and a touch at (200, 300), the point is (100, 250).
                    float centerX = x * Viewport.inverseScale;
                    float centerY = (Gdx.graphics.c() - y) * Viewport.inverseScale;

                    // Only the hit tests are run here; their results are not used
                    if (playButton.hit(centerX, centerY)) {

                    } else if (mapButton.hit(centerX, centerY)) {

                    }
                }
            }

            return true;
        }

        @Override
        public boolean b(int x, int y, int pointer, int button) {
            return true;
        }
    }

    /**
     * A touch goes first to the home button, then to the level nodes, and otherwise starts a pan.
     * consumed records that a node took the touch, and it blocks panning until it is cleared
     * again.
     */
    private class DragHandler extends com.badlogic.gdx.i {

        /**
         * True from a node hit until the next call of b or of the four-argument a that gets past
         * the home button test.
         */
        boolean consumed = false;

        @Override
        public boolean a(int x, int y, int pointer) {
            // In OVERLAY this handler does nothing and returns false, so panning stops while the
            // panel is shown.
            if(state==State.OVERLAY){
                return false;
            }

            if(!GameRenderer.transitioning) {
                if(!consumed) {
                    // y is scaled without flipping, the same as when lastTouch is set in the
                    // four-argument a, so the deltas stay consistent. lastTouch (100, 50) and a
                    // scaled point (110, 45) give panCamera(10, -5).
                    touchPoint.d = x * Viewport.inverseScale;
                    touchPoint.e = y * Viewport.inverseScale;

                    Camera.panCamera(touchPoint.d - lastTouch.d, touchPoint.e - lastTouch.e);

                    // Storing the current point makes the next step pan only by the new movement,
                    // not from where the touch began.
                    lastTouch.d = touchPoint.d;
                    lastTouch.e = touchPoint.e;
                }
            }

            return true;
        }

        @Override
        public boolean a(int x, int y, int pointer, int button) {

            if(state==State.OVERLAY){
                return false;
            }

            if(!GameRenderer.transitioning) {
                // Level nodes are hit-tested in world coordinates, because they are drawn with the
                // world camera. The home button is tested in scaled screen coordinates with y
                // measured from the opposite edge, because it is drawn with the UI camera.
                float worldX = Camera.toWorldX(x, Camera.worldCamera);
                // The same raw x and y are converted twice below, once per camera, because the
                // nodes and the home button are hit-tested in different spaces.
                float worldY = Camera.toWorldY(y, Camera.worldCamera);

                //Check the home button
                float centerX = x * Viewport.inverseScale;
                float centerY = (Gdx.graphics.c() - y) * Viewport.inverseScale;

                // Tested before the nodes, so the home button wins over any node under it. This
                // return leaves consumed and lastTouch untouched.
                if(homeButton.hit(centerX, centerY)){
                    return true;
                }

                // Cleared before the loop, so a node hit from an earlier touch cannot block
                // panning for this one.
                consumed = false;
                for (LevelButton node : levelNodes) {
                    // The assignment inside the test keeps the hit result. On a hit, consumed
                    // stays true and the method returns at once, so later nodes are not tested and
                    // the three-argument a will not pan.
                    if (consumed = node.hit(worldX, worldY)) {
                        return true;
                    }
                }

                //Panning
                if(!consumed) {
                    // A touch that hit neither the home button nor any node becomes the origin for
                    // the pan steps that follow.
                    lastTouch.d = x * Viewport.inverseScale;
                    lastTouch.e = y * Viewport.inverseScale;

                    consumed = false;
                }
            }

            return true;
        }

        @Override
        public boolean b(int x, int y, int pointer, int button) {
            if(state==State.OVERLAY){
                return false;
            }

            if(!GameRenderer.transitioning) {

                // Clearing consumed here lets the next touch pan again after a node was hit.
                consumed = false;

            }

            return true;
        }
    }
}
