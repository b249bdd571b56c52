/*
 * Uses the same scrolling scheme as ScrollingText, but a line is drawn only inside the open band
 * between drawMinY and drawMaxY. Finishing depends on the last line passing stopY rather than on
 * any line. Each draw call raises every line's y by speed. The caller's batch draws the optional
 * background and GameRenderer.overlayBatch draws the text. loadFromJson and then rebuildFont must
 * precede setColor and draw.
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

public class ScrollingTextBlock {

	private com.badlogic.gdx.graphics.g2d.freetype.a.b fontParams = new com.badlogic.gdx.graphics.g2d.freetype.a.b();
	private com.badlogic.gdx.graphics.g2d.b font = null;
	com.badlogic.gdx.graphics.b color = null;
	private i background = null;
	private g backgroundPos;
	private boolean scrolling = true;
	private boolean finished = false;
	/**
	 * These are design-unit bounds from setLayout; a line whose y equals drawMinY or drawMaxY
	 * exactly is not drawn.
	 */
	float wrapWidth, stopY, drawMinY, speed, drawMaxY;
	private Callback listener = null;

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
	 * maxY caps the visible band; like stopY and minY it goes through toDesignY.
	 */
	public void setLayout(float minY, float stopY, float maxY, float width) {
		this.drawMaxY = ViewUtil.toDesignY(maxY);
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
		// Every iteration tests the last line, so once it crosses during iteration i, the lines
		// after i stay put for this call. An empty list never enters the loop, so finished stays
		// false.
		for (int i = 0; i < lines.size(); i++) {
			if (linePositions.get(i).e > drawMinY && linePositions.get(i).e < drawMaxY)
				font.a(GameRenderer.overlayBatch, lines.get(i), linePositions.get(i).d, linePositions.get(i).e, wrapWidth, 20, true);
			// scrolling stops once the last line passes the stop position
			if (linePositions.get(linePositions.size() - 1).e > stopY) {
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
		fontParams.a_4 = (int) (json.g("s") / Viewport.inverseScale);
		// speed is 0.5 divided by inverseScale, e.g. 1 at inverseScale 0.5; the font size is
		// scaled the same way and truncated.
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
	 * Always returns true. Once finished, it runs the listener, which must already be set, on
	 * every call.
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
