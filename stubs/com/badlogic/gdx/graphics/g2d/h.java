// Stand-in for libGDX's TextureAtlas (packed images): reads the atlas text file, loads its pages and finds regions by name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

public class h {
	private final ArrayList<Texture> pages = new ArrayList<>();
	private final ArrayList<a> regions = new ArrayList<>();

	public h(com.badlogic.gdx.c.a packFile) {
		Texture page = null;
		a region = null;
		boolean rotate = false;
		// Only rotate, xy and size are read from a region; libGDX also reads fields such as orig,
		// offset and index.
		for (String line : packFile.readString().split("\r?\n")) {
			String text = line.trim();
			if (text.isEmpty())
				page = null;
			else if (page == null)
				pages.add(page = new Texture(packFile.sibling(text)));
			else if (!text.contains(":"))
				regions.add(region = new a(page, text));
			else if (line.charAt(0) <= ' ') {
				// A region's field; page fields (size, format, filter, repeat) are not indented.
				String key = text.substring(0, text.indexOf(':'));
				String[] values = text.substring(key.length() + 1).split(",");
				if (key.equals("rotate"))
					rotate = Boolean.parseBoolean(values[0].trim());
				else if (key.equals("xy")) {
					region.regionX = Integer.parseInt(values[0].trim());
					region.regionY = Integer.parseInt(values[1].trim());
				} else if (key.equals("size")) {
					region.regionWidth = Integer.parseInt(values[rotate ? 1 : 0].trim());
					region.regionHeight = Integer.parseInt(values[rotate ? 0 : 1].trim());
				}
			}
		}
	}

	public a a(String name) {
		for (a region : regions)
			if (region.name.equals(name))
				return region;
		return null;
	}

	public void c() {
		for (Texture page : pages)
			page.c();
	}

	public static class a extends i {
		public String name;

		a(Texture texture, String name) {
			super(texture);
			this.name = name;
		}

		/**
		 * Copies only the name, bounds and flips; libGDX's copy also takes the index, offsets,
		 * packed and original sizes and rotation.
		 */
		public a(a region) {
			super(region.texture);
			name = region.name;
			regionX = region.regionX;
			regionY = region.regionY;
			regionWidth = region.regionWidth;
			regionHeight = region.regionHeight;
			flipX = region.flipX;
			flipY = region.flipY;
		}

		public void a(boolean x, boolean y) {
			flipX ^= x;
			flipY ^= y;
		}
	}
}
