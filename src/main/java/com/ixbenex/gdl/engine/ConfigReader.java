package com.ixbenex.gdl.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ac;

/**
 * Reads elements of the configuration file
 */
public class ConfigReader extends ac{

	private String fileName;
	public com.badlogic.gdx.c.a file = null;

	public ConfigReader()
	{
		fileName = "peizi.xml";
	}
	
	public ac.a getElement(String elementName) {
		ac xr = new ac();
		ac.a ele = null;

		// A null handle ends the process; otherwise the file is parsed again on every call.
		file = Gdx.files.b(fileName);
		if (file == null) {
			System.exit(0);
		} else
			ele = xr.a(file).e(elementName);

		return ele;
	}
	
	/**
	 * Sets the path of the corresponding config file
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
