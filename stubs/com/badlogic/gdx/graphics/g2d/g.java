// Stand-in for libGDX's SpriteBatch (2D renderer): keeps begin/end, colour, shader and projection, draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

public class g implements a {
	private boolean drawing;
	private final b color = new b(1, 1, 1, 1);
	public ShaderProgram shader;
	public final Matrix4 projection = new Matrix4();

	public void b() {
		if (drawing)
			throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		drawing = true;
	}

	public void d() {
		if (!drawing)
			throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		drawing = false;
	}

	/**
	 * Empty, unlike libGDX, whose dispose frees the mesh and any shader the batch owns.
	 */
	public void c() {
	}

	public boolean isDrawing() {
		return drawing;
	}

	void checkDrawing() {
		if (!drawing)
			throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
	}

	/**
	 * Returns a copy, unlike libGDX, which returns the batch's own colour object, so edits to the
	 * result leave this batch unchanged.
	 */
	public b e() {
		return new b(color.I, color.J, color.K, color.L);
	}

	public void a(b color) {
		a(color.I, color.J, color.K, color.L);
	}

	public void a(float r, float g, float b, float a) {
		color.a(r, g, b, a);
	}

	public void a(ShaderProgram shader) {
		this.shader = shader;
	}

	public void a(Matrix4 projection) {
		System.arraycopy(projection.val, 0, this.projection.val, 0, 16);
	}

	public void a(i region, float x, float y) {
		checkDrawing();
	}

	public void a(i region, float x, float y, float width, float height) {
		checkDrawing();
	}

	public void a(i region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		checkDrawing();
	}

	public void a(Texture texture, float x, float y, float width, float height) {
		checkDrawing();
	}
}
