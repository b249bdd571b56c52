// Stand-in for Mobvista's RewardVideoListener: the reward video's callbacks.
package com.mobvista.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String message);

    void onVideoAdClicked(String unitId);

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onShowFail(String message);

    void onAdShow();
}
