package com.dorbelia.io;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The stream that Logger puts in place of System.err; it flushes each line.
 */
public class LogPrintStream extends PrintStream {

	public LogPrintStream(OutputStream out) {
		super(out, true);
	}
}
