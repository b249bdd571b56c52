package com.ixbenex.gdl.ads;

import com.ixbenex.gdl.engine.GameData;
import com.ixbenex.gdl.engine.SaveManager;

/**
 * Game side of the rewarded videos: starts a round through the host and applies the reward.
 */
public class AdManager {
	private static RewardHost host;
	private static GameData data;

	public static void init(RewardHost host, GameData data) {
		AdManager.host = host;
		AdManager.data = data;
	}

	/**
	 * A locked bonus level was tapped: a round starts from the first provider.
	 */
	public static void show() {
		host.startAds();
	}

	/**
	 * A provider could not load; the next one in the chain is tried.
	 */
	public static void onAdFailed() {
		host.advanceAd();
	}

	/**
	 * The video was watched. The only way in is a locked bonus level (42 or 43), so the reward
	 * unlocks the next of them, and it is saved at once.
	 */
	public static void grantReward() {
		data.unlockedLevel = Math.max(42, data.unlockedLevel + 1);
		SaveManager.save();
	}

	/**
	 * Called at each battle start. Every show() loads its own video, so nothing is held ready.
	 */
	public static void prepare() {
	}
}
