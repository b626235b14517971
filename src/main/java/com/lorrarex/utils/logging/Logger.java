/*
 * Public entry point that hands each message to LogWriter, so the Logging switch applies.
 */
package com.lorrarex.utils.logging;

/**
 * Logs debug messages; long ones reach logcat in chunks.
 */
public final class Logger {

	private Logger() {
	}

	public static void log(String tag, String msg) {
		LogWriter.writeLine(tag, msg);
	}
}
