/*
 * Writes a border line made of a corner string chosen by top, followed by LINE twice. It goes
 * through LogWriter, so the Logging switch silences it too.
 */
package com.lorrarex.utils.logging;

/**
 * Draws the top or bottom border of a framed log block.
 */
final class LogFrame {

	private static final String LINE = "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550";

	private LogFrame() {
	}

	static void drawBorder(String tag, boolean top) {
		LogWriter.writeLine(tag, (top ? "\u2554" : "\u255a") + LINE + LINE);
	}
}
