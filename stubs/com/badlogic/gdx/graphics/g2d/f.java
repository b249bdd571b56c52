// Stand-in for libGDX's PolygonSpriteBatch (2D renderer for Spine): keeps begin/end and projection, draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class f {
	private boolean drawing;
	public boolean disposed;
	public final Matrix4 projection = new Matrix4();

	public void a(Matrix4 projection) {
		System.arraycopy(projection.val, 0, this.projection.val, 0, 16);
	}

	public void a() {
		if (drawing)
			throw new IllegalStateException("PolygonSpriteBatch.end must be called before begin.");
		drawing = true;
	}

	public void b() {
		if (!drawing)
			throw new IllegalStateException("PolygonSpriteBatch.begin must be called before end.");
		drawing = false;
	}

	/**
	 * Only marks the batch disposed, unlike libGDX, which frees its mesh and any shader it owns.
	 */
	public void c() {
		disposed = true;
	}

	public boolean isDrawing() {
		return drawing;
	}
}
