package com.ixbenex.gdl.battle;

import com.a.a.k;
import com.a.a.m;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.n;
import com.badlogic.gdx.utils.ac;
import com.ixbenex.gdl.ads.AdManager;
import com.ixbenex.gdl.core.Battlefield;
import com.ixbenex.gdl.core.Constants;
import com.ixbenex.gdl.core.Countdown;
import com.ixbenex.gdl.core.Faction;
import com.ixbenex.gdl.controls.AnimatedButton;
import com.ixbenex.gdl.controls.Callback;
import com.ixbenex.gdl.controls.ImageButton;
import com.ixbenex.gdl.controls.SimpleButton;
import com.ixbenex.gdl.controls.ToggleButton;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.ConfigReader;
import com.ixbenex.gdl.engine.FlashEffect;
import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.LanguageManager;
import com.ixbenex.gdl.engine.ViewUtil;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.text.TextLabel;
import com.ixbenex.gdl.unit.Castle;
import com.ixbenex.gdl.unit.Monster;
import com.ixbenex.gdl.unit.Soldier;
import com.ixbenex.gdl.unit.Unit;

import java.util.LinkedList;
import java.util.List;

public class BattleScreen implements n {

    private GameData level;

    /**
     * 游戏中的城堡数组，这些城堡是游戏中的可控制的对象
     */
    private Castle[] units;

    private enum GameState {
        START, RUNNING, PAUSED, ENDED
    };

    private enum TouchMode {
        SINGLE_TOUCH, DOUBLE_TOUCH, MULTI_TOUCH
    };

    private Castle currentUnit;

    /**
     * 游戏中其余的某个城堡，这个对象主要用来和当前城堡进行交互逻辑的配合
     */
    private Castle otherUnit;

    private Castle selectedUnit;

    /**
     * 生成对象的倒计时计数器
     */
    private Countdown spawner;

    private GameState state;

    private boolean endless;

    private TextLabel leftInfoPanel;

    private TextLabel rightInfoPanel;

    float touchWorldX, touchWorldY;

    /**
     * 开始动画
     */
    h startAtlas;

    com.a.a.b startState;

    k startSkeleton;

    h endAtlas;

    com.a.a.b endState;

    k endSkeleton;

    com.a.a.n skeletonRenderer;

    com.badlogic.gdx.graphics.g2d.f skeletonBatch;

    private SimpleButton leftBackdrop, rightBackdrop;

    private ImageButton xsIcon;

    private AnimatedButton pauseIcon;

    /**
     * 图标
     */
    private SimpleButton hudSprite;

    private AnimatedButton resumeButton;

    private AnimatedButton startButton;

    private AnimatedButton menuButton;

    private ToggleButton quitButton;

    private int cycleA = 0;

    private int cycleB = 0;

    /**
     * 以帧为单位的计时器，该计时器不停的累加，累加到最大值（Battlefield.spawnInterval）时重置，并定时触发生成其余对象。
     */
    private int elapsedFrames = Battlefield.spawnInterval - 10;

    private List<Castle> selectionChain = new LinkedList<Castle>();

    private boolean selecting = false;

    private com.badlogic.gdx.graphics.g2d.g shapeRenderer;

    private com.badlogic.gdx.graphics.g2d.b spriteBatch;

    boolean endAnimDone = false;

    /**
     * Stays set after a drag ends. render draws drag visuals for it only while draggable.
     */
    private Castle draggedUnit = null;

    /**
     * @param _level   游戏数据
     */
    public BattleScreen(GameData _level) {

        this.level = _level;

        this.units = level.castles;

        this.init();
    }

    /**
     * @param _id   通过 游戏数据中的 Id 查找游戏中的 选中的游戏对象
     * 
     * @return   返回查找到的 游戏对象
     */
    private Castle findUnitById(int _id) {

        // Only the first castleCount castles are searched. Returns null when no id matches.
        for (int i = 0; i < level.castleCount; i++)
            if (level.castles[i].id == _id)
                return level.castles[i];

        return null;

    }

    /**
     * @param _chunk   通过 列表中的对象深度对 游戏对象列表进行排序，给予游戏中的深度渲染参照标准
     */
    private void sortByDepth(List<Unit> _chunk) {

        // Bubble sort into descending y, so lower units are drawn later, on top. Units are swapped
        // only on strict less-than, so equal y keeps its order. Lists of 0 or 1 units are left
        // untouched.
        for (int k = _chunk.size() - 1; k >= 1; k--)
            for (int j = 0; j <= k - 1; j++)
                if (_chunk.get(j).y < _chunk.get(j + 1).y) {
                    Unit hold = _chunk.get(j);
                    _chunk.set(j, _chunk.get(j + 1));
                    _chunk.set(j + 1, hold);
                }

    }

    /**
     * 检查胜负并切换到结束状态
     */
    private void checkTransition() {

        // The loss branch is tested first, so a frame with neither empire nor demon units left
        // counts as a loss.
        if (!level.hasEmpire) {

            AudioManager.changeState(AudioManager.State.q切换, 10, 0);
            AudioManager.playEffect(9);
            state = GameState.ENDED;
            endless = false;
            // The end animation name is built from localeLanguage, so js.json must hold an sb_ and
            // an sl_ entry for each locale.
            endState.a(0, "sb_" + LanguageManager.localeLanguage, false);

        } else if (!level.hasDemon) {

            if (level.boss.defeated) {

                state = GameState.ENDED;
                endless = true;
                endState.a(0, "sl_" + LanguageManager.localeLanguage, false);

            } else {

                // With no demon unit left, the battle ends only once the boss is defeated or
                // inactive. While the boss stays active and undefeated, RUNNING continues.
                if (!level.boss.active) {

                    state = GameState.ENDED;
                    endless = true;
                    endState.a(0, "sl_" + LanguageManager.localeLanguage, false);
                }
            }

            // Runs whenever no demon unit remains. Comparing with currentLevel raises
            // unlockedLevel at most once per level. 43 is the same value EndHandler tests before
            // the story screen.
            if (level.currentLevel == level.unlockedLevel)
                if (level.unlockedLevel < 43)
                    level.unlockedLevel++;

            AudioManager.playEffect(8);
        }
    }

    /**
     * 计算每个城堡指向相连城堡的方向
     */
    private void updateUnitAngles() {

        // Fills directionX/directionY with the cosine and sine of one angle, so each pair has
        // length 1. Neighbour ids are 1-based and 0 ends the list. An id that matches no castle
        // leaves its slot unchanged.
        double angle;
        double offset_x;
        double offset_y;

        for (int i = 0; i < level.castleCount; i++) {

            currentUnit = units[i];

            for (int j = 0; j < currentUnit.neighborIds.length; j++) {

                if (currentUnit.neighborIds[j] != 0) {

                    otherUnit = findUnitById(currentUnit.neighborIds[j]);

                    if (otherUnit != null) {

                        angle = com.badlogic.gdx.math.b.a(currentUnit.y - otherUnit.y, currentUnit.x - otherUnit.x);

                        offset_x = Math.cos(angle);
                        offset_y = Math.sin(angle);

                        currentUnit.directionX[j] = (float) offset_x;
                        currentUnit.directionY[j] = (float) offset_y;
                    }

                } else
                    break;
            }
        }
    }

    @Override
    public void a() {

        AssetLoader.unload(AssetLoader.Page.tp2);
        AssetLoader.unload(AssetLoader.Page.dt);
        AssetLoader.unload(AssetLoader.Page.gy);

        spriteBatch.c();

        startAtlas.c();
        endAtlas.c();

        leftInfoPanel.dispose();
        rightInfoPanel.dispose();
    }

    @Override
    public void a(float delta) {

        shapeRenderer.a(Constants.ColorPreset.BACKGROUND);

        // Counters advance once per call and delta is not used, so all timings are counted in
        // frames.
        if (state == GameState.RUNNING) {

            shapeRenderer.b();

            // 绘制背景
            leftBackdrop.draw(shapeRenderer);
            // 显示特效
            FlashEffect.render(shapeRenderer);

            cycleA++;
            cycleB++;
            elapsedFrames++;

            // Each counter wraps to 0 at its limit. A limit of 30 feeds the castles 0 to 29.
            if (cycleA >= Battlefield.cycleALimit)
                cycleA = 0;

            if (cycleB >= Battlefield.cycleBLimit)
                cycleB = 0;

            // When elapsedFrames reaches spawnInterval it resets to 0, and the next frame (count
            // 1) triggers the spawner. With spawnInterval 100 the spawner fires once every 101
            // frames.
            if (elapsedFrames < Battlefield.spawnInterval) {

                if (elapsedFrames == 1)
                    spawner.trigger();

            } else
                elapsedFrames = 0;

            // Castles are re-added every frame. The removal pass below drops them again if they
            // are inactive or dead.
            for (int i = 0; i < level.castleCount; i++) {

                units[i].onCycleA(cycleA);
                units[i].onCycleB(cycleB);

                // 将城堡加入渲染列表
                if (!level.activeUnits.contains(units[i]))
                    level.activeUnits.add(units[i]);
            }

            // 满足条件时将 boss 加入渲染列表
            if (level.boss.appeared) {

                if (!level.boss.defeated) {

                    if (level.boss.active)
                        if (level.boss.alive)
                            if (!level.activeUnits.contains(level.boss))
                                level.activeUnits.add(level.boss);
                }

            }

            // 将已死掉的对象去除
            for (int i = 0; i < level.activeUnits.size(); i++) {

                // remove takes the first equal element. i-- keeps the element that moved into slot
                // i from being skipped.
                if (!level.activeUnits.get(i).active || !level.activeUnits.get(i).alive) {

                    level.activeUnits.remove(level.activeUnits.get(i));
                    i--;
                }
            }

            for (int i = 0; i < level.castleCount; i++) {

                units[i].drawBase(shapeRenderer);
            }

            // Both flags are cleared, then set again from the faction of every active unit in the
            // loop below. checkTransition relies on them being fresh each frame, so moving units
            // count as well as castles.
            level.hasDemon = false;
            level.hasEmpire = false;

            sortByDepth(level.activeUnits);

            for (final Unit unit : level.activeUnits) {

                unit.update();

                unit.draw(shapeRenderer, spriteBatch);

                if (!level.hasDemon)
                    if (unit.faction == Faction.e恶魔)
                        level.hasDemon = true;

                if (!level.hasEmpire)
                    if (unit.faction == Faction.d帝国)
                        level.hasEmpire = true;
            }

            if (draggedUnit != null) {

                if (draggedUnit.draggable)
                    draggedUnit.drawDrag(shapeRenderer);
            }

            for (Unit unit : level.activeUnits)
                unit.drawEffects();

            pauseIcon.draw(shapeRenderer);

            // Counts castles only, rebuilt every frame. Neutral castles are in neither count.
            level.empireCount = 0;
            level.demonCount = 0;

            for (int i = 0; i < level.castleCount; i++) {

                if (level.castles[i].faction == Faction.d帝国)
                    level.empireCount++;

                else if (level.castles[i].faction == Faction.e恶魔)
                    level.demonCount++;
            }

            // 特效播放时不绘制前景
            if (!FlashEffect.active) {

                rightBackdrop.draw(shapeRenderer);
            }

            // Runs after the draw loop has refreshed hasDemon and hasEmpire.
            checkTransition();

            shapeRenderer.d();

        } else if (state == GameState.START) {

            shapeRenderer.b();

            leftBackdrop.draw(shapeRenderer);

            cycleA++;
            cycleB++;
            elapsedFrames++;

            if (cycleA >= Battlefield.cycleALimit)
                cycleA = 0;

            if (cycleB >= Battlefield.cycleBLimit)
                cycleB = 0;

            // The wrap is stretched by difficulty. With spawnInterval 120, difficulty 0 resets at
            // 180 and difficulty 1 at 120. START resets the count here without spawning.
            if (elapsedFrames >= Battlefield.spawnInterval
                    + (1 - Battlefield.difficulty) * Battlefield.spawnInterval / 2)
                elapsedFrames = 0;

            // START draws the castles and feeds only cycleA. Units are neither updated nor
            // spawned.
            for (int i = 0; i < level.castleCount; i++) {

                units[i].draw(shapeRenderer, spriteBatch);
                units[i].onCycleA(cycleA);
            }

            rightBackdrop.draw(shapeRenderer);

            shapeRenderer.d();

            startState.a(com.badlogic.gdx.f.b.d());
            startState.a(startSkeleton);

            startSkeleton.b();

            // The start animation is drawn after shapeRenderer.d(), over the battlefield.
            skeletonBatch.a(Constants.ColorPreset.BACKGROUND);
            skeletonBatch.a();

            skeletonRenderer.a(skeletonBatch, startSkeleton);

            skeletonBatch.b();

        } else if (state == GameState.PAUSED) {

            shapeRenderer.b();

            leftBackdrop.draw(shapeRenderer);

            // PAUSED neither updates units nor advances counters, so the field is frozen. Arrows
            // are hidden each frame.
            for (int i = 0; i < level.castleCount; i++) {

                level.castles[i].showArrow = false;
            }

            for (final Unit unit : level.activeUnits) {

                unit.draw(shapeRenderer, spriteBatch);
            }

            hudSprite.draw(shapeRenderer);

            resumeButton.draw(shapeRenderer);
            startButton.draw(shapeRenderer);
            menuButton.draw(shapeRenderer);
            quitButton.draw(shapeRenderer);

            rightBackdrop.draw(shapeRenderer);

            shapeRenderer.d();

            leftInfoPanel.draw();
            rightInfoPanel.draw();

        } else if (state == GameState.ENDED) {

            shapeRenderer.b();

            leftBackdrop.draw(shapeRenderer);

            FlashEffect.render(shapeRenderer);

            cycleA++;
            cycleB++;
            elapsedFrames++;

            if (cycleA >= Battlefield.cycleALimit)
                cycleA = 0;

            if (cycleB >= Battlefield.cycleBLimit)
                cycleB = 0;

            // After the battle ends, units keep moving and spawning at the stretched interval.
            // checkTransition is not called here, so the state stays ENDED.
            if (elapsedFrames >= Battlefield.spawnInterval
                    + (1 - Battlefield.difficulty) * Battlefield.spawnInterval / 2) {

                elapsedFrames = 0;
                spawner.trigger();
            }

            for (int i = 0; i < level.castleCount; i++) {

                units[i].onCycleA(cycleA);
                units[i].onCycleB(cycleB);

                if (!level.activeUnits.contains(units[i]))
                    level.activeUnits.add(units[i]);

            }

            // 满足条件时将 boss 加入渲染列表
            if (!level.boss.defeated) {

                if (level.boss.active)
                    if (level.boss.alive)
                        if (!level.activeUnits.contains(level.boss))
                            level.activeUnits.add(level.boss);
            }

            for (int i = 0; i < level.activeUnits.size(); i++) {

                if (!level.activeUnits.get(i).active || !level.activeUnits.get(i).alive) {

                    level.activeUnits.remove(level.activeUnits.get(i));
                    i--;
                }
            }

            for (int i = 0; i < level.castleCount; i++) {

                units[i].drawBase(shapeRenderer);
            }

            sortByDepth(level.activeUnits);

            for (final Unit unit : level.activeUnits) {

                unit.update();

                unit.draw(shapeRenderer, spriteBatch);
            }

            pauseIcon.draw(shapeRenderer);

            level.empireCount = 0;
            level.demonCount = 0;

            for (int i = 0; i < level.castleCount; i++) {

                if (level.castles[i].faction == Faction.d帝国)
                    level.empireCount++;

                else if (level.castles[i].faction == Faction.e恶魔)
                    level.demonCount++;
            }

            // Covers the whole design area, drawn over the units and under the foreground
            // backdrop.
            xsIcon.draw(shapeRenderer);

            rightBackdrop.draw(shapeRenderer);

            shapeRenderer.d();

            endState.a(com.badlogic.gdx.f.b.d());
            endState.a(endSkeleton);

            endSkeleton.b();

            skeletonBatch.a(Constants.ColorPreset.BACKGROUND);
            skeletonBatch.a();

            skeletonRenderer.a(skeletonBatch, endSkeleton);

            skeletonBatch.b();
        }

    }

    public void init() {

        AdManager.prepare();

        startAtlas = new h(com.badlogic.gdx.f.e.b("donghua/ks.atlas"));
        m startAtlasLoader = new m(startAtlas);
        startAtlasLoader.a(1);
        com.a.a.l startData = startAtlasLoader.a(com.badlogic.gdx.f.e.b("donghua/ks.json"));
        com.a.a.c startStateData = new com.a.a.c(startData);
        startState = new com.a.a.b(startStateData);
        startSkeleton = new k(startData);
        skeletonRenderer = new com.a.a.n();
        skeletonBatch = new com.badlogic.gdx.graphics.g2d.f();

        startState.a(0, "kaishi_" + LanguageManager.localeLanguage, false);
        startSkeleton.a(ViewUtil.toViewX(0), ViewUtil.toViewY(0));
        startState.a(new com.a.a.b.a() {

            @Override
            public void a(int arg0) {

            }

            // When startState calls back here, START ends and the battle runs.
            @Override
            public void a(int arg0, int arg1) {

                state = GameState.RUNNING;
            }

            @Override
            public void a(int arg0, com.a.a.g arg1) {

                // Named events sj1 and sj2 in the start animation each trigger a sound.
                if (arg1.a().d().equals("sj1"))
                    AudioManager.playEffect(13);
                else if (arg1.a().d().equals("sj2"))
                    AudioManager.playEffect(14);
            }

            @Override
            public void b(int arg0) {

            }
        });

        this.endAnimDone = false;

        endAtlas = new h(com.badlogic.gdx.f.e.b("donghua/js.atlas"));
        m endAtlasLoader = new m(endAtlas);
        endAtlasLoader.a(1);
        com.a.a.l endData = endAtlasLoader.a(com.badlogic.gdx.f.e.b("donghua/js.json"));
        com.a.a.c endStateData = new com.a.a.c(endData);
        endState = new com.a.a.b(endStateData);
        endSkeleton = new k(endData);
        endSkeleton.a(ViewUtil.toViewX(0), ViewUtil.toViewY(0));

        endState.a(new com.a.a.b.a() {

            @Override
            public void a(int arg0, com.a.a.g arg1) {

            }

            @Override
            public void a(int arg0) {

            }

            @Override
            public void a(int arg0, int arg1) {

                endAnimDone = true;
            }

            @Override
            public void b(int arg0) {

            }
        });

        // These pages are loaded before overlayImage, mapImage and tex2 regions are used below.
        AssetLoader.load(AssetLoader.Page.gy);
        AssetLoader.load(AssetLoader.Page.tp2);

        leftBackdrop = new SimpleButton(new i(AssetLoader.overlayImage));
        rightBackdrop = new SimpleButton(new i(AssetLoader.mapImage));

        leftBackdrop.setPosition(ViewUtil.toViewX(0), ViewUtil.toViewY(0));
        rightBackdrop.setPosition(ViewUtil.toViewX(0), ViewUtil.toViewY(0));

        Soldier.loadAssets();
        Monster.loadAssets();
        Castle.loadAssets();

        pauseIcon = new AnimatedButton(AssetLoader.tex2.a("ztan0"), AssetLoader.tex2.a("ztan0B"));

        hudSprite = new SimpleButton(AssetLoader.tex2.a("zt1k"));

        resumeButton = new AnimatedButton(AssetLoader.tex2.a("zt2a"), AssetLoader.tex2.a("zt2aB"));
        startButton = new AnimatedButton(AssetLoader.tex2.a("zt3a"), AssetLoader.tex2.a("zt3aB"));
        menuButton = new AnimatedButton(AssetLoader.tex2.a("zt4a"), AssetLoader.tex2.a("zt4aB"));
        quitButton =
                new ToggleButton(AudioManager.enabled, AssetLoader.tex2.a("zt5a"), AssetLoader.tex2.a("zt6a"));

        xsIcon = new ImageButton(null);
        xsIcon.setRegion(AssetLoader.tex2.a("xs"));
        xsIcon.setPosition(ViewUtil.toViewX(0), ViewUtil.toViewY(0));
        xsIcon.setSize(Viewport.designWidth, Viewport.designHeight);

        // A first position. The level's zanting entry moves the icon again further down.
        pauseIcon.setPosition(ViewUtil.toViewX(408), ViewUtil.toViewY(356));

        hudSprite.setPosition(ViewUtil.toViewX(269), ViewUtil.toViewY(90));
        resumeButton.setPosition(ViewUtil.toViewX(309), ViewUtil.toViewY(269));
        startButton.setPosition(ViewUtil.toViewX(309), ViewUtil.toViewY(197));
        menuButton.setPosition(ViewUtil.toViewX(326), ViewUtil.toViewY(127));
        quitButton.setPosition(ViewUtil.toViewX(410), ViewUtil.toViewY(127));

        startButton.setListener(new Callback() {

            @Override
            public void onAction() {

                // Skipped while a screen change is pending, so a second tap cannot restart or
                // queue twice.
                if (!GameRenderer.transitioning) {

                    AudioManager.playEffect(0);
                    AudioManager.changeState(AudioManager.State.k开始, 20, 0);
                    restartLevel();
                }
            }
        });

        resumeButton.setListener(new Callback() {

            @Override
            public void onAction() {

                AudioManager.playEffect(0);

                state = GameState.RUNNING;

            }
        });

        menuButton.setListener(new Callback() {

            @Override
            public void onAction() {

                // Checking transitioning before setting it keeps repeated taps from adding more
                // than one MapScreen.
                if (!GameRenderer.transitioning) {

                    AudioManager.playEffect(1);
                    AudioManager.changeState(AudioManager.State.q切换, 20, 0);

                    MapScreen nextScreen = new MapScreen(level);
                    level.screens.add(nextScreen);
                    GameRenderer.transitioning = true;

                }
            }
        });

        quitButton.setListener(new Callback() {

            @Override
            public void onAction() {

                AudioManager.playEffect(1);
                AudioManager.resume();
            }
        });

        units = level.castles;

        // Every castle gets a 1-based id and neutral faction. Only the first castleCount are then
        // loaded from the level file, so castleCount must not exceed castles.length.
        for (int i = 0; i < units.length; i++) {

            units[i].id = i + 1;
            units[i].setFaction(Faction.z中立);
        }

        ConfigReader levelSelectReader = new ConfigReader();
        levelSelectReader.setFileName(LanguageManager.currentLanguage + LanguageManager.localeLanguage + ".xml");

        ac.a levelSelectD1 = levelSelectReader.getElement("D1");

        if (leftInfoPanel == null)
            leftInfoPanel = new TextLabel();

        com.badlogic.gdx.math.g leftAnchorPos = new com.badlogic.gdx.math.g();

        leftAnchorPos.d = levelSelectD1.f("x");
        leftAnchorPos.e = levelSelectD1.f("y");

        leftInfoPanel.setText(levelSelectD1.d(), levelSelectD1.g("s"));

        leftInfoPanel.rebuild();
        leftInfoPanel.setColor(com.badlogic.gdx.graphics.b.b);
        leftInfoPanel.setPosition(leftAnchorPos);

        levelSelectD1.e();

        ac.a levelSelectE1 = levelSelectReader.getElement("E1");

        if (rightInfoPanel == null)
            rightInfoPanel = new TextLabel();

        com.badlogic.gdx.math.g rightAnchorPos = new com.badlogic.gdx.math.g();

        rightAnchorPos.d = levelSelectE1.f("x");
        rightAnchorPos.e = levelSelectE1.f("y");

        rightInfoPanel.setText(levelSelectE1.d(), levelSelectE1.g("s"));
        rightInfoPanel.rebuild();
        rightInfoPanel.setColor(com.badlogic.gdx.graphics.b.b);

        rightInfoPanel.setPosition(rightAnchorPos);

        ConfigReader configReader = new ConfigReader();

        ac.a mapFactory = configReader.getElement("ditu");
        String levelName = mapFactory.a("lj") + level.currentLevel;
        configReader.setFileName(levelName + ".xml");

        ac.a castelFactory = configReader.getElement("chengbao");

        level.castleCount = castelFactory.g("sl");

        for (int i = 0; i < level.castleCount; i++) {

            ac.a castelCFactory = configReader.getElement("cb" + (i + 1));

            String ye_str = castelCFactory.a("zy");

            if (ye_str.equals(Faction.d帝国.toString()))
                level.castles[i].setFaction(Faction.d帝国);

            else if (ye_str.equals(Faction.e恶魔.toString()))
                level.castles[i].setFaction(Faction.e恶魔);

            else
                level.castles[i].setFaction(Faction.z中立);

            // Positions from the file are shifted by the viewport offset.
            level.castles[i].x = castelCFactory.f("x") + Viewport.offsetX;
            level.castles[i].y = castelCFactory.f("y") + Viewport.offsetY;

            level.castles[i].neighborIds[0] = castelCFactory.g("xlcbid_0");
            level.castles[i].neighborIds[1] = castelCFactory.g("xlcbid_1");
            level.castles[i].neighborIds[2] = castelCFactory.g("xlcbid_2");
            level.castles[i].neighborIds[3] = castelCFactory.g("xlcbid_3");
            level.castles[i].neighborIds[4] = castelCFactory.g("xlcbid_4");

            castelCFactory.e();

            level.castles[i].setup(level.castles[i].faction, level.castles[i].x, level.castles[i].y);

            // Set after setup, so whatever setup assigns to growthRate is replaced.
            level.castles[i].growthRate = com.badlogic.gdx.math.b.a(5) + 6;
        }

        this.updateUnitAngles();

        ac.a settingFactory = configReader.getElement("shezhi");

        // These Battlefield values are static, so they stay in force until the next level load.
        Battlefield.bossEnabled = settingFactory.h("laoguai");
        Battlefield.cycleALimit = settingFactory.g("rkjsqsx");
        Battlefield.cycleBLimit = settingFactory.g("cbjsqsx");
        Battlefield.spawnInterval = settingFactory.g("aijsqsx");

        Battlefield.troopCount = settingFactory.g("chubingshu");

        Battlefield.difficulty = settingFactory.g("nandu");

        level.boss.setHealth(settingFactory.g("shengming"));

        ac.a pauseFactory = configReader.getElement("zanting");

        pauseIcon.setPosition(ViewUtil.toViewX(pauseFactory.f("x")), ViewUtil.toViewY(pauseFactory.f("y")));

        for (int i = 0; i < level.castleCount; i++)
            level.castles[i].reset();

        shapeRenderer = GameRenderer.sharedBatch;

        spriteBatch = new com.badlogic.gdx.graphics.g2d.b();
        spriteBatch.a(1, 1, 1, 1);

        // Units left from an earlier battle are marked inactive before the list is cleared. All
        // castles are then made active again, including those beyond castleCount.
        for (Unit u : level.activeUnits)
            u.active = false;

        level.activeUnits.clear();

        for (Castle c : level.castles)
            c.active = true;

        spawner = new Countdown(level);

        currentUnit = null;

        // UnitTouchHandler returns false outside RUNNING, and PanHandler's touch-down returns
        // false outside PAUSED.
        com.badlogic.gdx.j multi = new com.badlogic.gdx.j();
        multi.a(new UnitTouchHandler());
        multi.a(new PanHandler());
        multi.a(new EndHandler());

        com.badlogic.gdx.f.d.a(multi);

        // Play begins in START. Only the start animation's callback moves it to RUNNING.
        state = GameState.START;

        level.boss.setLevel(level.currentLevel);
    }

    /**
     * Repeats the level loading from init, so a change to one must be made in the other. Assets,
     * input handlers, spawner and the frame counters all carry over from init.
     */
    protected void restartLevel() {

        AdManager.prepare();

        endAnimDone = false;

        units = level.castles;

        for (int i = 0; i < units.length; i++) {

            units[i].id = i + 1;
            units[i].setFaction(Faction.z中立);
        }

        ConfigReader configReader = new ConfigReader();

        ac.a mapFactory = configReader.getElement("ditu");
        String levelName = mapFactory.a("lj") + level.currentLevel;
        configReader.setFileName(levelName + ".xml");

        ac.a castelFactory = configReader.getElement("chengbao");

        level.castleCount = castelFactory.g("sl");

        for (int i = 0; i < level.castleCount; i++) {

            ac.a castelCFactory = configReader.getElement("cb" + (i + 1));

            String ye_str = castelCFactory.a("zy");

            if (ye_str.equals(Faction.d帝国.toString()))
                level.castles[i].setFaction(Faction.d帝国);

            else if (ye_str.equals(Faction.e恶魔.toString()))
                level.castles[i].setFaction(Faction.e恶魔);

            else
                level.castles[i].setFaction(Faction.z中立);

            level.castles[i].x = castelCFactory.f("x") + Viewport.offsetX;
            level.castles[i].y = castelCFactory.f("y") + Viewport.offsetY;

            level.castles[i].neighborIds[0] = castelCFactory.g("xlcbid_0");
            level.castles[i].neighborIds[1] = castelCFactory.g("xlcbid_1");
            level.castles[i].neighborIds[2] = castelCFactory.g("xlcbid_2");
            level.castles[i].neighborIds[3] = castelCFactory.g("xlcbid_3");
            level.castles[i].neighborIds[4] = castelCFactory.g("xlcbid_4");

            castelCFactory.e();

            level.castles[i].setup(level.castles[i].faction, level.castles[i].x, level.castles[i].y);

            level.castles[i].growthRate = com.badlogic.gdx.math.b.a(5) + 6;
        }

        this.updateUnitAngles();

        ac.a settingFactory = configReader.getElement("shezhi");

        Battlefield.bossEnabled = settingFactory.h("laoguai");
        Battlefield.cycleALimit = settingFactory.g("rkjsqsx");
        Battlefield.cycleBLimit = settingFactory.g("cbjsqsx");
        Battlefield.spawnInterval = settingFactory.g("aijsqsx");

        Battlefield.troopCount = settingFactory.g("chubingshu");

        Battlefield.difficulty = settingFactory.g("nandu");

        level.boss.setHealth(settingFactory.g("shengming"));

        ac.a pauseFactory = configReader.getElement("zanting");

        pauseIcon.setPosition(ViewUtil.toViewX(pauseFactory.f("x")), ViewUtil.toViewY(pauseFactory.f("y")));

        for (int i = 0; i < level.castleCount; i++)
            level.castles[i].reset();

        for (final Unit u : level.activeUnits)
            u.active = false;

        level.activeUnits.clear();

        for (final Unit u : level.castles)
            u.active = true;

        state = GameState.START;

        // Replays the start animation. Its callback moves state back to RUNNING.
        startState.a(0, "kaishi_" + LanguageManager.localeLanguage, false);

        level.boss.setLevel(level.currentLevel);
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // 游戏中 内部类 通信 实现 的接口
    // ///////////////////////////////////////////////////////////////////////////////

    private class EndHandler implements com.badlogic.gdx.k {

        @Override
        public boolean a(int _screenX, int _screenY) {

            return true;

        }

        @Override
        public boolean b(int _screenX, int _screenY, int _pointer, int _button) {

            return false;
        }

        @Override
        public boolean a(int _screenX, int _screenY, int _pointer) {

            return false;
        }

        @Override
        public boolean a(char _character) {

            return true;
        }

        @Override
        public boolean a(int _keycode) {

            return false;
        }

        @Override
        public boolean b(int _keycode) {

            return true;
        }

        @Override
        public boolean c(int _keycode) {

            return true;
        }

        @Override
        public boolean a(int _screenX, int _screenY, int _pointer, int _button) {

            // Taps are ignored until the end animation reports back through endAnimDone. Each
            // later tap queues a screen and sets transitioning.
            if (state == GameState.ENDED && endAnimDone) {

                // The story screen follows only a win (endless true) on level 43. Every other
                // ending returns to the map.
                if (level.currentLevel == 43) {

                    if (endless) {

                        StoryScreen story = new StoryScreen(level);
                        level.screens.add(story);
                        GameRenderer.transitioning = true;

                    } else {

                        MapScreen nextScreen = new MapScreen(level);
                        level.screens.add(nextScreen);
                        GameRenderer.transitioning = true;
                    }

                } else {

                    MapScreen nextScreen = new MapScreen(level);
                    level.screens.add(nextScreen);
                    GameRenderer.transitioning = true;
                }
            }

            return false;
        }
    }

    private class PanHandler implements com.badlogic.gdx.k {

        @Override
        public boolean a(int _screenX, int _screenY) {

            return true;
        }

        @Override
        public boolean b(int _screenX, int _screenY, int _pointer, int _button) {

            if (state == GameState.PAUSED)
                return true;

            return false;
        }

        @Override
        public boolean a(int _screenX, int _screenY, int _pointer, int _button) {

            if (state == GameState.PAUSED) {

                // Screen y is flipped against com.badlogic.gdx.f.b.c() and both axes are scaled by
                // inputScale. With c() 800, inputScale 0.5 and screenY 100, y becomes 350.
                touchWorldX = _screenX * Viewport.inputScale;
                touchWorldY = (com.badlogic.gdx.f.b.c() - _screenY) * Viewport.inputScale;

                // 判断暂停菜单里面的按钮有没有按下
                if (resumeButton.hit(touchWorldX, touchWorldY))
                    ;

                if (startButton.hit(touchWorldX, touchWorldY))
                    ;

                if (menuButton.hit(touchWorldX, touchWorldY))
                    ;

                if (quitButton.hit(touchWorldX, touchWorldY))
                    ;

                return true;
            }

            return false;

        }

        @Override
        public boolean a(int _screenX, int _screenY, int _pointer) {

            return state == GameState.PAUSED;
        }

        @Override
        public boolean a(char _character) {

            return true;
        }

        @Override
        public boolean a(int _keycode) {

            return false;
        }

        @Override
        public boolean b(int _keycode) {

            return true;
        }

        @Override
        public boolean c(int _keycode) {

            return true;
        }
    }

    private class UnitTouchHandler implements com.badlogic.gdx.k {

        /**
         * Only slot 0 is used. It holds the pointer that owns the current selection or drag.
         */
        private int touchIds[] = new int[4];

        /**
         * mode never changes from SINGLE_TOUCH. Any other mode reaches the default case, does
         * nothing and still returns true in RUNNING.
         */
        private TouchMode mode = TouchMode.SINGLE_TOUCH;

        private List<Castle> bfsQueue = new LinkedList<Castle>();

        private List<Castle> foundUnits = new LinkedList<Castle>();

        private List<Castle> remaining = new LinkedList<Castle>();
        private List<Castle> frontier = new LinkedList<Castle>();
        private List<Castle> nextFrontier = new LinkedList<Castle>();

        private boolean dragging = false;

        /**
         * 从选中的城堡开始，沿连接关系逐层让选择链中的城堡出兵
         */
        private void resetSelection() {

            foundUnits.clear();

            bfsQueue.clear();

            // The release target only receives troops, so it is removed from the chain before the
            // search starts from it.
            selectionChain.remove(selectedUnit);

            bfsQueue.add(selectedUnit);

            // Walks outward from the target. A castle still in selectionChain that lists a queued
            // castle among its neighbours is sent toward that castle and is then queued itself.
            // The loop returns only once selectionChain is empty.
            while (true) {

                while (0 < bfsQueue.size()) {

                    currentUnit = bfsQueue.get(0);

                    for (int i = 0; i < selectionChain.size(); i++) {

                        otherUnit = selectionChain.get(i);

                        for (int j = 0; j < otherUnit.neighborIds.length; j++) {

                            if (otherUnit.neighborIds[j] != 0) {

                                if (otherUnit.neighborIds[j] == currentUnit.id) {

                                    otherUnit.dispatching = true;

                                    otherUnit.prepareDispatch();

                                    // neighborIds, directionX and directionY are parallel arrays,
                                    // so slot j gives the stored direction toward the neighbour
                                    // found at slot j.
                                    otherUnit.dispatchDirX = otherUnit.directionX[j];
                                    otherUnit.dispatchDirY = otherUnit.directionY[j];

                                    otherUnit.targetId = currentUnit.id;

                                    foundUnits.add(otherUnit);
                                    selectionChain.remove(otherUnit);
                                    // The current castle was removed from selectionChain, so i--
                                    // keeps the castle that moved into slot i from being skipped.
                                    i--;

                                    break;
                                }

                            } else
                                break;
                        }
                    }

                    bfsQueue.remove(currentUnit);
                }

                bfsQueue.addAll(foundUnits);

                foundUnits.clear();

                if (selectionChain.size() <= 0) {

                    for (int i = 0; i < level.castleCount; i++)
                        level.castles[i].showArrow = false;

                    return;
                }
            }
        }

        @Override
        public boolean a(int _screenX, int _screenY) {

            return true;
        }

        @Override
        public boolean b(int _screenX, int _screenY, int _pointer, int _button) {

            if (state == GameState.RUNNING) {
                switch (mode) {

                    case SINGLE_TOUCH:

                        if (touchIds[0] != _pointer)
                            return true;

                        touchWorldX = _screenX * Viewport.inputScale;
                        touchWorldY = (com.badlogic.gdx.f.b.c() - _screenY) * Viewport.inputScale;

                        if (dragging) {

                            dragging = false;

                            // cancelDrag runs on every release. endDrag and clearing draggable
                            // follow only when the drop lands on the boss or on a castle.
                            draggedUnit.cancelDrag();

                            // 拖到 boss 身上
                            if (level.boss.active && level.boss.alive
                                    && level.boss.hitBounds.a(touchWorldX, touchWorldY)) {

                                // Only an empire castle damages the boss. Any other faction still
                                // has its drag ended.
                                if (draggedUnit.faction == Faction.d帝国) {

                                    level.boss.takeHit();
                                    draggedUnit.endDrag();
                                    draggedUnit.draggable = false;

                                    return true;
                                }

                                draggedUnit.endDrag();
                                draggedUnit.draggable = false;

                                return true;
                            }

                            for (int i = 0; i < level.castleCount; i++) {

                                if (units[i].bounds.a(touchWorldX, touchWorldY)) {

                                    if (draggedUnit.faction != Faction.d帝国) {

                                        draggedUnit.endDrag();
                                        draggedUnit.draggable = false;

                                        return true;
                                    }

                                    // Dropping an empire castle on itself falls through to the
                                    // break, leaving draggable set.
                                    if (units[i] != draggedUnit) {

                                        units[i].receiveDrop();
                                        draggedUnit.endDrag();
                                        draggedUnit.draggable = false;

                                        return true;
                                    }
                                }
                            }

                            break;
                        }

                        if (selecting) {

                            for (int i = 0; i < level.castleCount; i++) {

                                if (units[i].bounds.a(touchWorldX, touchWorldY)) {

                                    selectedUnit = units[i];

                                    // The last castle in selectionChain is where the finger ended
                                    // up. Releasing over it sends the chain's troops there.
                                    // Releasing over any other castle just drops the chain.
                                    currentUnit = selectionChain.get(selectionChain.size() - 1);

                                    // A chain that is still only its starting castle turns into a
                                    // drag if that castle is draggable. The finger must still be
                                    // over some castle.
                                    if (selectionChain.size() == 1 && currentUnit.draggable) {

                                        currentUnit.startDrag();

                                        draggedUnit = currentUnit;

                                        dragging = true;

                                        selecting = false;

                                    } else if (currentUnit == selectedUnit) {

                                        resetSelection();

                                        break;
                                    }
                                }
                            }

                            // Any release while selecting clears the chain, whether or not troops
                            // were sent.
                            selecting = false;
                            selectionChain.clear();

                            for (int i = 0; i < level.castleCount; i++)
                                level.castles[i].showArrow = false;

                            break;
                        }

                        for (int i = 0; i < level.castleCount; i++)
                            level.castles[i].showArrow = false;

                        break;

                    default:
                        break;
                }

                return true;
            }

            return false;
        }

        @Override
        public boolean a(int _screenX, int _screenY, int _pointer) {

            if (state == GameState.RUNNING) {

                touchWorldX = _screenX * Viewport.inputScale;
                touchWorldY = (com.badlogic.gdx.f.b.c() - _screenY) * Viewport.inputScale;

                switch (mode) {

                    case SINGLE_TOUCH:

                        if (touchIds[0] == _pointer) {

                            if (dragging) {
                                // Dragged Castle
                                draggedUnit.dragTo(touchWorldX, touchWorldY);

                            } else {

                                if (!selecting) {

                                    for (int i = 0; i < level.castleCount; i++)
                                        level.castles[i].showArrow = false;

                                    return true;
                                }

                                for (int i = 0; i < level.castleCount; i++)
                                    if (units[i].bounds.a(touchWorldX, touchWorldY)) {

                                        // Links can only be added while the chain's last castle is
                                        // empire. If it is not, the chain is dropped unless the
                                        // finger is still on that castle.
                                        if (selectionChain.get(selectionChain
                                                .size() - 1).faction == Faction.d帝国) {

                                            // selectionChain has the unit
                                            if (selectionChain.contains(units[i])) {

                                                // move it to the end
                                                selectionChain.remove(units[i]);

                                                selectionChain.add(units[i]);

                                            } else {

                                                selectedUnit = units[i];

                                                currentUnit =
                                                        selectionChain.get(selectionChain.size() - 1);

                                                // A castle is appended only if it is one of the five
                                                // neighbour slots of the chain's last castle. Any
                                                // other castle cancels the whole selection.
                                                if (currentUnit.neighborIds[0] == selectedUnit.id
                                                        || currentUnit.neighborIds[1] == selectedUnit.id
                                                        || currentUnit.neighborIds[2] == selectedUnit.id
                                                        || currentUnit.neighborIds[3] == selectedUnit.id
                                                        || currentUnit.neighborIds[4] == selectedUnit.id) {

                                                    selectionChain.add(units[i]);

                                                } else {

                                                    selecting = false;
                                                    selectionChain.clear();
                                                    for (int l = 0; l < level.castleCount; l++)
                                                        level.castles[l].showArrow = false;

                                                    return true;
                                                }
                                            }
                                        } else {

                                            if (selectionChain
                                                    .get(selectionChain.size() - 1) != units[i]) {

                                                selecting = false;
                                                selectionChain.clear();

                                                for (int l = 0; l < level.castleCount; l++)
                                                    level.castles[l].showArrow = false;
                                            }
                                        }

                                    }

                                remaining.clear();
                                frontier.clear();
                                nextFrontier.clear();

                                remaining.addAll(selectionChain);

                                if (remaining.size() > 0)
                                    currentUnit = remaining.get(remaining.size() - 1);

                                remaining.remove(currentUnit);

                                // The last castle's arrow follows the finger and is hidden while
                                // the finger is inside its bounds.
                                if (!currentUnit.bounds.a(touchWorldX, touchWorldY)) {

                                    currentUnit.arrowTarget.a(touchWorldX, touchWorldY);

                                    currentUnit.showArrow = true;

                                } else {

                                    currentUnit.showArrow = false;
                                }

                                frontier.add(currentUnit);

                                // 逐层让选择链中的城堡指向其相连的城堡
                                while (remaining.size() > 0) {

                                    for (int k = 0; k < frontier.size(); k++) {

                                        currentUnit = frontier.get(k);

                                        for (int j = 0; j < remaining.size(); j++) {

                                            otherUnit = remaining.get(j);

                                            for (int s : otherUnit.neighborIds) {

                                                if (s != 0) {

                                                    if (s == currentUnit.id) {

                                                        otherUnit.arrowTarget
                                                                .a(currentUnit.x, currentUnit.y);
                                                        otherUnit.showArrow = true;
                                                        remaining.remove(otherUnit);
                                                        nextFrontier.add(otherUnit);

                                                        j--;

                                                        break;
                                                    }
                                                } else
                                                    break;
                                            }

                                        }
                                    }

                                    frontier.clear();
                                    frontier.addAll(nextFrontier);
                                }
                            }
                        } else
                            return true;

                        break;

                    default:
                        break;
                }

                return true;

            } else {

                return false;
            }
        }

        @Override
        public boolean a(int _screenX, int _screenY, int _pointer, int _button) {

            if (state == GameState.RUNNING) {

                touchWorldX = _screenX * Viewport.inputScale;
                touchWorldY = (com.badlogic.gdx.f.b.c() - _screenY) * Viewport.inputScale;

                switch (mode) {

                    case SINGLE_TOUCH:

                        // The pause icon is checked before drag and selection, so a touch on it
                        // never starts a chain. Pausing also ends any drag and hides all arrows.
                        if (pauseIcon.hit(touchWorldX, touchWorldY)) {

                            AudioManager.playEffect(1);

                            state = GameState.PAUSED;

                            dragging = false;

                            for (int i = 0; i < level.castleCount; i++)
                                units[i].showArrow = false;

                            return true;
                        }

                        if (dragging) {

                            // A new touch keeps the drag only if it lands on the dragged castle.
                            // It then takes over touchIds[0]. Anywhere else cancels the drag.
                            if (draggedUnit.bounds.a(touchWorldX, touchWorldY)) {

                                touchIds[0] = _pointer;

                            } else {

                                draggedUnit.cancelDrag();

                                dragging = false;

                                return true;

                            }
                        } else {

                            if (!selecting) {

                                for (int i = 0; i < level.castleCount; i++) {

                                    if (units[i].getFaction() == Faction.d帝国) {

                                        if (units[i].bounds.a(touchWorldX, touchWorldY)) {

                                            selecting = true;
                                            selectionChain.add(units[i]);

                                            touchIds[0] = _pointer;

                                            break;
                                        }
                                    }
                                }

                            } else {

                                // While a chain is being built, touches from other pointers are
                                // ignored. The owning pointer discards the old chain and may start
                                // a new one from an empire castle.
                                if (_pointer != touchIds[0])
                                    return true;

                                selecting = false;

                                selectionChain.clear();

                                for (int i = 0; i < level.castleCount; i++)
                                    level.castles[i].showArrow = false;

                                for (int i = 0; i < level.castleCount; i++) {

                                    if (units[i].getFaction() == Faction.d帝国) {

                                        if (units[i].bounds.a(touchWorldX, touchWorldY)) {

                                            selecting = true;
                                            selectionChain.add(units[i]);

                                            touchIds[0] = _pointer;

                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        break;

                    default:
                        break;
                }

                return true;

            } else {

                return false;
            }
        }

        @Override
        public boolean a(char _character) {

            return true;
        }

        @Override
        public boolean a(int _keycode) {

            return false;
        }

        @Override
        public boolean b(int _keycode) {

            return true;
        }

        @Override
        public boolean c(int _keycode) {

            return true;
        }
    }
}
