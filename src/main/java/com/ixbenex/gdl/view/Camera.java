package com.ixbenex.gdl.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.ixbenex.gdl.engine.ViewUtil;
import com.ixbenex.gdl.engine.Viewport;

/**
 * The two cameras, both in design units: worldCamera pans over the work view (ViewUtil.viewRect)
 * and draws the map; uiCamera stays on the screen and draws everything else.
 */
public class Camera {
	public static OrthographicCamera worldCamera;
	public static OrthographicCamera uiCamera;

	/**
	 * The fixed camera's matrix, handed to the batches of every screen but the map.
	 */
	public static class ColorPreset {
		public static Matrix4 matrix;
	}

	/**
	 * Both cameras see the whole screen; the world camera is put at the centre of the work view.
	 */
	public static void center() {
		float width = Gdx.graphics.b() * Viewport.inverseScale;
		float height = Gdx.graphics.c() * Viewport.inverseScale;
		uiCamera = new OrthographicCamera(width, height);
		uiCamera.position.x = width / 2;
		uiCamera.position.y = height / 2;
		uiCamera.update();
		ColorPreset.matrix = uiCamera.f;
		worldCamera = new OrthographicCamera(width, height);
		worldCamera.position.x = ViewUtil.viewRect.c + ViewUtil.viewRect.e / 2;
		worldCamera.position.y = ViewUtil.viewRect.d + ViewUtil.viewRect.f / 2;
		panCamera(0, 0);
	}

	/**
	 * Moves the world with the finger: dx, dy are a drag in design units with y growing downwards.
	 * The camera stays inside the work view, or at its centre on an axis where the view is larger.
	 */
	public static void panCamera(float dx, float dy) {
		worldCamera.position.x = clamp(worldCamera.position.x - dx,
				ViewUtil.viewRect.c, ViewUtil.viewRect.e, worldCamera.viewportWidth);
		worldCamera.position.y = clamp(worldCamera.position.y + dy,
				ViewUtil.viewRect.d, ViewUtil.viewRect.f, worldCamera.viewportHeight);
		worldCamera.update();
	}

	private static float clamp(float centre, float start, float length, float view) {
		if (view >= length) return start + length / 2;
		return Math.max(start + view / 2, Math.min(start + length - view / 2, centre));
	}

	/**
	 * Screen pixel (x from the left) to the world coordinate the camera shows there.
	 */
	public static float toWorldX(int x, OrthographicCamera camera) {
		return camera.position.x - camera.viewportWidth / 2 + x * Viewport.inverseScale;
	}

	/**
	 * Screen pixel (y from the top) to the world coordinate the camera shows there.
	 */
	public static float toWorldY(int y, OrthographicCamera camera) {
		return camera.position.y - camera.viewportHeight / 2
				+ (Gdx.graphics.c() - y) * Viewport.inverseScale;
	}
}
