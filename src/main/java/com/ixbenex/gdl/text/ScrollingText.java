/*
 * Shows a set of text lines, each loaded with its own position, and raises every line's y by speed
 * on each draw call until one line passes stopY, which sets finished. A line is drawn only while
 * its y exceeds drawMinY. The optional background goes through the caller's batch and the text
 * through GameRenderer.overlayBatch. Call loadFromJson, then rebuildFont, before setColor or draw,
 * since both use font directly.
 */
package com.ixbenex.gdl.text;

import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.math.g;
import com.badlogic.gdx.utils.ac;
import com.ixbenex.gdl.controls.Callback;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.engine.ViewUtil;

import java.util.LinkedList;

public class ScrollingText {

	private com.badlogic.gdx.graphics.g2d.freetype.a.b fontParams = new com.badlogic.gdx.graphics.g2d.freetype.a.b();
	private com.badlogic.gdx.graphics.g2d.b font = null;
	com.badlogic.gdx.graphics.b color = null;
	private i background = null;
	private g backgroundPos;
	private boolean scrolling = true;
	private boolean finished = false;
	/**
	 * All three bounds are in design units from setLayout, and speed is added to each line's y
	 * once per draw call.
	 */
	float wrapWidth, stopY, drawMinY, speed;
	private Callback listener = null;

	/**
	 * Parallel lists: entry i of lines is drawn at entry i of linePositions, and loadFromJson
	 * clears and fills them together.
	 */
	LinkedList<String> lines = new LinkedList<String>();
	LinkedList<g> linePositions = new LinkedList<g>();

	public void rebuildFont() {
		if (font != null)
			font.c();
		font = FontManager.generateFont(fontParams);
		if (color != null)
			font.a(color);
	}

	/**
	 * All three values go through the design conversions; stopY and minY both pass through
	 * toDesignY.
	 */
	public void setLayout(float minY, float stopY, float width) {
		this.stopY = ViewUtil.toDesignY(stopY);
		this.drawMinY = ViewUtil.toDesignY(minY);
		this.wrapWidth = ViewUtil.toDesignX(width);
	}

	public void setColor(com.badlogic.gdx.graphics.b color) {
		this.color = color;
		font.a(color);
	}

	public void draw(com.badlogic.gdx.graphics.g2d.g batch) {
		if (background != null) {
			batch.b();
			batch.a(background, backgroundPos.d, backgroundPos.e);
			batch.d();
		}

		GameRenderer.overlayBatch.b();
		for (int i = 0; i < lines.size(); i++) {
			if (linePositions.get(i).e > drawMinY)
				font.a(GameRenderer.overlayBatch, lines.get(i), linePositions.get(i).d, linePositions.get(i).e, wrapWidth, 10, true);
			// The test runs per line inside the loop, so lines before the crossing line have
			// already moved in this call and later ones do not. With no lines the loop never runs,
			// and finished stays false.
			if (linePositions.get(i).e > stopY) {
				scrolling = false;
				finished = true;
			}
			if (scrolling)
				linePositions.get(i).e += speed;
		}
		GameRenderer.overlayBatch.d();
	}

	public void setBackground(h.a background) {
		this.background = background;
	}

	public void loadFromJson(ac.a json) {
		fontParams.p = json.d();
		// Size scales by inverseScale and truncates, e.g. s 24 with inverseScale 1.5 gives 16, and
		// speed then becomes 0.5 / 1.5, about 0.33 per draw.
		fontParams.a_4 = (int) (json.g("s") / Viewport.inverseScale);
		speed = 0.5f / Viewport.inverseScale;
		backgroundPos = new g();
		backgroundPos.d = ViewUtil.addOffsetX(json.f("x"));
		backgroundPos.e = ViewUtil.addOffsetY(json.f("y"));
		lines.clear();
		linePositions.clear();

		int count = json.c();
		for (int i = 0; i < count; i++) {
			ac.a line = json.a(i);
			lines.add(line.d());
			g linePosition = new g();
			linePosition.d = ViewUtil.toDesignX(line.f("x"));
			linePosition.e = ViewUtil.toDesignY(line.f("y"));
			linePositions.add(linePosition);
		}

	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}

	/**
	 * Returns true in every case. Once finished, it calls the listener on every call, so
	 * setListener must come first.
	 */
	public boolean checkFinished(float x, float y) {
		if (finished)
			listener.onAction();
		return true;
	}

	public void dispose() {
		font.c();

	}

}
