package com.ixbenex.gdl.controls;

/**
 * This listener interface will notify a game class
 * that a control has been activated. Usually by touch.
 */
public interface Callback {
	/**
	 * Called by a control when it acts on a hit; no argument says which control fired.
	 */
	public void onAction();
}
