// Stand-in for AdMob's RewardedVideoAd: loads and shows a rewarded video; a(Context) destroys it.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    boolean isLoaded();

    void show();

    void loadAd(String unitId, AdRequest request);

    void a(Context context);
}
