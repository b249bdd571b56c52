// Stand-in for libGDX's XmlWriter (XML output): writes elements and attributes to a Writer.
package com.badlogic.gdx.utils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;

public class ad {
	private final Writer writer;
	private final ArrayDeque<String> open = new ArrayDeque<>();
	private boolean inStartTag;

	public ad(Writer writer) {
		this.writer = writer;
	}

	/**
	 * Writes no newlines or indentation, unlike libGDX, which indents each element by its depth.
	 */
	public ad a(String name) throws IOException {
		if (inStartTag)
			writer.write('>');
		writer.write('<' + name);
		open.push(name);
		inStartTag = true;
		return this;
	}

	public ad a(String name, String value) throws IOException {
		value = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		writer.write(' ' + name + "=\"" + value + '"');
		return this;
	}

	public ad a() throws IOException {
		String name = open.pop();
		writer.write(inStartTag ? "/>" : "</" + name + '>');
		inStartTag = false;
		writer.flush();
		return this;
	}
}
