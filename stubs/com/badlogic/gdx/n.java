// Stand-in for libGDX's Screen (a game screen): dispose and render.
package com.badlogic.gdx;

public interface n {
	void a();

	void a(float delta);
}
