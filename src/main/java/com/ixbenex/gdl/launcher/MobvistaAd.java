/*
 * Shows a rewarded video through the Mobvista SDK, which each instance initializes in its
 * constructor with the id and key from the mobvista element of peizi.xml. Each show() creates a
 * new handler for the configured unit, starts a load, and plays the video from the load-success
 * callback. Load and show failures are reported to AdManager.onAdFailed. When the ad closes, the
 * reward is granted only if the video was completed.
 */
package com.ixbenex.gdl.launcher;

import android.app.Activity;

import com.badlogic.gdx.utils.ac;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;
import com.ixbenex.gdl.ads.AdBase;
import com.ixbenex.gdl.ads.AdManager;
import com.ixbenex.gdl.engine.ConfigReader;

import java.util.Map;

class MobvistaAd extends AdBase {

    static AdBase.LoadMode loadMode = AdBase.LoadMode.t同步;
    Activity activity;
    private String appId;
    private String appKey;
    private String unitId;
    /**
     * Replaced on every show(). The callbacks read this field, so they act on the most recently
     * created handler.
     */
    private MVRewardVideoHandler rewardHandler;

    public MobvistaAd(Activity activity) {
        this.activity = activity;
        ConfigReader reader = new ConfigReader();
        reader.setFileName("peizi.xml");
        ac.a element = reader.getElement("mobvista");
        appId = element.a("id");
        appKey = element.a("key");
        unitId = element.a("unit");
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        // The map built from appId and appKey is what init consumes. Because init runs here, the
        // SDK is set up before any show().
        Map<String, String> preloadMap = sdk.getMVConfigurationMap(appId, appKey);
        sdk.init(preloadMap, activity);
    }

    @Override
    public boolean show() {
        rewardHandler = new MVRewardVideoHandler(activity, unitId);
        rewardHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String s) {
                System.out.println("视频加载成功" + s);
                // Playing as soon as loading succeeds lets one show() call cover both loading and
                // display.
                rewardHandler.show("K");
            }

            @Override
            public void onVideoLoadFail(String s) {
                System.out.println("视频加载失败" + s);
                // Failure is reported to AdManager instead of calling the activity's advanceAd as
                // AdMobAd does.
                AdManager.onAdFailed();
            }

            @Override
            public void onVideoAdClicked(String s) {
                System.out.println("视频广告点击" + s);
            }

            @Override
            public void onAdClose(boolean completed, String s, float v) {
                System.out.println("广告关闭");
                // The cache is cleared on every close, completed or not, before the reward check.
                rewardHandler.clearVideoCache();
                // The reward is granted only when the video was watched to the end.
                if (completed) AdManager.grantReward();
            }

            @Override
            public void onShowFail(String s) {
                System.out.println("在显示失败" + s);
                AdManager.onAdFailed();
            }

            @Override
            public void onAdShow() {
                System.out.println("广告显示");
            }
        });
        rewardHandler.load();
        // Returns false right after starting the load, because the result comes through the
        // listener.
        return false;
    }
}
