package com.ixbenex.gdl.ads;

/**
 * A rewarded-video provider. AndroidLauncher keeps them in config order and shows one at a time.
 */
public abstract class AdBase {

	/**
	 * t同步 loads on each show and shows once loaded; y异步 shows a video loaded earlier.
	 */
	public enum LoadMode {
		t同步,
		y异步
	}

	/**
	 * Starts the provider's video; a failed load hands on to the next provider.
	 */
	public abstract boolean show();
}
