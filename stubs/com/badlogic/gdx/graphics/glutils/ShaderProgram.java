// Stand-in for libGDX's ShaderProgram (a GPU shader): compiles nothing, checks and keeps the uniforms set on it.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.b;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ShaderProgram {
	private final String source;
	public final Map<String, float[]> uniforms = new HashMap<>();

	public ShaderProgram(String vertexShader, String fragmentShader) {
		source = vertexShader + "\n" + fragmentShader;
	}

	public void a(String name, b color) {
		if (!Pattern.compile("uniform\\s+(\\w+\\s+)+" + Pattern.quote(name) + "\\b").matcher(source).find())
			throw new IllegalArgumentException("no uniform with name '" + name + "' in shader");
		uniforms.put(name, new float[] { color.I, color.J, color.K, color.L });
	}

	public void c() {
	}
}
