package com.ixbenex.gdl.ads;

/**
 * The activity that runs the provider chain.
 */
public interface RewardHost {
	/** Starts a round of ads from the first provider. */
	void startAds();

	/** Moves the round on to the next provider. */
	void advanceAd();
}
