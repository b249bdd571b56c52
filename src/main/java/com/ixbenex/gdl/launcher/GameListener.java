/*
 * Lifecycle callbacks that libGDX drives for the game. create builds one GameData and hands it to
 * the static audio, save, ad, asset and renderer managers, then starts the game. render passes
 * each frame to GameRenderer. pause saves and pauses audio, and dispose releases resources and
 * ends the process. The RewardHost received from the launcher is passed to AdManager, which links
 * game code to the ad providers.
 */
package com.ixbenex.gdl.launcher;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.ixbenex.gdl.ads.AdManager;
import com.ixbenex.gdl.ads.RewardHost;
import com.ixbenex.gdl.engine.AppConfig;
import com.ixbenex.gdl.engine.AssetLoader;
import com.ixbenex.gdl.engine.AudioManager;
import com.ixbenex.gdl.engine.FlashEffect;
import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.LanguageManager;
import com.ixbenex.gdl.engine.ResourceLoader;
import com.ixbenex.gdl.engine.SaveManager;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.engine.ViewUtil;
import com.ixbenex.gdl.text.FontManager;
import com.ixbenex.gdl.view.Camera;

public class GameListener implements ApplicationListener {
    /**
     * One instance, created in create() and given by reference to each manager, so all of them
     * work on the same state.
     */
    public GameData gameData;
    private RewardHost host;

    public GameListener(RewardHost host) {
        this.host = host;
    }

    @Override
    public void create() {
        System.out.println("CCCCCCCCCCCCCCCCCC+创建");
        // Must exist before the setData and init calls below that receive it.
        gameData = new GameData();//创建游戏环境
        /*设置界面的显示格式*/
        Viewport.setup(Viewport.ViewMode.h黑边);
        LanguageManager.initLanguage();
        ViewUtil.setViewRect(1700.0F, 480.0F);            //工作视域(逻辑显示面积）
        // Centering uses the 1700 by 480 logical view set just above, so that call has to come
        // first.
        Camera.center();                                    //相机摆放到工作视域中心
        AudioManager.setData(gameData);
        AudioManager.loadTracks();                    //加载游戏音乐
        SaveManager.setData(gameData);
        // setData runs before load so the loaded save has its GameData to go into.
        SaveManager.load();                            //加载玩家存档资料
        AdManager.init(host, gameData);

        AssetLoader.setData(gameData);
        AppConfig.setup(Gdx.files.c(), gameData);
        FlashEffect.createTexture(com.badlogic.gdx.graphics.b.c(1.0F, 1.0F, 1.0F, 1.0F));
        FlashEffect.start(25, 5);
        ResourceLoader.load();
        GameRenderer.init(gameData);                //建立渲染处理
        GameRenderer.setFadeLevel(3);                //设置打开游戏的黑幕透明度
        // Runs last, after audio, saves, ads, assets and the renderer are in place.
        gameData.init();                            //开始游戏
        // The extra Gdx.input.a(true) call is made only when the backend is Android.
        if (Gdx.app.getType() == Application.ApplicationType.Android)
            Gdx.input.a(true);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        GameRenderer.render();                    //开始渲染游戏场景
    }

    @Override
    public void pause() {
        System.out.println("CCCCCCCCCCCCCCCCCC+暂停");
        // libGDX also calls pause before dispose, so this save runs when the app closes as well as
        // when it goes to the background.
        SaveManager.save();                            //存储玩家资料
        AudioManager.pause();
    }

    @Override
    public void resume() {
        System.out.println("CCCCCCCCCCCCCCCCCC+恢复");
        AudioManager.resumeIfStopped();
    }

    @Override
    public void dispose() {
        System.out.println("CCCCCCCCCCCCCCCCCC+销毁");
        GameRenderer.dispose();                            //垃圾回收
        AudioManager.dispose();                        //关闭音乐
        AssetLoader.disposeAll();                    //关闭载入器
        FlashEffect.dispose();
        ResourceLoader.dispose();
        FontManager.disposeFont();                    //关闭字体文件
        Gdx.app.d();
        // Ends the whole process after cleanup, so no static manager state carries over into a
        // later launch.
        System.exit(0);
    }
}
