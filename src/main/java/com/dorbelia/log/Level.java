/*
 * Print levels, each paired with a color name returned by getColor.
 */
package com.dorbelia.log;

/**
 * 打印界别
 * 
 *
 */
public enum Level {

	INFO("green"), WARN("yellow"), ERROR("red"), DEBUG("pink"),;

	String color;

	Level(String color) {
		this.color = color;
	}

	public String getColor() {
		return color;
	}
}
