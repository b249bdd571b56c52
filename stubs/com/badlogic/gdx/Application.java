// Stand-in for libGDX's Application (the running app): its platform type and exit.
package com.badlogic.gdx;

public interface Application {
	ApplicationType getType();

	void d();

	enum ApplicationType { Android, Desktop, HeadlessDesktop, Applet, WebGL, iOS }
}
