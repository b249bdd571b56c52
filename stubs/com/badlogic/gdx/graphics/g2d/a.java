// Stand-in for libGDX's Batch (a sprite drawer): the two region draws the controls use.
package com.badlogic.gdx.graphics.g2d;

public interface a {
	void a(i region, float x, float y);

	void a(i region, float x, float y, float width, float height);
}
