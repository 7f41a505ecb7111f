package com.dorbelia.io;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IMGIO {

	/**
	 * The icon in the image file at the path.
	 */
	public static Icon load(String path) {
		return new ImageIcon(path);
	}
}
