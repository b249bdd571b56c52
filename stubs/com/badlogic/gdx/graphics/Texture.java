// Stand-in for libGDX's Texture (an image on the GPU): keeps its size (read from the PNG header), uploads nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class Texture {
	private int width, height;
	public boolean disposed;

	/**
	 * Only the size is read from the file header; libGDX would decode and upload the image.
	 */
	public Texture(com.badlogic.gdx.c.a file) {
		try (InputStream in = file.read()) {
			ByteBuffer png = ByteBuffer.wrap(in.readNBytes(24));
			if (png.getLong(0) != 0x89504E470D0A1A0AL)
				throw new IOException("not a PNG file");
			width = png.getInt(16);
			height = png.getInt(20);
		} catch (IOException | RuntimeException e) {
			throw new RuntimeException("Couldn't load file: " + file.path(), e);
		}
	}

	public Texture(String internalPath) {
		this(Gdx.files.b(internalPath));
	}

	public Texture(Pixmap pixmap) {
		width = pixmap.width;
		height = pixmap.height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void c() {
		disposed = true;
	}
}
