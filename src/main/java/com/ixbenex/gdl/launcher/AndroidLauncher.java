/*
 * Hosts the libGDX game and builds an ordered list of rewarded-ad providers from the names under
 * the guanggaorongqi element of peizi.xml. startAds resets adIndex to zero and shows the first
 * provider on the UI thread. advanceAd, which AdMobAd calls when a load fails, moves adIndex
 * forward and shows the next provider until the list runs out.
 */
package com.ixbenex.gdl.launcher;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.o;
import com.ixbenex.gdl.ads.AdBase;
import com.ixbenex.gdl.ads.RewardHost;
import com.ixbenex.gdl.engine.ConfigReader;

public class AndroidLauncher extends AndroidApplication implements RewardHost {

	private Array<AdBase> adList = new Array<>();
	/**
	 * Shared cursor between startAds and advanceAd. Only startAds resets it.
	 */
	private int adIndex = 0;

	@Override
	public void startAds() {
		adIndex = 0;
		// runOnUiThread makes show() run on the Android UI thread whichever thread calls startAds.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Needs at least one configured provider, since libGDX Array.get(0) on an empty
				// list throws.
				adList.get(adIndex).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new GameListener(this), config);//创建游戏
		//申请必要的权限，低于6.0的安卓系统不需要申请权限，会在安装时直接向用户申请
		PermissionHelper.requestStartupPermissions(this, savedInstanceState);
		Window _window = getWindow();
		WindowManager.LayoutParams params = _window.getAttributes();
		//隐藏导航栏
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		_window.setAttributes(params);

		ConfigReader reader = new ConfigReader();
		reader.setFileName("peizi.xml");
		// adList keeps the order in which this iterator yields names. For example, Mobvista
		// followed by AdMob puts MobvistaAd at index 0.
		o.e<String> adNames = reader.getElement("guanggaorongqi").b().d();
		while (adNames.hasNext()) {
			String s = adNames.next();
			// Names are compared case-sensitively, and any name other than these two adds no
			// provider.
			if (s.equals("AdMob")) {
				adList.add(new AdMobAd(this));
				System.out.println("有广告为==" + s);
			} else if (s.equals("Mobvista")) {
				adList.add(new MobvistaAd(this));
				System.out.println("有广告为==" + s);
			}
		}
	}

	@Override
	public void advanceAd() {
		// Unlike startAds, this calls show() directly on whatever thread invokes it.
		adIndex++;
		// Past the last provider nothing more is shown, and adIndex stays past the end until
		// startAds resets it.
		if (adIndex < adList.size) {
			adList.get(adIndex).show();
		}
	}
}
