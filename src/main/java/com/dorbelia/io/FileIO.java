/*
 * Writes a string to a file as UTF-8 bytes, replacing or appending, and rethrows any IOException
 * as an UncheckedIOException.
 */
package com.dorbelia.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class FileIO {

	public static void write(File file, String text, boolean append) {
		// With append false an existing file is truncated; a missing file is created.
		try (OutputStream os = new FileOutputStream(file, append)) {
			os.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
