/*
 * A settings file written in order with its comment lines, and read back by key. A missing file
 * or key throws.
 */
package com.dorbelia.parse;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Properties {

	private final List<String> lines = new ArrayList<>();

	private final java.util.Properties values = new java.util.Properties();

	public void putAnnotation(String text) {
		lines.add("# " + text);
	}

	public void put(String key, Object value) {
		values.setProperty(key, String.valueOf(value));
		lines.add(key + "=" + String.valueOf(value).replace("\\", "\\\\"));
	}

	/**
	 * Writes the comments and settings in the order they were put, creating missing folders.
	 */
	public void save(File file) {
		try {
			file.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void load(File file) throws IOException {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			values.load(reader);
		}
	}

	public String get(String key) {
		String value = values.getProperty(key);
		if (value == null) {
			throw new IllegalArgumentException("No setting: " + key);
		}
		return value;
	}

	public long getLong(String key) {
		return Long.parseLong(get(key).trim());
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(get(key).trim());
	}
}
