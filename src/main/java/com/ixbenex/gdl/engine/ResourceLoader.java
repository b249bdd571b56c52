package com.ixbenex.gdl.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Holds the shader of GameRenderer's batch. Its vec4 uniform jian is subtracted from every colour
 * drawn, which fades the screen to black between two screens.
 */
public class ResourceLoader {
	public static ShaderProgram shader;

	public static void load() {
		shader = new ShaderProgram(Gdx.files.b("shader/jian.vert").readString(),
				Gdx.files.b("shader/jian.frag").readString());
	}

	public static void dispose() {
		shader.c();
	}
}
