/*
 * Runs one battle level on the shared GameData. loadAssets reads the level XML into the first
 * model.castleCount castles and the Battlefield settings, builds the buttons and two skeleton
 * animations, and installs three input handlers. Each frame, a(float) branches on mode: PAUSED
 * draws a still scene under the pause panel, ENDING keeps units moving beneath the ending
 * animation, and RUNNING or a tutorial advances the tick counters, rebuilds, sorts, updates and
 * draws model.liveUnits, then calls checkMatchEnd. TouchController records drags across linked
 * castles in dragTrail, aims them, and on release sends troops along the chain. The handlers and
 * frame code share mode, touchX/touchY and the scratch castles originCastle, destCastle and
 * pivotCastle.
 */
package com.ixbenex.gdl.battle;

import com.badlogic.gdx.Gdx;
import com.a.a.k;
import com.a.a.m;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.n;
import com.badlogic.gdx.utils.ac;
import com.ixbenex.gdl.controls.AnimatedButton;
import com.ixbenex.gdl.controls.Callback;
import com.ixbenex.gdl.controls.ImageButton;
import com.ixbenex.gdl.controls.SimpleButton;
import com.ixbenex.gdl.controls.ToggleButton;
import com.ixbenex.gdl.core.Battlefield;
import com.ixbenex.gdl.view.Camera;
import com.ixbenex.gdl.core.Countdown;
import com.ixbenex.gdl.core.Faction;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.ConfigReader;
import com.ixbenex.gdl.engine.FlashEffect;
import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.LanguageManager;
import com.ixbenex.gdl.engine.ViewUtil;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.unit.Castle;
import com.ixbenex.gdl.unit.Monster;
import com.ixbenex.gdl.unit.Soldier;
import com.ixbenex.gdl.unit.Unit;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GameScreen implements n {
    /**
     * energyCycle, spawnCycle and aiCycle each grow by one per ENDING or running frame and drop to
     * 0 on reaching their limits. With energyTickLimit 60, adjustEnergy sees 1 through 59 and then
     * 0, once every 60 frames. PAUSED frames leave all three untouched.
     */
    private int energyCycle = 0;
    private int spawnCycle = 0;
    private int aiCycle = 0;

    /**
     * Castles the current drag has passed over, in order. The first is a d帝国 castle hit on
     * touch-down, and each later one is linked from the one before it. A non-d帝国 castle can be
     * added only right after a d帝国 one. The trail is cleared whenever a drag ends or is cancelled.
     */
    private List<Castle> dragTrail = new LinkedList<Castle>();
    /**
     * True from a touch-down on a d帝国 castle until release or cancellation. While it is true,
     * touch-downs from other pointers are swallowed.
     */
    private boolean dragging = false;
    /**
     * Scratch castle references written by updateAngles, sendChainTroops and the touch handlers
     * alike, so a value left by one of them can be seen by the next.
     */
    private Castle originCastle;
    private Castle destCastle;
    private Castle pivotCastle;

    /**
     * Number of hint plays still to go. It is set to 3 before each hint and counted down by the
     * tutorial animation listener, which returns mode to RUNNING at 0.
     */
    int tutorialStep = 0;
    /**
     * Lets startSecondTutorial fire at most once per GameScreen instance: it starts true, and only
     * startSecondTutorial clears it.
     */
    boolean tutorialActive = true;
    /**
     * Set by the ending animation listener. EndInput leaves for MapScreen on a touch only once
     * this is true.
     */
    boolean postGameReady = false;
    /**
     * Last touch position scaled by Viewport.inverseScale, shared by TouchController and
     * PauseInput.
     */
    float touchX;
    float touchY;

    h tutorialAtlas;
    k tutorialSkeleton;
    com.a.a.b tutorialState;
    com.a.a.n skeletonRenderer;
    com.badlogic.gdx.graphics.g2d.f skeletonBatch;

    /**
     * Game state that drives a(float) and all three input handlers; it is set to TUTORIAL1 at the
     * end of loadAssets.
     */
    private GameState mode;
    private GameData model;
    /**
     * Same array as model.castles. Only the first model.castleCount entries are used by the frame
     * code and the touch handlers.
     */
    private Castle[] allCastles;

    private SimpleButton mapBackground;
    private SimpleButton mapForeground;

    h endingAtlas;
    k endingSkeleton;
    com.a.a.b endingState;
    /**
     * True when the sl_ ending starts and false when the sb_ ending starts.
     */
    private boolean endingFinished;
    /**
     * Ticked in the ENDING branch of a(float), each time aiCycle wraps.
     */
    private Countdown countdown;

    private AnimatedButton pauseButton;
    private SimpleButton panelBar;
    private AnimatedButton resumeButton;
    private AnimatedButton mapButton;
    private AnimatedButton homeButton;
    private ToggleButton volumeButton;
    /**
     * Sized to the whole design area. It is drawn over the units in the ENDING branch, beneath
     * mapForeground and the ending animation.
     */
    private ImageButton mask;

    /**
     * Taken from GameRenderer.batch in loadAssets, unlike font, which this screen creates itself
     * and releases in a().
     */
    private com.badlogic.gdx.graphics.g2d.g mainBatch;
    private com.badlogic.gdx.graphics.g2d.b font;

    /**
     * All setup happens in loadAssets, so creating a GameScreen rewrites the castles,
     * model.castleCount and model.liveUnits of the shared model, as well as the static Battlefield
     * settings.
     */
    public GameScreen(GameData model) {
        this.model = model;
        this.allCastles = model.castles;
        loadAssets();
    }

    /**
     * Finds a castle by its id (originId) among the first model.castleCount castles. Returns null when none matches,
     * including for id 0.
     */
    private Castle findCastle(int seq) {
        Castle c = null;
        // Ids are set to index+1 in loadAssets, so id 4 is found at index 3 when castleCount is
        // above 3; an id above castleCount gives null.
        for (int i = 0; i < model.castleCount; i++) {
            if (model.castles[i].originId == seq) { c = model.castles[i]; break; }
        }
        return c;
    }

    /**
     * Bubble sort into descending posY. Each pass swaps neighbours where the first has the smaller
     * posY, so posY values 2, 7, 5 end as 7, 5, 2, and a(float) draws the units with smaller posY
     * later. Units with equal posY are never swapped and keep their order.
     */
    private void sortByDepth(List<Unit> list) {
        for (int sz = list.size() - 1; sz >= 1; sz--) {
            for (int i = 0; i <= sz - 1; i++) {
                Unit u1 = list.get(i);
                Unit u2 = list.get(i + 1);
                if (u1.posY < u2.posY) {
                    list.set(i, u2);
                    list.set(i + 1, u1);
                }
            }
        }
    }

    /**
     * Called from the running branch of a(float) right after empireCastles is recounted. It fires
     * once, on the first such frame where exactly two castles are d帝国: it restarts the hint count
     * at 3, starts dh2 and sets TUTORIAL2.
     */
    private void startSecondTutorial(){
        if(this.tutorialActive==true&&this.model.empireCastles==2){
            this.tutorialStep=3;
            this.tutorialState.a(0,"dh2",false);
            this.mode=GameState.TUTORIAL2;
            this.tutorialActive=false;
        }
    }

    /**
     * Decides whether the match is over, using the flags set in the update loop. If no d帝国 unit is
     * left, the sb_ ending starts with endingFinished false. If no e恶魔 unit is left and the boss
     * is still to come out or no longer active, the sl_ ending starts with endingFinished true. Animation
     * names end with the current locale language.
     */
    private void checkMatchEnd(){
        if(false==this.model.empireUnitsLeft){
            this.mode = GameState.ENDING;
            this.endingFinished=false;
            this.endingState.a(0, "sb_"+ LanguageManager.localeLanguage, false);
        }else if(false==this.model.demonUnitsLeft){
            // A win needs either a pending boss or an inactive one. While the boss is active and
            // not pending, no ending starts, even if no e恶魔 unit was drawn this frame.
            if(this.model.boss.spawnPending){
                this.mode = GameState.ENDING;
                this.endingFinished=true;
                this.endingState.a(0, "sl_"+LanguageManager.localeLanguage, false);
            }else if(false==this.model.boss.active){
                this.mode = GameState.ENDING;
                this.endingFinished=true;
                this.endingState.a(0, "sl_"+LanguageManager.localeLanguage, false);
            }

            // The unlock advances only on a win while playing the newest unlocked level. After the
            // increment the two values differ, so later frames do not advance it again.
            if(mode==GameState.ENDING&&model.currentLevel==model.unlockedLevel){
                model.unlockedLevel++;
            }
        }
    }

    /**
     * Fills each castle's speedX/speedY for every link slot from the castle's own position minus
     * the linked castle's position. Taking cos and sin of one angle gives a vector of length 1.
     * This must run after the positions, slot ids and originId are set, because findCastle matches
     * on originId. sendChainTroops later copies the vector of the slot that links to the target
     * into spawnVx/spawnVy.
     */
    private void updateAngles() {
        double direction;
        for(int i=0; i<model.castleCount; i++) {
            this.pivotCastle = this.allCastles[i];
            int slotIdx = 0;
            // Slots are read until the first 0 or the end of slotIds, so links placed after an
            // empty slot are ignored.
            while(slotIdx<this.pivotCastle.slotIds.length&&0!=this.pivotCastle.slotIds[slotIdx]){
                this.originCastle = findCastle(this.pivotCastle.slotIds[slotIdx]);
                // A link to an id outside the first castleCount castles gives null and leaves that
                // slot's speed values as they were.
                if(null!=this.originCastle){
                    float diffY = pivotCastle.posY - originCastle.posY;
                    float diffX = pivotCastle.posX - originCastle.posX;
                    direction = com.badlogic.gdx.math.b.a(diffY, diffX);
                    double normX = Math.cos(direction);
                    double normY = Math.sin(direction);
                    this.pivotCastle.speedX[slotIdx] = (float) normX;
                    this.pivotCastle.speedY[slotIdx] = (float) normY;
                }
                slotIdx++;
            }
        }
    }

    /**
     * Per-frame entry point. mode picks one of three branches, and each one finishes with
     * mainBatch.d() before any skeleton is drawn.
     */
    @Override
    public void a(float deltaTime) {
        int i;
        int j;

        mainBatch.a(Camera.ColorPreset.matrix);

        //Paused
        if(this.mode==GameState.PAUSED){
            mainBatch.b();
            this.mapBackground.draw(mainBatch);

            // aiming is cleared on every castle, so resuming does not show an aim left over from a
            // drag that was in progress.
            for(i=0;i<this.model.castleCount;i++){
                Castle c = this.allCastles[i];
                c.aiming= false;
            }

            i=0;
            while(i<this.model.liveUnits.size()){
                this.model.liveUnits.get(i).draw(mainBatch, font);
                i++;
            }

            this.panelBar.draw(mainBatch);
            this.resumeButton.draw(mainBatch);
            this.mapButton.draw(mainBatch);
            this.homeButton.draw(mainBatch);
            this.volumeButton.draw(mainBatch);

            this.mapForeground.draw(mainBatch);
            mainBatch.d();
            return;
        }

        //Ending
        if(this.mode==GameState.ENDING){
            mainBatch.b();
            this.mapBackground.draw(mainBatch);
            FlashEffect.render(mainBatch);
            this.energyCycle++;
            this.spawnCycle++;
            this.aiCycle++;

            if(this.energyCycle>=Battlefield.energyTickLimit){
                this.energyCycle=0;
            }

            if(this.spawnCycle>=Battlefield.spawnTickLimit){
                this.spawnCycle=0;
            }

            // The wrap point grows as difficulty falls. With aiTickLimit 100 it is 150 at
            // difficulty 0, 100 at difficulty 1 and 50 at difficulty 2.
            if(this.aiCycle>=Battlefield.aiTickLimit+(1-Battlefield.difficulty)*Battlefield.aiTickLimit/2){
                this.aiCycle=0;
                // Only the ENDING branch ticks the countdown; the running branch resets aiCycle
                // without it.
                this.countdown.tick();
            }

            for(i=0;i<this.model.castleCount;i++){
                this.allCastles[i].adjustEnergy(this.energyCycle);
                this.allCastles[i].onSpawnTick(this.spawnCycle);
                // Castles are put back into liveUnits every frame so the list always holds them, and
                // never twice.
                if(false==this.model.liveUnits.contains(this.allCastles[i])){
                    this.model.liveUnits.add(this.allCastles[i]);
                }
            }

            // Unlike the running branch, inLevel is not required here.
            if(false==this.model.boss.spawnPending&&this.model.boss.active&&this.model.boss.collidable){
                if(false==this.model.liveUnits.contains(this.model.boss)){
                    this.model.liveUnits.add(this.model.boss);
                }
            }

            // Drops units that are inactive or not collidable. i-- re-reads the index that the
            // next unit shifted into, so no neighbour is skipped.
            for(i=0;i<this.model.liveUnits.size();i++){
                if(!this.model.liveUnits.get(i).active||!this.model.liveUnits.get(i).collidable){
                    this.model.liveUnits.remove(this.model.liveUnits.get(i));
                    i--;
                }
            }

            for(i=0;i<this.model.castleCount;i++){
                this.allCastles[i].drawAim(mainBatch);
            }

            // Sorting before update and draw makes the draw order follow posY, including for
            // castles and the boss re-added this frame.
            sortByDepth(this.model.liveUnits);
            j=0;
            while(j<this.model.liveUnits.size()){
                this.model.liveUnits.get(j).update();
                this.model.liveUnits.get(j).draw(mainBatch, font);
                j++;
            }

            this.pauseButton.draw(mainBatch);

            this.model.empireCastles=0;
            this.model.demonCastles=0;
            for(j=0;j<this.model.castleCount;j++){
                // empireCastles and demonCastles are recounted from zero every frame as the number of d帝国 and e恶魔
                // castles.
                if(this.allCastles[j].kind==Faction.d帝国){
                    this.model.empireCastles++;
                }else if(this.allCastles[j].kind==Faction.e恶魔){
                    this.model.demonCastles++;
                }
            }

            // The mask is drawn after the units and the pause button, so it lies over them but
            // beneath mapForeground.
            this.mask.draw(mainBatch);


            this.mapForeground.draw(mainBatch);

            mainBatch.d();

            // The ending skeleton is advanced, posed and drawn through skeletonBatch after
            // mainBatch.d(), so it lies above everything else drawn this frame.
            this.endingState.a(Gdx.graphics.d());
            this.endingState.a(this.endingSkeleton);
            this.endingSkeleton.b();

            this.skeletonBatch.a(Camera.ColorPreset.matrix);
            this.skeletonBatch.a();
            this.skeletonRenderer.a(this.skeletonBatch, this.endingSkeleton);
            this.skeletonBatch.b();
            return;
        }

        //Running and tutorials
        boolean tutorialOverlay = false;

        // During either hint the units still update, while TouchController, which acts only in
        // RUNNING, ignores touches. tutorialOverlay only turns off FlashEffect, forces
        // mapForeground on and holds back startSecondTutorial.
        if(this.mode==GameState.TUTORIAL1||this.mode==GameState.TUTORIAL2){
            tutorialOverlay = true;
        }

        mainBatch.b();
        this.mapBackground.draw(mainBatch);

        if(!tutorialOverlay){
            FlashEffect.render(mainBatch);
        }

        energyCycle++;
        spawnCycle++;
        aiCycle++;

        if(this.energyCycle>=Battlefield.energyTickLimit){
            this.energyCycle=0;
        }

        if(this.spawnCycle>=Battlefield.spawnTickLimit){
            this.spawnCycle=0;
        }

        // In this branch aiCycle wraps without triggering anything.
        if(this.aiCycle>=Battlefield.aiTickLimit+(1-Battlefield.difficulty)*Battlefield.aiTickLimit/2){
            this.aiCycle=0;
        }

        for(i=0;i<this.model.castleCount;i++){
            this.allCastles[i].adjustEnergy(this.energyCycle);
            this.allCastles[i].onSpawnTick(this.spawnCycle);
            if(false==this.model.liveUnits.contains(this.allCastles[i])){
                this.model.liveUnits.add(this.allCastles[i]);
            }
        }

        // The boss joins liveUnits only when it is inLevel, not spawnPending, active and
        // collidable. Once added, the removal pass below takes it out when it stops being active
        // or collidable.
        if(this.model.boss.inLevel&&!this.model.boss.spawnPending&&this.model.boss.active&&this.model.boss.collidable){
            if(false==this.model.liveUnits.contains(this.model.boss)){
                this.model.liveUnits.add(this.model.boss);
            }
        }

        for(i=0;i<this.model.liveUnits.size();i++){
            if(!this.model.liveUnits.get(i).active||!this.model.liveUnits.get(i).collidable){
                this.model.liveUnits.remove(this.model.liveUnits.get(i));
                i--;
            }
        }

        for(i=0;i<this.model.castleCount;i++){
            this.allCastles[i].drawAim(mainBatch);
        }
        // demonUnitsLeft turns true once any drawn unit is e恶魔, and empireUnitsLeft once any is
        // d帝国. They must be cleared before the loop and are read by checkMatchEnd after it.
        this.model.demonUnitsLeft=false;
        this.model.empireUnitsLeft=false;

        sortByDepth(this.model.liveUnits);

        j=0;
        while(j<this.model.liveUnits.size()){
            // Each unit is updated before it is drawn, in sorted order, so units later in the list
            // update after the earlier ones have already moved.
            this.model.liveUnits.get(j).update();
            this.model.liveUnits.get(j).draw(mainBatch, font);
            if(false==this.model.demonUnitsLeft&&this.model.liveUnits.get(j).kind==Faction.e恶魔){
                this.model.demonUnitsLeft=true;
            }

            if(false==this.model.empireUnitsLeft&&this.model.liveUnits.get(j).kind==Faction.d帝国){
                this.model.empireUnitsLeft=true;
            }
            j++;
        }
        // Duels are resolved after every unit has moved, as in BattleScreen.
        for(Unit unit : this.model.liveUnits){
            unit.checkTarget();
        }

        this.pauseButton.draw(mainBatch);

        // These counts are read by checkMatchEnd and startSecondTutorial later in this frame.
        this.model.empireCastles=0;
        this.model.demonCastles=0;
        for(j=0;j<this.model.castleCount;j++){
            if(allCastles[j].kind==Faction.d帝国){
                this.model.empireCastles++;
            }else if(allCastles[j].kind==Faction.e恶魔){
                this.model.demonCastles++;
            }
        }


        // During hints mapForeground is drawn even while FlashEffect is active; otherwise it is
        // hidden while FlashEffect.active is set.
        if(tutorialOverlay||!FlashEffect.active){
            this.mapForeground.draw(mainBatch);
        }

        // checkMatchEnd must run after this frame's update loop and faction counts. tutorialOverlay still
        // holds the mode from the start of the frame.
        checkMatchEnd();

        // Skipped when the frame began in a hint, so TUTORIAL2 cannot be started again while
        // TUTORIAL1 or TUTORIAL2 is playing.
        if(!tutorialOverlay){
            startSecondTutorial();
        }


        mainBatch.d();

        // The mode is checked after checkMatchEnd and startSecondTutorial, so a mode change made
        // this frame already affects whether the hint is drawn. Both branches run the same steps,
        // and the animation set earlier decides whether dh1 or dh2 plays.
        if(this.mode==GameState.TUTORIAL1){
            this.tutorialState.a(Gdx.graphics.d());
            this.tutorialState.a(this.tutorialSkeleton);
            this.tutorialSkeleton.b();

            this.skeletonBatch.a(Camera.ColorPreset.matrix);
            this.skeletonBatch.a();
            this.skeletonRenderer.a(this.skeletonBatch, this.tutorialSkeleton);
            this.skeletonBatch.b();
        }else if(this.mode==GameState.TUTORIAL2){
            this.tutorialState.a(Gdx.graphics.d());
            this.tutorialState.a(this.tutorialSkeleton);
            this.tutorialSkeleton.b();

            this.skeletonBatch.a(Camera.ColorPreset.matrix);
            this.skeletonBatch.a();
            this.skeletonRenderer.a(this.skeletonBatch, this.tutorialSkeleton);
            this.skeletonBatch.b();
        }
    }


    /**
     * Releases what loadAssets set up: the AssetLoader pages, and c() on font, both atlases and
     * skeletonBatch. mainBatch belongs to GameRenderer and is left alone.
     */
    @Override
    public void a() {
        AssetLoader.unloadPage(AssetLoader.Page.tp2);
        AssetLoader.unloadPage(AssetLoader.Page.dt);
        AssetLoader.unloadPage(AssetLoader.Page.gy);
        font.c();
        tutorialAtlas.c();
        endingAtlas.c();
        skeletonBatch.c();
    }

    /**
     * Builds a level from scratch, and the order of the steps matters. First come the skeletons
     * and their listeners, then the textures and buttons, then castle ids and ownership from the
     * level XML. After those come the link vectors, the Battlefield settings, an emptied
     * liveUnits, the input handlers, and finally mode and the boss.
     */
    public void loadAssets() {
        tutorialAtlas = new h(Gdx.files.b("donghua/shouzhi.atlas"));
        m tutorialLoader = new m(tutorialAtlas);
        tutorialLoader.a(1f);
        com.a.a.l tutorialData = tutorialLoader.a(Gdx.files.b("donghua/shouzhi.json"));

        com.a.a.c tutorialStateData = new com.a.a.c(tutorialData);
        this.tutorialState = new com.a.a.b(tutorialStateData);
        this.tutorialSkeleton = new k(tutorialData);
        this.skeletonRenderer = new com.a.a.n();
        this.skeletonBatch = new com.badlogic.gdx.graphics.g2d.f();

        // Three plays of dh1 make up the first hint.
        tutorialStep=3;
        this.tutorialState.a(0, "dh1", false);
        this.tutorialSkeleton.a(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));

        // Only the two-int callback does anything. Each call while a hint mode is set replays that
        // hint and counts tutorialStep down. From 3 it goes 2, 1, 0, so the third call sets
        // RUNNING. In other modes the callback does nothing.
        this.tutorialState.a(new com.a.a.b.a() {
            @Override
            public void a(int i) {
            }

            @Override
            public void b(int i) {
            }

            @Override
            public void a(int trackIndex, int loopCount) {
                // replay the hint animation until it has been shown often enough
                if(mode==GameState.TUTORIAL1){
                    tutorialState.a(0, "dh1", false);
                    tutorialStep--;

                    if(tutorialStep<=0){
                        mode=GameState.RUNNING;
                    }
                }else if(mode==GameState.TUTORIAL2){
                    tutorialState.a(0, "dh2", false);
                    tutorialStep--;

                    if(tutorialStep<=0){

                        mode=GameState.RUNNING;
                    }
                }
            }

            @Override
            public void a(int i, com.a.a.g event) {
            }
        });

        // postGameReady starts false for every level and is set true by the ending state's two-int
        // callback.
        postGameReady = false;
        endingAtlas = new h(Gdx.files.b("donghua/js.atlas"));
        m endingLoader = new m(endingAtlas);
        endingLoader.a(1f);
        com.a.a.l endingData = endingLoader.a(Gdx.files.b("donghua/js.json"));
        com.a.a.c endingStateData = new com.a.a.c(endingData);
        this.endingState = new com.a.a.b(endingStateData);
        this.endingSkeleton = new k(endingData);
        this.endingSkeleton.a(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));
        this.endingState.a(new com.a.a.b.a() {
            @Override
            public void a(int i) {
            }

            @Override
            public void b(int i) {
            }

            @Override
            public void a(int i, int i1) {
                postGameReady = true;
            }

            @Override
            public void a(int i, com.a.a.g event) {
            }
        });

        // Pages gy and tp2 are loaded before overlayImage, mapImage and the tex2 regions below are
        // read.
        AssetLoader.loadPage(AssetLoader.Page.gy);
        AssetLoader.loadPage(AssetLoader.Page.tp2);
        this.mapBackground = new SimpleButton(new i(AssetLoader.overlayImage));
        this.mapForeground = new SimpleButton(new i(AssetLoader.mapImage));

        this.mapBackground.setPosition(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));
        this.mapForeground.setPosition(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));

        Soldier.loadFrames();
        Monster.loadAnimations();
        Castle.loadTextures();
        this.pauseButton = new AnimatedButton(AssetLoader.tex2.a("ztan0"), AssetLoader.tex2.a("ztan0B"));
        this.panelBar = new SimpleButton(AssetLoader.tex2.a("zt1k"));
        this.resumeButton = new AnimatedButton(AssetLoader.tex2.a("zt2a"), AssetLoader.tex2.a("zt2aB"));
        this.mapButton = new AnimatedButton(AssetLoader.tex2.a("zt3a"), AssetLoader.tex2.a("zt3aB"));
        this.homeButton = new AnimatedButton(AssetLoader.tex2.a("zt4a"), AssetLoader.tex2.a("zt4aB"));
        // volumeButton starts in the state given by AudioManager.enabled, and its listener calls
        // AudioManager.resume on every press.
        this.volumeButton = new ToggleButton(AudioManager.enabled, AssetLoader.tex2.a("zt5a"), AssetLoader.tex2.a("zt6a"));
        this.mask = new ImageButton(null);
        this.mask.setRegion(AssetLoader.tex2.a("xs"));
        this.mask.setPosition(ViewUtil.addOffsetX(0), ViewUtil.addOffsetY(0));
        this.mask.setSize(Viewport.designWidth, Viewport.designHeight);

        // These are design coordinates passed through the ViewUtil offsets. The pauseButton
        // position set here is replaced later from the level's zanting element.
        this.pauseButton.setPosition(ViewUtil.addOffsetX(408), ViewUtil.addOffsetY(356));
        this.panelBar.setPosition(ViewUtil.addOffsetX(269), ViewUtil.addOffsetY(90));
        this.resumeButton.setPosition(ViewUtil.addOffsetX(309), ViewUtil.addOffsetY(269));
        this.mapButton.setPosition(ViewUtil.addOffsetX(309), ViewUtil.addOffsetY(197));
        this.homeButton.setPosition(ViewUtil.addOffsetX(326), ViewUtil.addOffsetY(127));
        this.volumeButton.setPosition(ViewUtil.addOffsetX(410), ViewUtil.addOffsetY(127));

        // Both screen-leaving buttons act only when no transition is pending. The new screen goes
        // into model.actors and GameRenderer.transitioning is set, so a second press before the
        // change adds nothing.
        this.mapButton.setListener(new Callback() {
            @Override
            public void onAction() {
                if (!GameRenderer.transitioning) {
                    MapScreen  scr = new MapScreen(GameScreen.this.model);
                    GameScreen.this.model.actors.add(scr);
                    GameRenderer.transitioning = true;
                }
            }
        });
        this.resumeButton.setListener(new Callback() {
            @Override
            public void onAction() {
                // Resume only switches mode back to RUNNING. PauseInput then stops consuming
                // touches, and TouchController handles them again.
                mode = GameState.RUNNING;
            }
        });
        this.homeButton.setListener(new Callback() {
            @Override
            public void onAction() {
                if (!GameRenderer.transitioning) {
                    MainMenuScreen scr = new MainMenuScreen(GameScreen.this.model);
                    GameScreen.this.model.actors.add(scr);
                    GameRenderer.transitioning = true;
                }
            }
        });

        this.volumeButton.setListener(new Callback() {
            @Override
            public void onAction() {
                AudioManager.resume();
            }
        });
        // Every castle gets the id (originId) i+1 so that slot id 0 can mean empty. Every castle also starts
        // neutral, so castles past model.castleCount never keep a faction from an earlier level.
        this.allCastles = this.model.castles;

        Castle c;
        int i;
        for (i = 0; i<this.allCastles.length; ++i) {
            c = this.allCastles[i];
            c.originId=i+1;
            c.setTeam(Faction.z中立);
        }

        ConfigReader cfg = new ConfigReader();

        // The map file name is the lj attribute of ditu followed by currentLevel, so level 3 reads
        // that prefix, then 3, then .xml.
        String mapFile = cfg.getElement("ditu").a("lj")+this.model.currentLevel;
        cfg.setFileName(mapFile + ".xml");
        ac.a root = cfg.getElement("chengbao");
        // castleCount comes from sl and must not exceed allCastles.length, because castle i is
        // filled from element cb(i+1) for each i below it.
        this.model.castleCount = root.g("sl");
        for (i=0; i<this.model.castleCount; i++) {
            ac.a elem = cfg.getElement("cb" + (i + 1));
            // An owner string that matches neither the d帝国 nor the e恶魔 name leaves the castle z中立.
            String initialOwner = elem.a("zy");
            if (initialOwner.equals(Faction.d帝国.toString())) {
                this.allCastles[i].setTeam(Faction.d帝国);
            } else if (initialOwner.equals(Faction.e恶魔.toString())) {
                this.allCastles[i].setTeam(Faction.e恶魔);
            } else {
                this.allCastles[i].setTeam(Faction.z中立);
            }

            // The XML coordinates get Viewport.offsetX and offsetY added before placeAt uses them.
            this.allCastles[i].posX = elem.f("x")+Viewport.offsetX;
            this.allCastles[i].posY = elem.f("y")+Viewport.offsetY;
            // Five link slots are read, so slotIds must hold at least five entries. 0 marks an
            // empty slot, and these ids are what touchDragged and sendChainTroops compare with
            // originId.
            this.allCastles[i].slotIds[0] = elem.g("xlcbid_0");
            this.allCastles[i].slotIds[1] = elem.g("xlcbid_1");
            this.allCastles[i].slotIds[2] = elem.g("xlcbid_2");
            this.allCastles[i].slotIds[3] = elem.g("xlcbid_3");
            this.allCastles[i].slotIds[4] = elem.g("xlcbid_4");

            elem.e();

            this.allCastles[i].placeAt(this.allCastles[i].kind, this.allCastles[i].posX, this.allCastles[i].posY);
            // energy is set after placeAt, so this starting value replaces whatever placeAt may
            // have set.
            this.allCastles[i].energy=com.badlogic.gdx.math.b.a(5)+6;
        }

        // The link vectors need the position and slot ids of every castle, so they are computed
        // only after the whole loop.
        updateAngles();

        // The Battlefield statics set here give the wrap points of energyCycle, spawnCycle and
        // aiCycle in a(float).
        ac.a settingsElement = cfg.getElement("shezhi");
        Battlefield.laoguai = settingsElement.h("laoguai");
        Battlefield.energyTickLimit = settingsElement.g("rkjsqsx");
        Battlefield.spawnTickLimit = settingsElement.g("cbjsqsx");
        Battlefield.aiTickLimit = settingsElement.g("aijsqsx");
        Battlefield.troopCount = settingsElement.g("chubingshu");
        Battlefield.difficulty = settingsElement.g("nandu");

        ac.a pauseElement = cfg.getElement("zanting");
        this.pauseButton.setPosition(ViewUtil.addOffsetX(pauseElement.f("x")), ViewUtil.addOffsetY(pauseElement.f("y")));

        // rollTicks runs once per castle, after the Battlefield limits have been set.
        for (i = 0; i<this.model.castleCount; i++) {
            this.allCastles[i].rollTicks();
        }

        this.mainBatch = GameRenderer.batch;
        this.font = new com.badlogic.gdx.graphics.g2d.b();
        this.font.a(1.0F, 1.0F, 1.0F, 1.0F);

        // Units left from an earlier level are marked inactive before liveUnits is emptied. The
        // castles come back into the list on the first frame.
        Iterator<Unit> iter = model.liveUnits.iterator();
        while (iter.hasNext()) {
            Unit e = iter.next();
            e.active = false;
        }

        this.model.liveUnits.clear();

        // All castles are marked active, but only the first model.castleCount take part, since every loop
        // here stops at that count.
        for (int idx = 0; idx < this.model.castles.length; idx++) {
            this.model.castles[idx].active = true;
        }

        // A new Countdown and a null pivotCastle are set on every load.
        this.countdown = new Countdown(this.model);
        this.pivotCastle =null;



        // Handlers are added in the order TouchController, PauseInput, EndInput, and each one acts
        // on touches only in its own mode: RUNNING, PAUSED and ENDING respectively.
        com.badlogic.gdx.j im = new com.badlogic.gdx.j();
        im.a(new TouchController());
        im.a(new PauseInput());
        im.a(new EndInput());
        Gdx.input.setInputProcessor(im);
        // The screen always opens with the first hint. boss.initAs(0) runs after all castles are
        // set up.
        this.mode= GameState.TUTORIAL1;
        this.model.boss.initAs(0);
    }

    /**
     * Handles the end-of-level touch and returns true for every event.
     */
    private class EndInput implements com.badlogic.gdx.k {

        @Override
        public boolean a(char character) {
            return true;
        }

        @Override
        public boolean a(int keycode) {
            return true;
        }

        @Override
        public boolean b(int keycode) {
            return true;
        }

        @Override
        public boolean a(int screenX, int screenY, int pointer, int button) {
            boolean consumed = true;
            // Touches during the ending are consumed but ignored until postGameReady, and while a
            // screen change is pending.
            if (mode == GameState.ENDING) {
                if (postGameReady && !GameRenderer.transitioning) {
                    MapScreen scr = new MapScreen(GameScreen.this.model);
                    GameScreen.this.model.actors.add(scr);
                    GameRenderer.transitioning = true;
                }
            }
            return consumed;
        }

        @Override
        public boolean b(int screenX, int screenY, int pointer, int button) {
            return true;
        }

        @Override
        public boolean a(int screenX, int screenY, int pointer) {
            return true;
        }

        @Override
        public boolean a(int x, int y) {
            return true;
        }

        @Override
        public boolean c(int amount) {
            return true;
        }
    }

    /**
     * Handles the pause panel. While PAUSED, a touch-down is tested against the four panel
     * buttons, and touch-ups and drags are consumed; outside PAUSED those three return false. Key,
     * scroll and a(int,int) events always return true.
     */
    private class PauseInput implements com.badlogic.gdx.k {

        @Override
        public boolean a(char character) {
            return true;
        }

        @Override
        public boolean a(int keycode) {
            return true;
        }

        @Override
        public boolean b(int keycode) {
            return true;
        }

        @Override
        public boolean a(int screenX, int screenY, int pointer, int button) {
            boolean consumed = false;
            if (mode==GameState.PAUSED) {

                // Uses the same conversion as TouchController.
                touchX = screenX * Viewport.inverseScale;
                touchY = (Gdx.graphics.c() - screenY) * Viewport.inverseScale;
                resumeButton.hit(touchX, touchY);
                mapButton.hit(touchX, touchY);
                homeButton.hit(touchX, touchY);
                volumeButton.hit(touchX, touchY);
                consumed=true;
            }
            return consumed;
        }

        @Override
        public boolean b(int screenX, int screenY, int pointer, int button) {
            boolean consumed = false;
            if (mode==GameState.PAUSED) {
                consumed=true;
            }
            return consumed;
        }

        @Override
        public boolean a(int screenX, int screenY, int pointer) {
            return mode==GameState.PAUSED;
        }

        @Override
        public boolean a(int x, int y) {
            return true;
        }

        @Override
        public boolean c(int amount) {
            return true;
        }
    }

    /**
     * Turns drags over castles into orders. touchDown starts a trail on a d帝国 castle, touchDragged
     * extends or cancels it and aims every trail castle, and touchUp on the last trail castle
     * calls sendChainTroops. Only SINGLE_TOUCH is handled, and the three touch handlers act only
     * while GameScreen.mode is RUNNING.
     */
    private class TouchController implements com.badlogic.gdx.k {
        /**
         * Only touchIds[0] is used: it holds the pointer that started the current drag.
         */
        private int[] touchIds;
        /**
         * Shadows GameScreen.mode. Code in this class writes GameScreen.this.mode for the game
         * state and plain mode for the touch mode, which stays SINGLE_TOUCH.
         */
        private TouchMode mode;
        /**
         * selected and chain hold the current and the next level of sendChainTroops' backward
         * search.
         */
        private List<Castle> selected;
        private List<Castle> chain;
        /**
         * pending, nextLevel and doneSet are touchDragged's working lists for aiming the trail.
         */
        private List<Castle> pending;
        private List<Castle> nextLevel;
        private List<Castle> doneSet;
        boolean dragToggle;
        com.badlogic.gdx.utils.j log;

        public TouchController() {
            this.touchIds = new int[4];
            this.mode=TouchMode.SINGLE_TOUCH;
            this.selected = new LinkedList<Castle>();
            this.chain = new LinkedList<Castle>();
            this.pending = new LinkedList<Castle>();
            this.nextLevel = new LinkedList<Castle>();
            this.doneSet = new LinkedList<Castle>();
            this.dragToggle=false;
            this.log = new com.badlogic.gdx.utils.j(TouchController.class.getName(), 2);
        }

        @Override
        public boolean a(char character) {
            return true;
        }

        @Override
        public boolean a(int keycode) {
            return true;
        }

        @Override
        public boolean b(int keycode) {
            return true;
        }

        @Override
        public boolean a(int screenX, int screenY, int pointer, int button) {
            // While a drag is active, a touch-down from another pointer is swallowed, and one from
            // the same pointer restarts the drag. The first d帝国 castle whose bounds hold the point
            // starts a new trail. The pause button is checked afterwards, so a press inside both
            // starts a drag and also pauses.
            boolean consumed = false;
            log.b("touchDown(int screenX, int screenY, int pointer, int button)开始");
            if (GameScreen.this.mode == GameState.RUNNING) {
                consumed = true;
                switch (mode) {
                    case SINGLE_TOUCH:
                        if(GameScreen.this.dragging){
                            if (pointer!=touchIds[0]) {
                                //消耗消息但不处理
                                return true;
                            }else{
                                GameScreen.this.dragging = false;
                                GameScreen.this.dragTrail.clear();
                                for (int i=0; i<model.castleCount; i++) {
                                    model.castles[i].aiming=false;
                                }
                            }
                        }

                        // Converts into the space of castle bounds: screen y is reversed by
                        // subtracting it from Gdx.graphics.c(), and both axes are scaled
                        // by inverseScale.
                        touchX = screenX*Viewport.inverseScale;
                        touchY = (Gdx.graphics.c()-screenY)*Viewport.inverseScale;

                        for (int i=0; i<model.castleCount; i++) {
                            if (allCastles[i].getTeam()==Faction.d帝国) {
                                if (allCastles[i].bounds.a(touchX, touchY)) {
                                    GameScreen.this.dragging =true;
                                    GameScreen.this.dragTrail.add(allCastles[i]);
                                    touchIds[0] = pointer;
                                    break;
                                }
                            }
                        }

                        if(GameScreen.this.pauseButton.hit(touchX, touchY)){
                            GameScreen.this.mode=GameState.PAUSED;
                        }
                        break;
                }
                log.b("touchDown(int screenX, int screenY, int pointer, int button)结束");
            }
            return consumed;
        }

        @Override
        public boolean b(int screenX, int screenY, int pointer, int button) {
            // Releasing the drag pointer over the last trail castle sends troops; releasing
            // anywhere else only ends the drag. Either way the trail and every aim are cleared. A
            // release from a different pointer is swallowed.
            boolean consumed = false;
            log.b("touchUp(int screenX, int screenY, int pointer, int button)开始");
            if (GameScreen.this.mode == GameState.RUNNING) {
                consumed = true;
                switch (mode) {
                    case SINGLE_TOUCH:
                        if (touchIds[0]==pointer) {
                            if(GameScreen.this.dragging){
                                touchX = screenX*Viewport.inverseScale;
                                touchY = (Gdx.graphics.c()-screenY)*Viewport.inverseScale;

                                for (int i=0; i<model.castleCount; i++) {

                                    if (allCastles[i].bounds.a(touchX, touchY)) {
                                        destCastle =allCastles[i];
                                        // A castle under the point that is not the trail's last
                                        // one is passed over, and the loop keeps looking.
                                        pivotCastle = dragTrail.get(dragTrail.size()-1);
                                        if(pivotCastle==destCastle){
                                            sendChainTroops();
                                            break;
                                        }
                                    }
                                }

                                GameScreen.this.dragging =false;
                                GameScreen.this.dragTrail.clear();
                                for (int i=0; i<model.castleCount; i++) {
                                    model.castles[i].aiming=false;
                                }
                            }else{
                                for (int i=0; i<model.castleCount; i++) {
                                    model.castles[i].aiming=false;
                                }
                            }
                        }else{
                            //消耗消息但不处理
                            return true;
                        }
                        break;
                }
                log.b("touchUp(int screenX, int screenY, int pointer, int button)结束");
            }
            return consumed;
        }

        // Orders every castle on the drag trail that is linked, directly or through others, to the target to send troops.
        private void sendChainTroops() {
            // Example: the trail is A, B, C, A links to B, B links to C, and the release is on C.
            // C leaves the trail and goes into selected. B links to C, so B sends toward C and
            // moves into chain. When selected runs empty, chain becomes selected. A links to B, so
            // A sends toward B. The trail is then empty and the method returns. A trail holding
            // only the released castle orders nothing.
            chain.clear();
            selected.clear();
            dragTrail.remove(destCastle);
            selected.add(destCastle);
            while (true) {
                if (0<selected.size()) {
                    pivotCastle = selected.get(0);
                    for (int k=0;k<dragTrail.size();k++) {
                        originCastle =dragTrail.get(k);
                        for (int jj=0; jj<originCastle.slotIds.length; jj++) {
                            // A 0 id ends the link list. ids start at 1, so no castle matches
                            // 0.
                            if (0==originCastle.slotIds[jj]) break;
                            if (originCastle.slotIds[jj]==pivotCastle.originId) {

                                originCastle.busy=true;
                                originCastle.resetSpawnCount();
                                // The direction comes from the slot that links to pivotCastle, and
                                // destId records which castle the troops head for.
                                originCastle.spawnVx = originCastle.speedX[jj];
                                originCastle.spawnVy = originCastle.speedY[jj];
                                originCastle.destId = pivotCastle.originId;
                                chain.add(originCastle);
                                dragTrail.remove(originCastle);
                                // k-- keeps the scan on the castle that shifted into index k after
                                // the removal.
                                k--;
                                break;
                            }
                        }
                    }
                    selected.remove(pivotCastle);
                    continue;
                }
                selected.addAll(chain);
                chain.clear();

                // The method returns once the trail is empty, which happens as each castle is
                // ordered and removed from it.
                if (0>=dragTrail.size()) {
                    for (int i=0; i<model.castleCount; i++) {
                        model.castles[i].aiming=false;
                    }
                    return;
                }
            }
        }

        @Override
        public boolean a(int screenX, int screenY, int pointer) {
            // Handles every second running drag event from the drag pointer. Castles under the
            // point extend, reorder or cancel the trail, and then every trail castle is aimed.
            boolean consumed = false;
            if (GameScreen.this.mode == GameState.RUNNING) {
                consumed = true;
                // only every second drag event is handled
                dragToggle=!dragToggle;
                if(dragToggle==false){

                    log.b("touchDragged(int screenX, int screenY, int pointer)开始");
                    switch (mode) {
                        case SINGLE_TOUCH:
                            if (pointer==touchIds[0]) {
                                touchX = screenX*Viewport.inverseScale;
                                touchY = (Gdx.graphics.c()-screenY)*Viewport.inverseScale;
                                if (dragging){
                                    for (int i=0; i<model.castleCount; ++i) {
                                        if (allCastles[i].bounds.a(touchX, touchY)) {
                                            // The trail grows only while its last castle is d帝国.
                                            if (dragTrail.get(dragTrail.size()-1).kind==Faction.d帝国) {
                                                // Passing back over a castle already in the trail
                                                // moves it to the end, so the trail can be walked
                                                // back.
                                                if(dragTrail.contains(allCastles[i])){
                                                    dragTrail.remove(allCastles[i]);
                                                    dragTrail.add(allCastles[i]);
                                                }else{
                                                    destCastle =allCastles[i];
                                                    pivotCastle = dragTrail.get(dragTrail.size()-1);

                                                    // A new castle is added only if one of the last
                                                    // castle's five slots holds its id; otherwise the
                                                    // drag is cancelled at once.
                                                    if(pivotCastle.slotIds[0]!=destCastle.originId&&
                                                            pivotCastle.slotIds[1]!=destCastle.originId&&
                                                            pivotCastle.slotIds[2]!=destCastle.originId&&
                                                            pivotCastle.slotIds[3]!=destCastle.originId&&
                                                            pivotCastle.slotIds[4]!=destCastle.originId){
                                                        dragging=false;
                                                        dragTrail.clear();
                                                        for (int jj=0; jj<model.castleCount; jj++) {
                                                            model.castles[jj].aiming=false;
                                                        }
                                                        return consumed;
                                                    }
                                                    dragTrail.add(allCastles[i]);
                                                }
                                            }else if (dragTrail.get(dragTrail.size()-1)!=allCastles[i]) {
                                                dragging = false;
                                                dragTrail.clear();
                                                for (int j=0; j<model.castleCount; j++) {
                                                    model.castles[j].aiming=false;
                                                }
                                            }
                                        }
                                    }

                                    // doneSet collects the castles aimed in one pass and becomes the next
                                    // nextLevel.
                                    doneSet.clear();
                                    pending.clear();
                                    nextLevel.clear();
                                    pending.addAll(dragTrail);
                                    if(pending.size()>0) {
                                        pivotCastle = pending.get(pending.size()-1);
                                    }
                                    pending.remove(pivotCastle);
                                    // The last trail castle aims at the finger, and stops aiming
                                    // while the finger is inside its own bounds.
                                    if (!pivotCastle.bounds.a(touchX, touchY)) {
                                        pivotCastle.targetPos.a(touchX, touchY);
                                        pivotCastle.aiming=true;
                                    }else{
                                        pivotCastle.aiming=false;
                                    }

                                    nextLevel.add(pivotCastle);
                                    // Aims are given level by level from the last trail castle
                                    // backwards: a pending castle whose slots link to a castle in
                                    // nextLevel aims at that castle's position. As in
                                    // sendChainTroops, this ends only when every trail castle
                                    // links into the chain; one that never does keeps pending
                                    // non-empty.
                                    while (pending.size() > 0) {
                                        int parentIndex = 0;
                                        while (parentIndex < nextLevel.size()) {
                                            pivotCastle = nextLevel.get(parentIndex);
                                            int childIndex = 0;
                                            while (childIndex < pending.size()) {
                                                originCastle = pending.get(childIndex);
                                                int[] slots = originCastle.slotIds;
                                                int slotCount = slots.length;
                                                int slotIdx = 0;
                                                while (true) {
                                                    if (slotIdx >= slotCount) {
                                                        ++childIndex;
                                                        break;
                                                    }

                                                    int id = slots[slotIdx];
                                                    if (0 == id) {
                                                        ++childIndex;
                                                        break;
                                                    }

                                                    if (id == pivotCastle.originId) {
                                                        originCastle.targetPos.a(pivotCastle.posX, pivotCastle.posY);
                                                        originCastle.aiming=true;
                                                        // Removing the match without advancing childIndex
                                                        // lets the castle that shifted into its place be
                                                        // checked next.
                                                        pending.remove(originCastle);
                                                        doneSet.add(originCastle);
                                                        break;
                                                    }

                                                    ++slotIdx;
                                                }
                                            }

                                            ++parentIndex;
                                        }

                                        // doneSet is cleared only before the outer loop, so each
                                        // new nextLevel holds every castle aimed so far, not just
                                        // the newest ones.
                                        nextLevel.clear();
                                        nextLevel.addAll(doneSet);
                                    }
                                }else{
                                    for (int i=0; i<model.castleCount; i++) {
                                        model.castles[i].aiming=false;
                                    }
                                    return consumed;
                                }
                                log.b("touchDragged(int screenX, int screenY, int pointer)结束");
                            }
                            break;
                    }
                }
            }
            return consumed;
        }

        @Override
        public boolean a(int x, int y) {
            return true;
        }

        @Override
        public boolean c(int amount) {
            return true;
        }
    }

    /**
     * RUNNING accepts drags, PAUSED shows the panel, ENDING plays sb_ or sl_ and waits for a
     * touch, and TUTORIAL1/TUTORIAL2 play dh1/dh2 while the units keep moving.
     */
    private enum GameState {
        RUNNING, PAUSED, ENDING, TUTORIAL1, TUTORIAL2;
    }

    /**
     * Only SINGLE_TOUCH has a case in TouchController's switches. The other values match no case,
     * so their events are consumed with no effect.
     */
    private enum TouchMode {
        SINGLE_TOUCH, DOUBLE_TOUCH, MULTI_TOUCH;
    }

}
