/*
 * Each write or flush is passed on to the given streams in argument order.
 */
package com.dorbelia.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes everything to each of its streams.
 */
public class MultiOutPutStream extends OutputStream {

	private final OutputStream[] outputStreams;

	public MultiOutPutStream(OutputStream... outputStreams) {
		this.outputStreams = outputStreams;
	}

	@Override
	public void write(int b) throws IOException {
		// A stream that throws stops the loop, so streams after it miss that byte.
		for (OutputStream os : outputStreams) {
			os.write(b);
		}
	}

	/**
	 * Passes the whole slice to each stream in one call instead of the byte-at-a-time default.
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		for (OutputStream os : outputStreams) {
			os.write(b, off, len);
		}
	}

	@Override
	public void flush() throws IOException {
		for (OutputStream os : outputStreams) {
			os.flush();
		}
	}
}
