// Stand-in for libGDX's Files (file service): internal files from the class path, local storage in the app's files dir.
package com.badlogic.gdx;

public class Files {
	private final String localPath;

	public Files(String localPath) {
		this.localPath = localPath;
	}

	public com.badlogic.gdx.c.a b(String path) {
		return new com.badlogic.gdx.c.a(path, true);
	}

	public boolean b() {
		return false;
	}

	public String c() {
		return localPath;
	}

	public boolean d() {
		return true;
	}
}
