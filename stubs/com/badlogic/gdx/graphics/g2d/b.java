// Stand-in for libGDX's BitmapFont (a font): keeps its size, characters and colour, draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class b {
	public static final String ASCII = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
	public final int size;
	public final String characters;
	public final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b(1, 1, 1, 1);

	public b() {
		this(15, ASCII);
	}

	public b(int size, String characters) {
		this.size = size;
		this.characters = characters;
	}

	public void c() {
	}

	public void a(com.badlogic.gdx.graphics.b color) {
		a(color.I, color.J, color.K, color.L);
	}

	public void a(float r, float g, float b, float a) {
		color.a(r, g, b, a);
	}

	/**
	 * Draws nothing, unlike libGDX, which renders the glyphs and returns a GlyphLayout; only the
	 * batch's begin check is kept.
	 */
	public void a(a batch, String text, float x, float y) {
		if (batch instanceof g)
			((g) batch).checkDrawing();
	}

	public void a(a batch, String text, float x, float y, float targetWidth, int halign, boolean wrap) {
		a(batch, text, x, y);
	}
}
