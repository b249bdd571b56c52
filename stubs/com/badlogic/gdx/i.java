// Stand-in for libGDX's InputAdapter (empty input processor): handles no event.
package com.badlogic.gdx;

public class i implements k {
	public boolean a(int keycode) {
		return false;
	}

	public boolean b(int keycode) {
		return false;
	}

	public boolean a(char character) {
		return false;
	}

	public boolean a(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean b(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean a(int screenX, int screenY, int pointer) {
		return false;
	}

	public boolean a(int screenX, int screenY) {
		return false;
	}

	public boolean c(int amount) {
		return false;
	}
}
