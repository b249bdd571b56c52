/*
 * Keeps one static slot per Page constant and fills it from a path read out of an XML config file,
 * building an h from the path plus ".txt" or a Texture from a ".png" path. loadPage first clears
 * an already filled slot through unloadPage, then reads the config and stores the new object.
 * unloadPage calls c() on the slot and sets it to null, and disposeAll runs every Page value
 * through it. The dt slot (overlayImage) is filled only by loadOverlay, which takes its path
 * directly.
 */
package com.ixbenex.gdl.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.ac;

public class AssetLoader {

	// Textures
	public static h tex0 = null;
	public static h tex1 = null;
	public static h tex2 = null;
	public static Texture overlayImage = null;
    public static Texture mapImage = null;
    public static h tex4 = null;
    public static Texture endImage = null;

	/**
	 * Stored by setData; none of the methods shown here read it.
	 */
	private static GameData data;

	/**
	 * Releases every slot that is still loaded; screens may already have unloaded theirs.
	 */
	public static void disposeAll() {
		for (Page page : Page.values()) {
			unloadPage(page);
		}
	}

	public static void setData(GameData data) {
		AssetLoader.data = data;
	}

	// The enum constant's name is the element looked up in data/ziyuan.xml
	public static void loadPage(Page page) {

		ConfigReader ziyuanReader = new ConfigReader();

		switch (page) {
		case tp0:
			// Clearing the old object first means its c() call runs before the field is
			// overwritten, so a reload never just drops the previous reference.
			if (tex0 != null) unloadPage(Page.tp0);
			ziyuanReader.setFileName("data/ziyuan.xml");
			ac.a element = ziyuanReader.getElement(page.toString());
			String path = element.i("lj");
			tex0 = new h(Gdx.files.b(path + ".txt"));
			break;
		case tp1:
			if (tex1 != null) unloadPage(Page.tp1);
			ziyuanReader.setFileName("data/ziyuan.xml");
			element = ziyuanReader.getElement(page.toString());
			path = element.i("lj");
			tex1 = new h(Gdx.files.b(path + ".txt"));
			break;
		case tp2:
			if (tex2 != null) unloadPage(Page.tp2);
			ziyuanReader.setFileName("data/ziyuan.xml");
			element = ziyuanReader.getElement(page.toString());
			path = element.i("lj");
			tex2 = new h(Gdx.files.b(path + ".txt"));
			break;
        case gy:
            if (mapImage != null) unloadPage(Page.gy);
            // gy does not use the constant's name. It reads element "ditu" of peizi.xml with a()
            // rather than i(), and appends "0gy.png" to that value.
            ziyuanReader.setFileName("peizi.xml");
            element = ziyuanReader.getElement("ditu");
            path = element.a("lj") + "0gy.png";
            mapImage = new Texture(Gdx.files.b(path));
            break;
        case tp4:
            if (tex4 != null) unloadPage(Page.tp4);
            ziyuanReader.setFileName("data/ziyuan.xml");
            element = ziyuanReader.getElement(page.toString());
            path = element.i("lj");
            tex4 = new h(Gdx.files.b(path + ".txt"));
            break;
        case end:
            if (endImage != null) unloadPage(Page.end);
            ziyuanReader.setFileName("data/ziyuan.xml");
            element = ziyuanReader.getElement(page.toString());
            path = element.i("lj") + ".png";
            endImage = new Texture(Gdx.files.b(path));
            break;

		default:
			break;
		}
	}

	/**
	 * Does the same clearing as unloadPage(Page.dt) before creating the new Texture from the given
	 * path.
	 */
	public static void loadOverlay(String image) {
		if (overlayImage != null) {
			overlayImage.c();
			overlayImage = null;
		}

		overlayImage = new Texture(image);

	}

	/**
	 * The null checks make repeated calls harmless, which disposeAll relies on when screens have
	 * already cleared their own slots.
	 */
	public static void unloadPage(Page page) {
		switch (page) {
		case tp0:
			if (tex0 != null){
				tex0.c();
				tex0 = null;
			}
			break;
		case tp1:
			if (tex1 != null){
				tex1.c();
				tex1 = null;
			}
			break;
		case tp2:
			if (tex2 != null){
				tex2.c();
				tex2 = null;
			}
			break;
		case dt:
			if (overlayImage != null){
				overlayImage.c();
				overlayImage = null;
			}
			break;
        case gy:
            if (mapImage != null) {
                mapImage.c();
                mapImage = null;
            }
            break;
        case tp4:
            if (tex4 != null) {
                tex4.c();
                tex4 = null;
            }
            break;
        case end:
            if (endImage != null) {
                endImage.c();
                endImage = null;
            }
            break;

		default:
			break;
		}
	}

	/**
	 * loadPage uses the constant names as XML element names, so renaming a constant changes which
	 * element is looked up.
	 */
	public enum Page {
		tp0, tp1, tp2, dt, gy, tp4, end
	}
}
