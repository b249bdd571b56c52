/*
 * Draws one string through GameRenderer.overlayBatch with a font built only for that string's
 * characters. Call setText to fill the parameters and rebuild to build the font; only after that
 * can setColor or draw run.
 */
package com.ixbenex.gdl.text;

import com.badlogic.gdx.math.g;
import com.ixbenex.gdl.engine.GameRenderer;
import com.ixbenex.gdl.engine.Viewport;
import com.ixbenex.gdl.engine.ViewUtil;

public class TextLabel {
	private String text;
	private com.badlogic.gdx.graphics.g2d.freetype.a.b fontParams = new com.badlogic.gdx.graphics.g2d.freetype.a.b();
	private com.badlogic.gdx.graphics.g2d.b font = null;
	private com.badlogic.gdx.graphics.b color = com.badlogic.gdx.graphics.b.b;
	public g position = new g();

	public void rebuild() {
		if (font != null)
			font.c();
		font = FontManager.generateFont(fontParams);
		font.a(color);
	}

	public void setText(String text, int size) {
		fontParams.p = text;
		// Truncating scale, e.g. size 25 with inverseScale 1.5 gives 16.
		int s = (int) (size / Viewport.inverseScale);
		fontParams.a_4 = s;
		this.text = text;
	}

	public void setColor(com.badlogic.gdx.graphics.b color) {
		this.color = color;
		font.a(color);
	}

	/**
	 * Converts the passed object in place and keeps it, so the caller's vector holds design
	 * coordinates afterward too.
	 */
	public void setPosition(g position) {

		position.d = ViewUtil.toDesignX(position.d);
		position.e = ViewUtil.toDesignY(position.e);
		this.position = position;
	}

	public void draw() {
		GameRenderer.overlayBatch.b();
		font.a(GameRenderer.overlayBatch, text, position.d, position.e);
		GameRenderer.overlayBatch.d();
	}

	public void dispose() {
		font.c();
	}
}
