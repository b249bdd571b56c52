/*
 * Keeps one shared font object, created from a .ttf file picked by LanguageManager.localeLanguage,
 * and builds sized fonts from it on request. loadFont must run before generateFont, because the
 * shared field starts null and generateFont calls it directly.
 */
package com.ixbenex.gdl.text;

import com.badlogic.gdx.Gdx;
import com.ixbenex.gdl.engine.LanguageManager;

import java.util.LinkedList;

public class FontManager {
	private static com.badlogic.gdx.graphics.g2d.freetype.a font = null;

	/**
	 * Rewrites the caller's params.p in place, keeping each character's first appearance in order,
	 * e.g. "abcab" becomes "abc", before handing params to the shared object.
	 */
	public static com.badlogic.gdx.graphics.g2d.b generateFont(com.badlogic.gdx.graphics.g2d.freetype.a.b params) {
		char[] chars = params.p.toCharArray();

		// keep only the first occurrence of each character
		LinkedList<Character> uniqueCharacters = new LinkedList<Character>();

		for (int i = 0; i < chars.length; i++) {
			Character current = chars[i];
			if (!uniqueCharacters.contains(current))
				uniqueCharacters.add(current);
		}
		StringBuffer code = new StringBuffer();
		for (Character currentChar : uniqueCharacters) {
			code = code.append(currentChar);
		}
		params.p = code.toString();

		return font.a(params);
	}

	public static void disposeFont() {
		if (font != null) {
			font.c();
			font = null;
		}
	}

	/**
	 * path is a prefix: with path "fonts/" and language "it" the file opened is "fonts/it.ttf". An
	 * existing shared object gets c() before it is replaced.
	 */
	public static void loadFont(String path) {
		if (font != null)
			font.c();
		// en, de and fr share the English font file
		if (LanguageManager.localeLanguage.equals("en") || LanguageManager.localeLanguage.equals("de") || LanguageManager.localeLanguage.equals("fr"))
			font = new com.badlogic.gdx.graphics.g2d.freetype.a(Gdx.files.b(path + "en.ttf"));
		else
			font = new com.badlogic.gdx.graphics.g2d.freetype.a(Gdx.files.b(path + LanguageManager.localeLanguage + ".ttf"));
	}
}
