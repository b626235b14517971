/*
 * Every log line passes through here. The Logging switch is checked on each call, so setEnabled
 * affects the very next line.
 */
package com.lorrarex.utils.logging;

import android.util.Log;

/**
 * Writes one line at debug priority, in chunks when long, while logging is on.
 */
final class LogWriter {

	static final String LINE_SEPARATOR = "\n";

	private LogWriter() {
	}

	static void writeLine(String tag, String line) {
		if (Logging.isEnabled()) {
			ChunkedLogger.logChunked(Log.DEBUG, tag, line);
		}
	}
}
