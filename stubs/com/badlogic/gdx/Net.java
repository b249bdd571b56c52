// Stand-in for libGDX's Net (network service): opens links with an ACTION_VIEW intent.
package com.badlogic.gdx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Net {
	private final Activity activity;

	public Net(Activity activity) {
		this.activity = activity;
	}

	public boolean openURI(String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		return true;
	}
}
