// Stand-in for libGDX's Logger (a tagged logger): info messages go to android.util.Log at level INFO (2) and above.
package com.badlogic.gdx.utils;

import android.util.Log;

public class j {
	private final String tag;
	private final int level;

	public j(String tag, int level) {
		this.tag = tag;
		this.level = level;
	}

	public void b(String message) {
		if (level >= 2)
			Log.i(tag, message);
	}
}
