/*
 * Shows a rewarded video through the Google Mobile Ads SDK, using the app id and unit id read from
 * the admob element of peizi.xml when the object is built. Each show() call behaves according to
 * the static loadMode. In t同步 mode, the default, it loads the ad and plays it from the load
 * callback. In y异步 mode it plays an ad loaded earlier, or else only starts a new load. On the t同步
 * path, a reward goes to AdManager.grantReward, and a failed load hands control back to the
 * hosting activity so the next provider can be tried.
 */
package com.ixbenex.gdl.launcher;

import android.app.Activity;

import com.badlogic.gdx.utils.ac;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixbenex.gdl.ads.AdBase;
import com.ixbenex.gdl.ads.AdManager;
import com.ixbenex.gdl.ads.RewardHost;
import com.ixbenex.gdl.engine.ConfigReader;

public class AdMobAd extends AdBase {

    /**
     * Static, so one setting governs show() on every AdMobAd instance.
     */
    static AdBase.LoadMode loadMode = AdBase.LoadMode.t同步;
    Activity activity;
    private String appId;
    private String rewardUnitId;
    private String fallbackUnitId;
    /**
     * Replaced on every t同步 call. In y异步 mode it is kept between calls, so a later show() can play
     * what an earlier call loaded.
     */
    RewardedVideoAd rewardAd;

    /**
     * Reads the yhid, ggid1 and ggid2 keys of the admob element. appId is later passed to
     * MobileAds.initialize, and the ggid2 value is the unit given to loadAd.
     */
    public AdMobAd(Activity activity) {
        this.activity = activity;
        ConfigReader reader = new ConfigReader();
        reader.setFileName("peizi.xml");
        ac.a element = reader.getElement("admob");
        appId = element.a("yhid");
        rewardUnitId = element.a("ggid1");
        fallbackUnitId = element.a("ggid2");
    }

    @Override
    public boolean show() {
        // The SDK is initialized and a fresh rewarded instance is fetched on every call in this
        // mode. The listener is attached before loadAd so the load callbacks reach it.
        if (AdMobAd.loadMode == AdBase.LoadMode.t同步) {
            MobileAds.initialize(activity, appId);
            rewardAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    System.out.println("加载激励视频广告");
                    // Display is driven from the load callback, so in this mode the ad appears as
                    // soon as loading ends, with no second show() call.
                    if (rewardAd != null) {
                        if (rewardAd.isLoaded()) {
                            rewardAd.show();
                        }
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    System.out.println("奖励视频广告已打开");
                }

                @Override
                public void onRewardedVideoStarted() {
                    System.out.println("奖励视频已启动");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    System.out.println("奖励视频广告已关闭");
                    rewardAd.a(activity);
                }

                @Override
                public void onRewarded(RewardItem reward) {
                    System.out.println("奖励");
                    // The reward is reported to the static AdManager, not through this object or
                    // its return value.
                    AdManager.grantReward();
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    // The activity must implement RewardHost. advanceAd then moves the launcher on
                    // to its next configured provider.
                    System.out.println("奖励视频广告无法加载" + errorCode);
                    ((RewardHost) activity).advanceAd();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    System.out.println("奖励视频广告左侧应用程序");
                }
            });
            // Loading starts only after the listener is set. A successful load arrives at
            // onRewardedVideoAdLoaded above.
            rewardAd.loadAd(fallbackUnitId, new AdRequest.Builder().build());
        } else if (AdMobAd.loadMode == AdBase.LoadMode.y异步) {
            // Plays an ad left from an earlier load. Otherwise this call only starts a load whose
            // listener reacts just to close, so the ad can appear only on a later show().
            if (rewardAd != null && rewardAd.isLoaded()) {
                rewardAd.show();
            } else {
                MobileAds.initialize(activity, appId);
                rewardAd = MobileAds.getRewardedVideoAdInstance(activity);
                rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {

                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        rewardAd.a(activity);

                    }

                    @Override
                    public void onRewarded(RewardItem reward) {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }
                });
                rewardAd.loadAd(fallbackUnitId, new AdRequest.Builder().build());
            }
        }
        // False on both paths, because the outcome arrives later through the listener callbacks.
        return false;
    }
}
