// Stand-in for libGDX's FileHandle (a file): internal files read from the class path, others from the file system.
package com.badlogic.gdx.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class a {
	private final String path;
	private final boolean internal;

	public a(String path) {
		this(path, false);
	}

	public a(String path, boolean internal) {
		this.path = path;
		this.internal = internal;
	}

	public boolean d() {
		// Internal files come from the class path in this stub, not from the Android assets as in
		// libGDX.
		return internal ? a.class.getClassLoader().getResource(path) != null : new File(path).exists();
	}

	public InputStream read() {
		if (!d())
			throw new RuntimeException("File not found: " + path + (internal ? " (Internal)" : " (Absolute)"));
		try {
			return internal ? a.class.getClassLoader().getResourceAsStream(path) : new FileInputStream(path);
		} catch (IOException e) {
			throw new RuntimeException("Error reading file: " + path, e);
		}
	}

	public byte[] readBytes() {
		try (InputStream in = read()) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new RuntimeException("Error reading file: " + path, e);
		}
	}

	public String readString() {
		return new String(readBytes(), StandardCharsets.UTF_8);
	}

	public String path() {
		return path;
	}

	public a sibling(String name) {
		return new a(path.substring(0, path.lastIndexOf('/') + 1) + name, internal);
	}
}
