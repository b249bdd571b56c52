// Stand-in for libGDX's FreeTypeFontGenerator (TrueType font loader): checks the font file, makes fonts that draw nothing.
package com.badlogic.gdx.graphics.g2d.freetype;

import java.nio.ByteBuffer;

public class a {
	private boolean disposed;

	public a(com.badlogic.gdx.c.a fontFile) {
		try {
			ByteBuffer font = ByteBuffer.wrap(fontFile.readBytes());
			int version = font.getInt(0);
			// TrueType (0x00010000 or 'true') or OpenType ('OTTO'), with a 'cmap' entry in its table directory
			if (version == 0x00010000 || version == 0x74727565 || version == 0x4F54544F)
				for (int t = 0; t < font.getShort(4); t++)
					if (font.getInt(12 + 16 * t) == 0x636D6170)
						return;
		} catch (RuntimeException e) {
			throw new RuntimeException("Couldn't load font: " + fontFile.path(), e);
		}
		throw new RuntimeException("Couldn't load font: " + fontFile.path());
	}

	public com.badlogic.gdx.graphics.g2d.b a(b parameter) {
		if (disposed)
			throw new IllegalStateException("FreeTypeFontGenerator is disposed.");
		return new com.badlogic.gdx.graphics.g2d.b(parameter.a_4, parameter.p);
	}

	public void c() {
		disposed = true;
	}

	public static class b {
		public int a_4 = 16;
		public String p = com.badlogic.gdx.graphics.g2d.b.ASCII;
	}
}
