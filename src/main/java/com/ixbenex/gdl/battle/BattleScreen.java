/*
 * Runs one battle level from setup to the choice of the next screen. init, and restartLevel on a
 * replay, read the level's castle layout and battle settings from XML into the shared GameData and
 * the static Battlefield fields. The a(float) override then advances and draws the battle once per
 * frame, using one of four states: START, RUNNING, PAUSED or ENDED. Three inner handlers,
 * registered together in init, turn touches into castle selection chains, troop sends, castle
 * drags, pause-menu presses and the exit after the end animation. The screen and its handlers
 * share mutable fields such as state, selectionChain, draggedUnit, currentUnit and the touch
 * coordinates. The state field decides which handler acts on a touch.
 */
package com.ixbenex.gdl.battle;

import com.badlogic.gdx.Gdx;
import com.a.a.k;
import com.a.a.m;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.n;
import com.badlogic.gdx.utils.ac;
import com.ixbenex.gdl.ads.AdManager;
import com.ixbenex.gdl.core.Battlefield;
import com.ixbenex.gdl.view.Camera;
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

    /**
     * Shared game data: castles, castleCount, liveUnits, boss, the level counters and the actors
     * list that receives the next screen. init and restartLevel rewrite its castles from the level
     * file, and every frame reads and updates it.
     */
    private GameData level;

    /**
     * 游戏中的城堡数组，这些城堡是游戏中的可控制的对象
     */
    private Castle[] units;

    /**
     * START shows the opening animation until its listener switches to RUNNING. The pause icon
     * moves RUNNING to PAUSED and the resume button moves it back. checkTransition moves RUNNING
     * to ENDED. Each state has its own branch in the frame method.
     */
    private enum GameState {
        START, RUNNING, PAUSED, ENDED
    };

    /**
     * Only SINGLE_TOUCH has a case in UnitTouchHandler's switches; with any other value those
     * switches reach default and do nothing further.
     */
    private enum TouchMode {
        SINGLE_TOUCH, DOUBLE_TOUCH, MULTI_TOUCH
    };

    /**
     * Scratch reference reused by updateUnitAngles, sendChainTroops and the touch handlers. Each
     * of them overwrites it, so its value carries no meaning from one call to the next.
     */
    private Castle currentUnit;

    /**
     * 游戏中其余的某个城堡，这个对象主要用来和当前城堡进行交互逻辑的配合
     */
    private Castle otherUnit;

    /**
     * Castle under the finger when a selection is released. sendChainTroops starts its layered
     * search from it and first removes it from selectionChain.
     */
    private Castle selectedUnit;

    /**
     * 生成对象的倒计时计数器
     */
    private Countdown spawner;

    /**
     * Read by the frame method to pick a branch and by all three input handlers to decide whether
     * to act. It is set by init, restartLevel, the start-animation listener, the pause icon, the
     * resume button and checkTransition.
     */
    private GameState state;

    /**
     * Set true only when checkTransition ends the battle because the demon side is gone.
     * EndHandler reads it on level 43 to choose the story screen over the map.
     */
    private boolean won;

    /**
     * Text panels built in init from elements D1 (this one) and E1 (rightInfoPanel) of the
     * language XML. They are drawn only in the PAUSED branch, after mainBatch.d().
     */
    private TextLabel leftInfoPanel;

    private TextLabel rightInfoPanel;

    /**
     * Touch position in design coordinates, written by every pointer handler before its hit tests.
     * x is scaled by Viewport.inverseScale; y is first flipped against Gdx.graphics.c() and then
     * scaled.
     */
    float touchWorldX, touchWorldY;

    /**
     * 开始动画
     */
    h startAtlas;

    /**
     * Start animation objects, built in init from donghua/ks.atlas and donghua/ks.json and used
     * only in the START branch. init and restartLevel call startState.a with kaishi_ plus
     * localeLanguage.
     */
    com.a.a.b startState;

    k startSkeleton;

    /**
     * End animation objects, built in init from donghua/js.atlas and donghua/js.json and used only
     * in the ENDED branch. checkTransition passes sb_ plus the locale on a loss and sl_ plus the
     * locale on a win.
     */
    h endAtlas;

    com.a.a.b endState;

    k endSkeleton;

    /**
     * One renderer and one skeletonBatch serve both the start and the end animations; a() calls
     * skeletonBatch.c().
     */
    com.a.a.n skeletonRenderer;

    com.badlogic.gdx.graphics.g2d.f skeletonBatch;

    /**
     * Every branch draws the background first and the foreground last, so the foreground lies over
     * the units. RUNNING skips the foreground while FlashEffect.active is true.
     */
    private SimpleButton mapBackground, mapForeground;

    /**
     * Set to designWidth by designHeight and drawn only in ENDED, between the units and the
     * foreground.
     */
    private ImageButton mask;

    /**
     * Drawn in RUNNING and ENDED; a press on it in RUNNING switches to PAUSED. init first places
     * it at 408,356 and then moves it to the x,y of the level's zanting element.
     */
    private AnimatedButton pauseIcon;

    /**
     * 图标
     */
    private SimpleButton panelBar;

    /**
     * Pause-menu buttons, drawn only in PAUSED and hit-tested by PauseInput; init sets their
     * listeners.
     */
    private AnimatedButton resumeButton;

    private AnimatedButton restartButton;

    private AnimatedButton mapButton;

    /**
     * Starts from AudioManager.enabled. Its listener plays effect 1 and calls
     * AudioManager.resume().
     */
    private ToggleButton volumeButton;

    /**
     * Counts frames in RUNNING, START and ENDED and wraps to 0 on reaching
     * Battlefield.energyTickLimit. With a limit of 30 it runs 1 to 29 and then 0. Every frame,
     * each castle's adjustEnergy receives the current count.
     */
    private int energyCycle = 0;

    /**
     * Counter that wraps the same way against Battlefield.spawnTickLimit. In RUNNING and ENDED it
     * is handed to each castle's onSpawnTick.
     */
    private int spawnCycle = 0;

    /**
     * 以帧为单位的计时器，该计时器不停的累加，累加到最大值（Battlefield.aiTickLimit）时重置，并定时触发生成其余对象。
     */
    private int elapsedFrames = Battlefield.aiTickLimit - 10;

    /**
     * Castles in the current drag, in order. The first is the empire castle first pressed. A new
     * castle is appended only when the current last castle lists its originId in slotIds, and a
     * castle already present is moved to the end.
     */
    private List<Castle> selectionChain = new LinkedList<Castle>();

    /**
     * True from a press on an empire castle until release or cancel. While it is true, the drag
     * handler extends selectionChain and sets aiming.
     */
    private boolean selecting = false;

    /**
     * The shared GameRenderer.batch, assigned in init. Every branch calls b() on it before drawing
     * the map and units and d() after.
     */
    private com.badlogic.gdx.graphics.g2d.g mainBatch;

    /**
     * Created in init with a(1, 1, 1, 1) and passed to each unit's draw; a() calls font.c().
     */
    private com.badlogic.gdx.graphics.g2d.b font;

    /**
     * Set only by the end-animation listener. EndHandler needs it before a tap can leave the
     * battle, and init and restartLevel reset it.
     */
    boolean endAnimDone = false;

    /**
     * Castle picked up for a drag. It is set when a one-castle selection is released over a castle
     * while the chained castle shows its spawn icon. It stays set after dragging ends, so the
     * frame method keeps calling drawDrag while showSpawnIcon is true.
     */
    private Castle draggedUnit = null;

    /**
     * @param _level   游戏数据
     */
    public BattleScreen(GameData _level) {

        this.level = _level;

        this.units = level.castles;

        // init builds everything from level, so level must be assigned first; the screen leaves
        // init in START.
        this.init();
    }

    /**
     * @param _id   通过 游戏数据中的 Id 查找游戏中的 选中的游戏对象
     * 
     * @return   返回查找到的 游戏对象
     */
    private Castle findUnitById(int _id) {

        // Linear search over the first castleCount castles, returning the first with a matching
        // originId. init sets originId to index plus one, so id 3 finds castles[2]. An id of 0, or
        // one above castleCount, matches nothing and gives null.
        for (int i = 0; i < level.castleCount; i++)
            if (level.castles[i].originId == _id)
                return level.castles[i];

        return null;

    }

    /**
     * @param list   通过 列表中的对象深度对 游戏对象列表进行排序，给予游戏中的深度渲染参照标准
     */
    private void sortByDepth(List<Unit> list) {

        // Bubble sort ordering by posY from highest to lowest, so units with larger posY are drawn
        // first, under those with smaller posY. posY 10, 30, 20 ends as 30, 20, 10. The strict <
        // never swaps equal posY, so ties keep their prior order.
        for (int k = list.size() - 1; k >= 1; k--)
            for (int j = 0; j <= k - 1; j++)
                if (list.get(j).posY < list.get(j + 1).posY) {
                    Unit hold = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, hold);
                }

    }

    /**
     * 检查胜负并切换到结束状态
     */
    private void checkTransition() {

        // The flags were refreshed by this frame's draw loop, and the empire test comes first.
        // With no empire unit or castle left the battle is lost, even if the demon side is gone
        // too.
        if (!level.empireUnitsLeft) {

            AudioManager.changeState(AudioManager.State.Switch, 10, 0);
            AudioManager.playEffect(9);
            state = GameState.ENDED;
            won = false;
            endState.a(0, "sb_" + LanguageManager.localeLanguage, false);

        } else if (!level.demonUnitsLeft) {

            // With every demon unit gone, a pending boss or an inactive boss ends the battle as a
            // win. An active boss that is not pending keeps the battle going.
            if (level.boss.spawnPending) {

                state = GameState.ENDED;
                won = true;
                endState.a(0, "sl_" + LanguageManager.localeLanguage, false);

            } else {

                if (!level.boss.active) {

                    state = GameState.ENDED;
                    won = true;
                    endState.a(0, "sl_" + LanguageManager.localeLanguage, false);
                }
            }

            // Runs once the battle has ended in a win. Comparing with currentLevel raises
            // unlockedLevel at most once per level. 43 is the same value EndHandler tests before
            // the story screen.
            if (state == GameState.ENDED) {
                if (level.currentLevel == level.unlockedLevel)
                    if (level.unlockedLevel < 43)
                        level.unlockedLevel++;

                AudioManager.playEffect(8);
            }
        }
    }

    /**
     * 计算每个城堡指向相连城堡的方向
     */
    private void updateUnitAngles() {

        double angle;
        double offset_x;
        double offset_y;

        // For every castle, speedX[j] and speedY[j] get the cosine and sine of an angle computed
        // from the castle's position minus that of neighbour slotIds[j]. The arrays stay parallel
        // to slotIds; sendChainTroops relies on that when it copies slot j into spawnVx and
        // spawnVy.
        for (int i = 0; i < level.castleCount; i++) {

            currentUnit = units[i];

            for (int j = 0; j < currentUnit.slotIds.length; j++) {

                // A 0 ends the slot list, so later slots are never read. A slot id with no
                // matching castle leaves that slot's direction unchanged.
                if (currentUnit.slotIds[j] != 0) {

                    otherUnit = findUnitById(currentUnit.slotIds[j]);

                    if (otherUnit != null) {

                        angle = com.badlogic.gdx.math.b.a(currentUnit.posY - otherUnit.posY, currentUnit.posX - otherUnit.posX);

                        offset_x = Math.cos(angle);
                        offset_y = Math.sin(angle);

                        currentUnit.speedX[j] = (float) offset_x;
                        currentUnit.speedY[j] = (float) offset_y;
                    }

                } else
                    break;
            }
        }
    }

    @Override
    public void a() {

        // Teardown counterpart of init: three asset pages are unloaded, c() is called on the font,
        // the skeleton batch and both atlases, and both text panels are disposed.
        AssetLoader.unloadPage(AssetLoader.Page.tp2);
        AssetLoader.unloadPage(AssetLoader.Page.dt);
        AssetLoader.unloadPage(AssetLoader.Page.gy);

        font.c();
        skeletonBatch.c();

        startAtlas.c();
        endAtlas.c();

        leftInfoPanel.dispose();
        rightInfoPanel.dispose();
    }

    @Override
    public void a(float delta) {

        // mainBatch.a receives Camera.ColorPreset.matrix once per frame, before the state branch;
        // skeletonBatch gets the same value in START and ENDED.
        mainBatch.a(Camera.ColorPreset.matrix);

        if (state == GameState.RUNNING) {

            mainBatch.b();

            // 绘制背景
            mapBackground.draw(mainBatch);
            // 显示特效
            FlashEffect.render(mainBatch);

            // The counters advance once per drawn frame, so their limits are counts of frames.
            energyCycle++;
            spawnCycle++;
            elapsedFrames++;

            if (energyCycle >= Battlefield.energyTickLimit)
                energyCycle = 0;

            if (spawnCycle >= Battlefield.spawnTickLimit)
                spawnCycle = 0;

            // When elapsedFrames reaches aiTickLimit it resets to 0, and the next frame (count
            // 1) triggers the spawner. With aiTickLimit 100 the spawner fires once every 101
            // frames.
            if (elapsedFrames < Battlefield.aiTickLimit) {

                if (elapsedFrames == 1)
                    spawner.tick();

            } else
                elapsedFrames = 0;

            // Each castle is fed both counters and re-added to liveUnits when missing. The removal
            // pass below drops any unit that is not both active and collidable, so a castle is
            // drawn only while both flags are true.
            for (int i = 0; i < level.castleCount; i++) {

                units[i].adjustEnergy(energyCycle);
                units[i].onSpawnTick(spawnCycle);

                // 将城堡加入渲染列表
                if (!level.liveUnits.contains(units[i]))
                    level.liveUnits.add(units[i]);
            }

            // 满足条件时将 boss 加入渲染列表
            if (level.boss.inLevel) {

                // The boss joins liveUnits only when it belongs to this level, is not waiting to
                // spawn, and is both active and collidable. The contains check stops it being
                // added twice.
                if (!level.boss.spawnPending) {

                    if (level.boss.active)
                        if (level.boss.collidable)
                            if (!level.liveUnits.contains(level.boss))
                                level.liveUnits.add(level.boss);
                }

            }

            // 将已死掉的对象去除
            for (int i = 0; i < level.liveUnits.size(); i++) {

                // After a remove, i steps back so the element that slid into slot i is checked
                // too. Without that, the second of two dead units in a row would stay in the list.
                if (!level.liveUnits.get(i).active || !level.liveUnits.get(i).collidable) {

                    level.liveUnits.remove(level.liveUnits.get(i));
                    i--;
                }
            }

            for (int i = 0; i < level.castleCount; i++) {

                units[i].drawAim(mainBatch);
            }

            // Both flags are cleared here and set again during the draw loop. After the loop they
            // tell whether any unit of each faction, castles included, is in liveUnits this frame.
            level.demonUnitsLeft = false;
            level.empireUnitsLeft = false;

            sortByDepth(level.liveUnits);

            // Update and draw share one pass in depth order, so each unit is drawn right after its
            // own update.
            for (final Unit unit : level.liveUnits) {

                unit.update();

                unit.draw(mainBatch, font);

                if (!level.demonUnitsLeft)
                    if (unit.kind == Faction.e恶魔)
                        level.demonUnitsLeft = true;

                if (!level.empireUnitsLeft)
                    if (unit.kind == Faction.d帝国)
                        level.empireUnitsLeft = true;
            }

            // draggedUnit outlives the drag; its drag image shows only while showSpawnIcon is
            // true, which the release handler clears when a drop is used.
            if (draggedUnit != null) {

                if (draggedUnit.showSpawnIcon)
                    draggedUnit.drawDrag(mainBatch);
            }

            // checkTarget runs in a second pass, so every unit has been updated before any target
            // is checked.
            for (Unit unit : level.liveUnits)
                unit.checkTarget();

            pauseIcon.draw(mainBatch);

            // Castle totals per faction are recounted from zero each frame from kind; castles of
            // any other faction are counted in neither total.
            level.empireCastles = 0;
            level.demonCastles = 0;

            for (int i = 0; i < level.castleCount; i++) {

                if (level.castles[i].kind == Faction.d帝国)
                    level.empireCastles++;

                else if (level.castles[i].kind == Faction.e恶魔)
                    level.demonCastles++;
            }

            // 特效播放时不绘制前景
            if (!FlashEffect.active) {

                mapForeground.draw(mainBatch);
            }

            // Runs after the draw loop has refreshed demonUnitsLeft and empireUnitsLeft.
            checkTransition();

            mainBatch.d();

        } else if (state == GameState.START) {

            // START draws only the map and the castles under the start animation; liveUnits is not
            // walked here, so no other unit is drawn or updated.
            mainBatch.b();

            mapBackground.draw(mainBatch);

            energyCycle++;
            spawnCycle++;
            elapsedFrames++;

            if (energyCycle >= Battlefield.energyTickLimit)
                energyCycle = 0;

            if (spawnCycle >= Battlefield.spawnTickLimit)
                spawnCycle = 0;

            // The wrap is stretched by difficulty. With aiTickLimit 120, difficulty 0 resets at
            // 180 and difficulty 1 at 120. START resets the count here without spawning.
            if (elapsedFrames >= Battlefield.aiTickLimit
                    + (1 - Battlefield.difficulty) * Battlefield.aiTickLimit / 2)
                elapsedFrames = 0;

            // START draws the castles and feeds only energyCycle. Units are neither updated nor
            // spawned.
            for (int i = 0; i < level.castleCount; i++) {

                units[i].draw(mainBatch, font);
                units[i].adjustEnergy(energyCycle);
            }

            mapForeground.draw(mainBatch);

            mainBatch.d();

            // startState.a is called with Gdx.graphics.d() and then with startSkeleton. The branch
            // repeats each frame until the listener set in init moves state to RUNNING.
            startState.a(Gdx.graphics.d());
            startState.a(startSkeleton);

            startSkeleton.b();

            // The start animation is drawn after mainBatch.d(), over the battlefield.
            skeletonBatch.a(Camera.ColorPreset.matrix);
            skeletonBatch.a();

            skeletonRenderer.a(skeletonBatch, startSkeleton);

            skeletonBatch.b();

        } else if (state == GameState.PAUSED) {

            mainBatch.b();

            mapBackground.draw(mainBatch);

            // Clearing aiming on every paused frame means no castle aim set before the pause is
            // still set when RUNNING resumes.
            for (int i = 0; i < level.castleCount; i++) {

                level.castles[i].aiming = false;
            }

            // Units are drawn without update and no counters advance, so the battle stays frozen
            // while paused.
            for (final Unit unit : level.liveUnits) {

                unit.draw(mainBatch, font);
            }

            panelBar.draw(mainBatch);

            resumeButton.draw(mainBatch);
            restartButton.draw(mainBatch);
            mapButton.draw(mainBatch);
            volumeButton.draw(mainBatch);

            mapForeground.draw(mainBatch);

            mainBatch.d();

            // The text panels are drawn after mainBatch.d(), over the pause menu.
            leftInfoPanel.draw();
            rightInfoPanel.draw();

        } else if (state == GameState.ENDED) {

            mainBatch.b();

            mapBackground.draw(mainBatch);

            FlashEffect.render(mainBatch);

            energyCycle++;
            spawnCycle++;
            elapsedFrames++;

            if (energyCycle >= Battlefield.energyTickLimit)
                energyCycle = 0;

            if (spawnCycle >= Battlefield.spawnTickLimit)
                spawnCycle = 0;

            // In ENDED the spawner ticks each time the stretched limit resets the count. With
            // aiTickLimit 100 and difficulty 0 that is every 150 frames; with difficulty 2 the
            // limit is 100 + (-1 * 100) / 2 = 50.
            if (elapsedFrames >= Battlefield.aiTickLimit
                    + (1 - Battlefield.difficulty) * Battlefield.aiTickLimit / 2) {

                elapsedFrames = 0;
                spawner.tick();
            }

            for (int i = 0; i < level.castleCount; i++) {

                units[i].adjustEnergy(energyCycle);
                units[i].onSpawnTick(spawnCycle);

                if (!level.liveUnits.contains(units[i]))
                    level.liveUnits.add(units[i]);

            }

            // 满足条件时将 boss 加入渲染列表
            if (!level.boss.spawnPending) {

                // Unlike RUNNING, ENDED does not test boss.inLevel before adding the boss.
                if (level.boss.active)
                    if (level.boss.collidable)
                        if (!level.liveUnits.contains(level.boss))
                            level.liveUnits.add(level.boss);
            }

            for (int i = 0; i < level.liveUnits.size(); i++) {

                if (!level.liveUnits.get(i).active || !level.liveUnits.get(i).collidable) {

                    level.liveUnits.remove(level.liveUnits.get(i));
                    i--;
                }
            }

            for (int i = 0; i < level.castleCount; i++) {

                units[i].drawAim(mainBatch);
            }

            sortByDepth(level.liveUnits);

            // ENDED keeps updating and drawing units, but it neither recomputes the faction flags
            // nor calls checkTransition, so the result stays fixed.
            for (final Unit unit : level.liveUnits) {

                unit.update();

                unit.draw(mainBatch, font);
            }

            pauseIcon.draw(mainBatch);

            level.empireCastles = 0;
            level.demonCastles = 0;

            for (int i = 0; i < level.castleCount; i++) {

                if (level.castles[i].kind == Faction.d帝国)
                    level.empireCastles++;

                else if (level.castles[i].kind == Faction.e恶魔)
                    level.demonCastles++;
            }

            // The mask goes over the battlefield and under the foreground; the end animation is
            // drawn after mainBatch.d(), over all of it.
            mask.draw(mainBatch);

            mapForeground.draw(mainBatch);

            mainBatch.d();

            // endState is driven like startState in START; the end listener sets endAnimDone,
            // which unlocks EndHandler.
            endState.a(Gdx.graphics.d());
            endState.a(endSkeleton);

            endSkeleton.b();

            skeletonBatch.a(Camera.ColorPreset.matrix);
            skeletonBatch.a();

            skeletonRenderer.a(skeletonBatch, endSkeleton);

            skeletonBatch.b();
        }

    }

    public void init() {

        // Called once per battle start, here and in restartLevel.
        AdManager.prepare();

        // Start animation chain: atlas, then a loader given a(1), then data read from ks.json.
        // startState and startSkeleton are built from that same data, and the skeleton is placed
        // at the view offset.
        startAtlas = new h(Gdx.files.b("donghua/ks.atlas"));
        m startAtlasLoader = new m(startAtlas);
        startAtlasLoader.a(1);
        com.a.a.l startData = startAtlasLoader.a(Gdx.files.b("donghua/ks.json"));
        com.a.a.c startStateData = new com.a.a.c(startData);
        startState = new com.a.a.b(startStateData);
        startSkeleton = new k(startData);
        skeletonRenderer = new com.a.a.n();
        skeletonBatch = new com.badlogic.gdx.graphics.g2d.f();

        startState.a(0, "kaishi_" + LanguageManager.localeLanguage, false);
        startSkeleton.a(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));
        // State leaves START only through the override taking trackIndex and loopCount, which sets
        // RUNNING. The event override plays sounds.
        startState.a(new com.a.a.b.a() {

            @Override
            public void a(int trackIndex) {

            }

            @Override
            public void a(int trackIndex, int loopCount) {

                state = GameState.RUNNING;
            }

            @Override
            public void a(int trackIndex, com.a.a.g event) {

                // Event name sj1 plays effect 13 and sj2 plays effect 14; any other name plays
                // nothing.
                if (event.a().d().equals("sj1"))
                    AudioManager.playEffect(13);
                else if (event.a().d().equals("sj2"))
                    AudioManager.playEffect(14);
            }

            @Override
            public void b(int trackIndex) {

            }
        });

        // Gate for EndHandler; only the end listener below sets it true.
        this.endAnimDone = false;

        endAtlas = new h(Gdx.files.b("donghua/js.atlas"));
        m endAtlasLoader = new m(endAtlas);
        endAtlasLoader.a(1);
        com.a.a.l endData = endAtlasLoader.a(Gdx.files.b("donghua/js.json"));
        com.a.a.c endStateData = new com.a.a.c(endData);
        endState = new com.a.a.b(endStateData);
        endSkeleton = new k(endData);
        endSkeleton.a(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));

        endState.a(new com.a.a.b.a() {

            @Override
            public void a(int trackIndex, com.a.a.g event) {

            }

            @Override
            public void a(int trackIndex) {

            }

            // Sets endAnimDone; the other three overrides of this listener do nothing.
            @Override
            public void a(int trackIndex, int loopCount) {

                endAnimDone = true;
            }

            @Override
            public void b(int trackIndex) {

            }
        });

        // Pages gy and tp2 are loaded before AssetLoader.overlayImage, mapImage and tex2 are read
        // below.
        AssetLoader.loadPage(AssetLoader.Page.gy);
        AssetLoader.loadPage(AssetLoader.Page.tp2);

        mapBackground = new SimpleButton(new i(AssetLoader.overlayImage));
        mapForeground = new SimpleButton(new i(AssetLoader.mapImage));

        mapBackground.setPosition(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));
        mapForeground.setPosition(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));

        // Unit art is prepared once here; restartLevel does not repeat it.
        Soldier.loadFrames();
        Monster.loadAnimations();
        Castle.loadTextures();

        pauseIcon = new AnimatedButton(AssetLoader.tex2.a("ztan0"), AssetLoader.tex2.a("ztan0B"));

        panelBar = new SimpleButton(AssetLoader.tex2.a("zt1k"));

        resumeButton = new AnimatedButton(AssetLoader.tex2.a("zt2a"), AssetLoader.tex2.a("zt2aB"));
        restartButton = new AnimatedButton(AssetLoader.tex2.a("zt3a"), AssetLoader.tex2.a("zt3aB"));
        mapButton = new AnimatedButton(AssetLoader.tex2.a("zt4a"), AssetLoader.tex2.a("zt4aB"));
        volumeButton =
                new ToggleButton(AudioManager.enabled, AssetLoader.tex2.a("zt5a"), AssetLoader.tex2.a("zt6a"));

        // mask starts with no image; region xs is set afterwards and it is sized to designWidth by
        // designHeight.
        mask = new ImageButton(null);
        mask.setRegion(AssetLoader.tex2.a("xs"));
        mask.setPosition(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));
        mask.setSize(Viewport.designWidth, Viewport.designHeight);

        // These design coordinates go through ViewUtil.addOffsetX/Y, so placement follows the view
        // offset; pauseIcon is moved again later from the level file.
        pauseIcon.setPosition(ViewUtil.addOffsetX(408), ViewUtil.addOffsetY(356));

        panelBar.setPosition(ViewUtil.addOffsetX(269), ViewUtil.addOffsetY(90));
        resumeButton.setPosition(ViewUtil.addOffsetX(309), ViewUtil.addOffsetY(269));
        restartButton.setPosition(ViewUtil.addOffsetX(309), ViewUtil.addOffsetY(197));
        mapButton.setPosition(ViewUtil.addOffsetX(326), ViewUtil.addOffsetY(127));
        volumeButton.setPosition(ViewUtil.addOffsetX(410), ViewUtil.addOffsetY(127));

        // Restart is ignored while GameRenderer.transitioning is true, so a replay does not start
        // while a screen change is queued.
        restartButton.setListener(new Callback() {

            @Override
            public void onAction() {

                if (!GameRenderer.transitioning) {

                    AudioManager.playEffect(0);
                    AudioManager.changeState(AudioManager.State.Start, 20, 0);
                    restartLevel();
                }
            }
        });

        // Resume has no transition check and only sets RUNNING after the click sound.
        resumeButton.setListener(new Callback() {

            @Override
            public void onAction() {

                AudioManager.playEffect(0);

                state = GameState.RUNNING;

            }
        });

        // Queues a MapScreen by adding it to level.actors and setting GameRenderer.transitioning.
        // The flag check stops repeated presses from queuing more than one screen.
        mapButton.setListener(new Callback() {

            @Override
            public void onAction() {

                if (!GameRenderer.transitioning) {

                    AudioManager.playEffect(1);
                    AudioManager.changeState(AudioManager.State.Switch, 20, 0);

                    MapScreen nextScreen = new MapScreen(level);
                    level.actors.add(nextScreen);
                    GameRenderer.transitioning = true;

                }
            }
        });

        volumeButton.setListener(new Callback() {

            @Override
            public void onAction() {

                AudioManager.playEffect(1);
                AudioManager.resume();
            }
        });

        // Every castle in the array, not just the first castleCount, gets originId index+1 and the
        // neutral team; castles the level file does not list stay neutral.
        units = level.castles;

        for (int i = 0; i < units.length; i++) {

            units[i].originId = i + 1;
            units[i].setTeam(Faction.z中立);
        }

        // The language file name is currentLanguage followed by localeLanguage and .xml. Elements
        // D1 and E1 give each panel its text, its s value and its x,y position.
        ConfigReader stringsReader = new ConfigReader();
        stringsReader.setFileName(LanguageManager.currentLanguage + LanguageManager.localeLanguage + ".xml");

        ac.a leftTextElement = stringsReader.getElement("D1");

        // Created only when absent, so another run of init reuses the existing label.
        if (leftInfoPanel == null)
            leftInfoPanel = new TextLabel();

        com.badlogic.gdx.math.g leftAnchorPos = new com.badlogic.gdx.math.g();

        leftAnchorPos.d = leftTextElement.f("x");
        leftAnchorPos.e = leftTextElement.f("y");

        leftInfoPanel.setText(leftTextElement.d(), leftTextElement.g("s"));

        leftInfoPanel.rebuild();
        leftInfoPanel.setColor(com.badlogic.gdx.graphics.b.b);
        leftInfoPanel.setPosition(leftAnchorPos);

        leftTextElement.e();

        ac.a rightTextElement = stringsReader.getElement("E1");

        if (rightInfoPanel == null)
            rightInfoPanel = new TextLabel();

        com.badlogic.gdx.math.g rightAnchorPos = new com.badlogic.gdx.math.g();

        rightAnchorPos.d = rightTextElement.f("x");
        rightAnchorPos.e = rightTextElement.f("y");

        rightInfoPanel.setText(rightTextElement.d(), rightTextElement.g("s"));
        rightInfoPanel.rebuild();
        rightInfoPanel.setColor(com.badlogic.gdx.graphics.b.b);

        rightInfoPanel.setPosition(rightAnchorPos);

        // getElement("ditu") is read before setFileName, so it comes from the reader's starting
        // file. Its lj value plus currentLevel then names the level file: a value p and level 7
        // give p7.xml.
        ConfigReader configReader = new ConfigReader();

        ac.a mapElement = configReader.getElement("ditu");
        String levelName = mapElement.a("lj") + level.currentLevel;
        configReader.setFileName(levelName + ".xml");

        ac.a castlesElement = configReader.getElement("chengbao");

        // sl gives the castle count. Elements cb1 to cbN are read into castles[0] to castles[N-1],
        // so the count must not exceed level.castles.length.
        level.castleCount = castlesElement.g("sl");

        for (int i = 0; i < level.castleCount; i++) {

            ac.a castleElement = configReader.getElement("cb" + (i + 1));

            String factionName = castleElement.a("zy");

            // The zy text is compared with each enum constant's toString(). Any other text becomes
            // Faction.z中立.
            if (factionName.equals(Faction.d帝国.toString()))
                level.castles[i].setTeam(Faction.d帝国);

            else if (factionName.equals(Faction.e恶魔.toString()))
                level.castles[i].setTeam(Faction.e恶魔);

            else
                level.castles[i].setTeam(Faction.z中立);

            // File positions are design coordinates shifted by Viewport.offsetX/Y.
            level.castles[i].posX = castleElement.f("x") + Viewport.offsetX;
            level.castles[i].posY = castleElement.f("y") + Viewport.offsetY;

            // Five neighbour slots; every reader of slotIds stops at the first 0.
            level.castles[i].slotIds[0] = castleElement.g("xlcbid_0");
            level.castles[i].slotIds[1] = castleElement.g("xlcbid_1");
            level.castles[i].slotIds[2] = castleElement.g("xlcbid_2");
            level.castles[i].slotIds[3] = castleElement.g("xlcbid_3");
            level.castles[i].slotIds[4] = castleElement.g("xlcbid_4");

            castleElement.e();

            level.castles[i].placeAt(level.castles[i].kind, level.castles[i].posX, level.castles[i].posY);

            // Set after placeAt, which zeroes energy.
            level.castles[i].energy = com.badlogic.gdx.math.b.a(5) + 6;
        }

        // Directions need every castle's final position, so they are computed after the loop has
        // placed them all.
        this.updateUnitAngles();

        // The Battlefield settings are static and replace any earlier level's values.
        // elapsedFrames' field initializer ran before the constructor, so it used the aiTickLimit
        // held before this point.
        ac.a settingsElement = configReader.getElement("shezhi");

        Battlefield.laoguai = settingsElement.h("laoguai");
        Battlefield.energyTickLimit = settingsElement.g("rkjsqsx");
        Battlefield.spawnTickLimit = settingsElement.g("cbjsqsx");
        Battlefield.aiTickLimit = settingsElement.g("aijsqsx");

        Battlefield.troopCount = settingsElement.g("chubingshu");

        Battlefield.difficulty = settingsElement.g("nandu");

        level.boss.resetHealth(settingsElement.g("shengming"));

        ac.a pauseElement = configReader.getElement("zanting");

        pauseIcon.setPosition(ViewUtil.addOffsetX(pauseElement.f("x")), ViewUtil.addOffsetY(pauseElement.f("y")));

        // rollTicks runs for each castle after the settings above are read.
        for (int i = 0; i < level.castleCount; i++)
            level.castles[i].rollTicks();

        mainBatch = GameRenderer.batch;

        font = new com.badlogic.gdx.graphics.g2d.b();
        font.a(1, 1, 1, 1);

        // Units left from an earlier battle are marked inactive before liveUnits is emptied. Every
        // castle is then set active so the frame method re-adds it; an inactive castle would be
        // dropped by the removal pass.
        for (Unit u : level.liveUnits)
            u.active = false;

        level.liveUnits.clear();

        for (Castle c : level.castles)
            c.active = true;

        // A fresh Countdown for this level; restartLevel keeps the same one.
        spawner = new Countdown(level);

        currentUnit = null;

        // UnitTouchHandler returns false outside RUNNING, and PauseInput's touch-down returns
        // false outside PAUSED.
        com.badlogic.gdx.j multi = new com.badlogic.gdx.j();
        multi.a(new UnitTouchHandler());
        multi.a(new PauseInput());
        multi.a(new EndHandler());

        // Gdx.input gets multi, replacing whatever processor was set before.
        Gdx.input.setInputProcessor(multi);

        // START is set last, after everything the frame method draws exists.
        state = GameState.START;

        // boss.initAs gets currentLevel after resetHealth has received the level's shengming
        // value.
        level.boss.initAs(level.currentLevel);
    }

    /**
     * Replays the current level in place: repeats init's level-file loading, castle setup,
     * settings and list reset, then returns to START and calls startState.a again with kaishi_
     * plus the locale. The assets, widgets, listeners, input processors, spawner and font that
     * init created are kept.
     */
    protected void restartLevel() {

        AdManager.prepare();

        // Cleared so EndHandler ignores taps until the new battle's end animation reports.
        endAnimDone = false;

        units = level.castles;

        for (int i = 0; i < units.length; i++) {

            units[i].originId = i + 1;
            units[i].setTeam(Faction.z中立);
        }

        ConfigReader configReader = new ConfigReader();

        ac.a mapElement = configReader.getElement("ditu");
        String levelName = mapElement.a("lj") + level.currentLevel;
        configReader.setFileName(levelName + ".xml");

        ac.a castlesElement = configReader.getElement("chengbao");

        level.castleCount = castlesElement.g("sl");

        for (int i = 0; i < level.castleCount; i++) {

            ac.a castleElement = configReader.getElement("cb" + (i + 1));

            String factionName = castleElement.a("zy");

            if (factionName.equals(Faction.d帝国.toString()))
                level.castles[i].setTeam(Faction.d帝国);

            else if (factionName.equals(Faction.e恶魔.toString()))
                level.castles[i].setTeam(Faction.e恶魔);

            else
                level.castles[i].setTeam(Faction.z中立);

            level.castles[i].posX = castleElement.f("x") + Viewport.offsetX;
            level.castles[i].posY = castleElement.f("y") + Viewport.offsetY;

            level.castles[i].slotIds[0] = castleElement.g("xlcbid_0");
            level.castles[i].slotIds[1] = castleElement.g("xlcbid_1");
            level.castles[i].slotIds[2] = castleElement.g("xlcbid_2");
            level.castles[i].slotIds[3] = castleElement.g("xlcbid_3");
            level.castles[i].slotIds[4] = castleElement.g("xlcbid_4");

            castleElement.e();

            level.castles[i].placeAt(level.castles[i].kind, level.castles[i].posX, level.castles[i].posY);

            level.castles[i].energy = com.badlogic.gdx.math.b.a(5) + 6;
        }

        this.updateUnitAngles();

        ac.a settingsElement = configReader.getElement("shezhi");

        Battlefield.laoguai = settingsElement.h("laoguai");
        Battlefield.energyTickLimit = settingsElement.g("rkjsqsx");
        Battlefield.spawnTickLimit = settingsElement.g("cbjsqsx");
        Battlefield.aiTickLimit = settingsElement.g("aijsqsx");

        Battlefield.troopCount = settingsElement.g("chubingshu");

        Battlefield.difficulty = settingsElement.g("nandu");

        level.boss.resetHealth(settingsElement.g("shengming"));

        ac.a pauseElement = configReader.getElement("zanting");

        pauseIcon.setPosition(ViewUtil.addOffsetX(pauseElement.f("x")), ViewUtil.addOffsetY(pauseElement.f("y")));

        for (int i = 0; i < level.castleCount; i++)
            level.castles[i].rollTicks();

        for (final Unit u : level.liveUnits)
            u.active = false;

        level.liveUnits.clear();

        for (final Unit u : level.castles)
            u.active = true;

        // The opening plays again, and the start listener attached in init brings state back to
        // RUNNING.
        state = GameState.START;

        startState.a(0, "kaishi_" + LanguageManager.localeLanguage, false);

        level.boss.initAs(level.currentLevel);
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // 游戏中 内部类 通信 实现 的接口
    // ///////////////////////////////////////////////////////////////////////////////

    private class EndHandler implements com.badlogic.gdx.k {

        /**
         * Every override here except the four-argument a returns a constant and reads no state.
         */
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

            // Taps are ignored until the end animation reports back through endAnimDone, and while
            // a screen change is pending, so only the first later tap queues a screen.
            if (state == GameState.ENDED && endAnimDone && !GameRenderer.transitioning) {

                // The story screen follows only a win (won true) on level 43. Every other
                // ending returns to the map.
                if (level.currentLevel == 43) {

                    // won matters only on level 43; on a win checkTransition has already raised
                    // unlockedLevel.
                    if (won) {

                        StoryScreen story = new StoryScreen(level);
                        level.actors.add(story);
                        GameRenderer.transitioning = true;

                    } else {

                        MapScreen nextScreen = new MapScreen(level);
                        level.actors.add(nextScreen);
                        GameRenderer.transitioning = true;
                    }

                } else {

                    MapScreen nextScreen = new MapScreen(level);
                    level.actors.add(nextScreen);
                    GameRenderer.transitioning = true;
                }
            }

            return false;
        }
    }

    private class PauseInput implements com.badlogic.gdx.k {

        /**
         * Every override returns a constant except the three pointer methods, which return true
         * only while PAUSED.
         */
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

                // Screen y is flipped against Gdx.graphics.c() and both axes are scaled by
                // inputScale. With c() 800, inputScale 0.5 and screenY 100, y becomes 350.
                touchWorldX = _screenX * Viewport.inverseScale;
                touchWorldY = (Gdx.graphics.c() - _screenY) * Viewport.inverseScale;

                // 判断暂停菜单里面的按钮有没有按下
                if (resumeButton.hit(touchWorldX, touchWorldY))
                    ;

                if (restartButton.hit(touchWorldX, touchWorldY))
                    ;

                if (mapButton.hit(touchWorldX, touchWorldY))
                    ;

                if (volumeButton.hit(touchWorldX, touchWorldY))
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
         * touchIds[0] holds the pointer that began the current selection or drag. Later moves and
         * releases from other pointers are ignored.
         */
        private int touchIds[] = new int[4];

        private TouchMode mode = TouchMode.SINGLE_TOUCH;

        /**
         * Work lists for sendChainTroops (bfsQueue, foundUnits) and for the aiming pass
         * (remaining, frontier, nextFrontier); each use clears them first.
         */
        private List<Castle> bfsQueue = new LinkedList<Castle>();

        private List<Castle> foundUnits = new LinkedList<Castle>();

        private List<Castle> remaining = new LinkedList<Castle>();
        private List<Castle> frontier = new LinkedList<Castle>();
        private List<Castle> nextFrontier = new LinkedList<Castle>();

        /**
         * True while a castle is being dragged. draggedUnit names that castle and stays set after
         * this clears.
         */
        private boolean dragging = false;

        /**
         * 从选中的城堡开始，沿连接关系逐层让选择链中的城堡出兵
         */
        private void sendChainTroops() {

            // Example: chain A, B, C where A lists B and B lists C, with C selected. C is removed
            // and queued; B lists C, so B sends toward C; B is queued next and A sends toward B;
            // the chain is then empty.
            foundUnits.clear();

            bfsQueue.clear();

            selectionChain.remove(selectedUnit);

            bfsQueue.add(selectedUnit);

            // Each outer pass handles one layer. Queued castles are consumed, matching chain
            // castles collect in foundUnits, and those become the next queue.
            while (true) {

                while (0 < bfsQueue.size()) {

                    currentUnit = bfsQueue.get(0);

                    // i-- after removing from selectionChain keeps the next castle from being
                    // skipped. The break stops at the first matching slot, so a castle sends along
                    // one slot only.
                    for (int i = 0; i < selectionChain.size(); i++) {

                        otherUnit = selectionChain.get(i);

                        for (int j = 0; j < otherUnit.slotIds.length; j++) {

                            if (otherUnit.slotIds[j] != 0) {

                                if (otherUnit.slotIds[j] == currentUnit.originId) {

                                    otherUnit.busy = true;

                                    // busy, the spawn count reset, the slot's direction and destId
                                    // together set this castle sending toward currentUnit.
                                    otherUnit.resetSpawnCount();

                                    // slotIds, directionX and directionY are parallel arrays,
                                    // so slot j gives the stored direction toward the neighbour
                                    // found at slot j.
                                    otherUnit.spawnVx = otherUnit.speedX[j];
                                    otherUnit.spawnVy = otherUnit.speedY[j];

                                    otherUnit.destId = currentUnit.originId;

                                    foundUnits.add(otherUnit);
                                    selectionChain.remove(otherUnit);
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

                // Once every chain castle has a destination, aiming is cleared on all castles.
                if (selectionChain.size() <= 0) {

                    for (int i = 0; i < level.castleCount; i++)
                        level.castles[i].aiming = false;

                    return;
                }
            }
        }

        @Override
        public boolean a(int _screenX, int _screenY) {

            return true;
        }

        /**
         * Release handler, active only in RUNNING and only for the pointer in touchIds[0]. A drag
         * is dropped, or a selection turns into a drag, a troop send or nothing. Aiming is cleared
         * in every case.
         */
        @Override
        public boolean b(int _screenX, int _screenY, int _pointer, int _button) {

            if (state == GameState.RUNNING) {
                switch (mode) {

                    case SINGLE_TOUCH:

                        if (touchIds[0] != _pointer)
                            return true;

                        touchWorldX = _screenX * Viewport.inverseScale;
                        touchWorldY = (Gdx.graphics.c() - _screenY) * Viewport.inverseScale;

                        if (dragging) {

                            dragging = false;

                            draggedUnit.stopDrag();

                            // 拖到 boss 身上
                            if (level.boss.active && level.boss.collidable
                                    && level.boss.bounds.a(touchWorldX, touchWorldY)) {

                                // Only an empire castle dropped on the boss calls explode. Any
                                // other drop on the boss just resets the timer and hides the spawn
                                // icon.
                                if (draggedUnit.kind == Faction.d帝国) {

                                    level.boss.explode();
                                    draggedUnit.resetTimer();
                                    draggedUnit.showSpawnIcon = false;

                                    return true;
                                }

                                draggedUnit.resetTimer();
                                draggedUnit.showSpawnIcon = false;

                                return true;
                            }

                            // On a castle, a non-empire dragged castle is spent with no effect,
                            // and an empire one calls startFireAnimation on any other castle.
                            // Dropping an empire castle on itself, or dropping on empty ground,
                            // leaves resetTimer uncalled and showSpawnIcon true.
                            for (int i = 0; i < level.castleCount; i++) {

                                if (units[i].bounds.a(touchWorldX, touchWorldY)) {

                                    if (draggedUnit.kind != Faction.d帝国) {

                                        draggedUnit.resetTimer();
                                        draggedUnit.showSpawnIcon = false;

                                        return true;
                                    }

                                    if (units[i] != draggedUnit) {

                                        units[i].startFireAnimation();
                                        draggedUnit.resetTimer();
                                        draggedUnit.showSpawnIcon = false;

                                        return true;
                                    }
                                }
                            }

                            break;
                        }

                        // If the finger is over any castle, a one-castle chain whose castle shows
                        // its spawn icon becomes a drag. Otherwise troops are sent only when the
                        // finger ends on the chain's last castle. Every release then clears the
                        // chain, selecting and aiming.
                        if (selecting) {

                            for (int i = 0; i < level.castleCount; i++) {

                                if (units[i].bounds.a(touchWorldX, touchWorldY)) {

                                    selectedUnit = units[i];

                                    currentUnit = selectionChain.get(selectionChain.size() - 1);

                                    if (selectionChain.size() == 1 && currentUnit.showSpawnIcon) {

                                        currentUnit.startDrag();

                                        draggedUnit = currentUnit;

                                        dragging = true;

                                        selecting = false;

                                    } else if (currentUnit == selectedUnit) {

                                        sendChainTroops();

                                        break;
                                    }
                                }
                            }

                            selecting = false;
                            selectionChain.clear();

                            for (int i = 0; i < level.castleCount; i++)
                                level.castles[i].aiming = false;

                            break;
                        }

                        // A release with neither a drag nor a selection only clears aiming.
                        for (int i = 0; i < level.castleCount; i++)
                            level.castles[i].aiming = false;

                        break;

                    default:
                        break;
                }

                return true;
            }

            return false;
        }

        /**
         * Drag handler, active only in RUNNING: moves a dragged castle with the finger, or grows
         * selectionChain and re-aims its castles.
         */
        @Override
        public boolean a(int _screenX, int _screenY, int _pointer) {

            if (state == GameState.RUNNING) {

                touchWorldX = _screenX * Viewport.inverseScale;
                touchWorldY = (Gdx.graphics.c() - _screenY) * Viewport.inverseScale;

                switch (mode) {

                    case SINGLE_TOUCH:

                        if (touchIds[0] == _pointer) {

                            if (dragging) {
                                // Dragged Castle
                                draggedUnit.centerDragAt(touchWorldX, touchWorldY);

                            } else {

                                if (!selecting) {

                                    for (int i = 0; i < level.castleCount; i++)
                                        level.castles[i].aiming = false;

                                    return true;
                                }

                                for (int i = 0; i < level.castleCount; i++)
                                    if (units[i].bounds.a(touchWorldX, touchWorldY)) {

                                        // When the last chain castle's kind is Faction.d帝国, the
                                        // castle under the finger is moved or linked. When it is
                                        // not, the chain is cancelled unless the finger is still
                                        // on that last castle.
                                        if (selectionChain.get(selectionChain
                                                .size() - 1).kind == Faction.d帝国) {

                                            // selectionChain has the unit
                                            if (selectionChain.contains(units[i])) {

                                                // move it to the end
                                                selectionChain.remove(units[i]);

                                                selectionChain.add(units[i]);

                                            } else {

                                                // A new castle is linked only if one of the last
                                                // castle's five slots holds its originId. originId
                                                // is never 0, so empty slots cannot match. A castle
                                                // that is not linked cancels the whole selection.
                                                selectedUnit = units[i];

                                                currentUnit =
                                                        selectionChain.get(selectionChain.size() - 1);

                                                if (currentUnit.slotIds[0] == selectedUnit.originId
                                                        || currentUnit.slotIds[1] == selectedUnit.originId
                                                        || currentUnit.slotIds[2] == selectedUnit.originId
                                                        || currentUnit.slotIds[3] == selectedUnit.originId
                                                        || currentUnit.slotIds[4] == selectedUnit.originId) {

                                                    selectionChain.add(units[i]);

                                                } else {

                                                    selecting = false;
                                                    selectionChain.clear();
                                                    for (int l = 0; l < level.castleCount; l++)
                                                        level.castles[l].aiming = false;

                                                    return true;
                                                }
                                            }
                                        } else {

                                            if (selectionChain
                                                    .get(selectionChain.size() - 1) != units[i]) {

                                                selecting = false;
                                                selectionChain.clear();

                                                for (int l = 0; l < level.castleCount; l++)
                                                    level.castles[l].aiming = false;
                                            }
                                        }

                                    }

                                // Aiming pass: the last chain castle aims at the finger unless the
                                // finger is inside it. Then, layer by layer, each remaining castle
                                // that lists a frontier castle aims at that castle's position. For
                                // chain A, B, C where A lists B and B lists C, C aims at the
                                // finger, B at C and A at B.
                                remaining.clear();
                                frontier.clear();
                                nextFrontier.clear();

                                remaining.addAll(selectionChain);

                                if (remaining.size() > 0)
                                    currentUnit = remaining.get(remaining.size() - 1);

                                remaining.remove(currentUnit);

                                if (!currentUnit.bounds.a(touchWorldX, touchWorldY)) {

                                    currentUnit.targetPos.a(touchWorldX, touchWorldY);

                                    currentUnit.aiming = true;

                                } else {

                                    currentUnit.aiming = false;
                                }

                                frontier.add(currentUnit);

                                // 逐层让选择链中的城堡指向其相连的城堡
                                while (remaining.size() > 0) {

                                    for (int k = 0; k < frontier.size(); k++) {

                                        currentUnit = frontier.get(k);

                                        for (int j = 0; j < remaining.size(); j++) {

                                            otherUnit = remaining.get(j);

                                            for (int s : otherUnit.slotIds) {

                                                if (s != 0) {

                                                    if (s == currentUnit.originId) {

                                                        otherUnit.targetPos
                                                                .a(currentUnit.posX, currentUnit.posY);
                                                        otherUnit.aiming = true;
                                                        remaining.remove(otherUnit);
                                                        nextFrontier.add(otherUnit);

                                                        // j-- balances the removal so the next remaining
                                                        // castle is not skipped.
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

        /**
         * Press handler, active only in RUNNING. The pause icon is tested first, so it wins over
         * any castle beneath it, and pausing also ends a drag.
         */
        @Override
        public boolean a(int _screenX, int _screenY, int _pointer, int _button) {

            if (state == GameState.RUNNING) {

                touchWorldX = _screenX * Viewport.inverseScale;
                touchWorldY = (Gdx.graphics.c() - _screenY) * Viewport.inverseScale;

                switch (mode) {

                    case SINGLE_TOUCH:

                        if (pauseIcon.hit(touchWorldX, touchWorldY)) {

                            AudioManager.playEffect(1);

                            state = GameState.PAUSED;

                            dragging = false;

                            for (int i = 0; i < level.castleCount; i++)
                                units[i].aiming = false;

                            return true;
                        }

                        // While dragging, a press on the dragged castle takes it over with this
                        // pointer. A press elsewhere calls stopDrag and leaves the castle's timer
                        // and spawn icon as they were.
                        if (dragging) {

                            if (draggedUnit.bounds.a(touchWorldX, touchWorldY)) {

                                touchIds[0] = _pointer;

                            } else {

                                draggedUnit.stopDrag();

                                dragging = false;

                                return true;

                            }
                        } else {

                            // Starts a chain at the first castle under the finger whose getTeam()
                            // is Faction.d帝国; a press anywhere else does nothing.
                            if (!selecting) {

                                for (int i = 0; i < level.castleCount; i++) {

                                    if (units[i].getTeam() == Faction.d帝国) {

                                        if (units[i].bounds.a(touchWorldX, touchWorldY)) {

                                            selecting = true;
                                            selectionChain.add(units[i]);

                                            touchIds[0] = _pointer;

                                            break;
                                        }
                                    }
                                }

                            } else {

                                // Another press from the same pointer while selecting cancels the
                                // old chain and may start a new one at this point.
                                if (_pointer != touchIds[0])
                                    return true;

                                selecting = false;

                                selectionChain.clear();

                                for (int i = 0; i < level.castleCount; i++)
                                    level.castles[i].aiming = false;

                                for (int i = 0; i < level.castleCount; i++) {

                                    if (units[i].getTeam() == Faction.d帝国) {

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
