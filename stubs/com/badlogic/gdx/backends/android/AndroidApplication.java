// Stand-in for libGDX's AndroidApplication (Android backend): fills Gdx, renders frames on the main looper and routes touches.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.k;

public class AndroidApplication extends Activity implements Application {
	private ApplicationListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long lastFrame;
	private boolean resumedOnce;
	/**
	 * Frames run on the main looper every 16 ms in this stub, where libGDX renders on a separate
	 * GL thread. Touches also reach the processor directly instead of being queued for the render
	 * thread.
	 */
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			Gdx.graphics.delta = (now - lastFrame) / 1000f;
			lastFrame = now;
			listener.render();
			handler.postDelayed(this, 16);
		}
	};

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Gdx.app = this;
		Gdx.graphics = new Graphics();
		Gdx.graphics.width = metrics.widthPixels;
		Gdx.graphics.height = metrics.heightPixels;
		Gdx.audio = new Audio();
		Gdx.input = new Input();
		Gdx.files = new Files(getFilesDir().getAbsolutePath());
		Gdx.net = new Net(this);
		Gdx.gl = new GL20();
		// No resize call follows create here, unlike libGDX, which reports the surface size
		// through resize.
		listener.create();
		startFrames();
	}

	private void startFrames() {
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 16);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		k processor = Gdx.input.getInputProcessor();
		if (processor == null)
			return true;
		int index = event.getActionIndex();
		int x = (int) event.getX(index), y = (int) event.getY(index), pointer = event.getPointerId(index);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			processor.a(x, y, pointer, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++)
				processor.a((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			processor.b(x, y, pointer, 0);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		listener.pause();
		handler.removeCallbacks(frame);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumedOnce) {
			listener.resume();
			startFrames();
		}
		resumedOnce = true;
	}

	@Override
	protected void onDestroy() {
		if (listener != null)
			listener.dispose();
		super.onDestroy();
	}

	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public void d() {
		finish();
	}
}
