// Stand-in for Mobvista's MVRewardVideoHandler: answers on the main looper; no fill without a unit id or a started SDK, else the video loads, shows and closes with its reward.
package com.mobvista.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MVRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public MVRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId) || !MobVistaSDKFactory.initialized) {
                listener.onVideoLoadFail("no fill");
            } else {
                loaded = true;
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public void show(String rewardId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded) {
                listener.onAdShow();
                listener.onAdClose(true, rewardId, 1f);
            } else {
                listener.onShowFail("no video loaded");
            }
        });
    }

    public void clearVideoCache() {
        loaded = false;
    }
}
