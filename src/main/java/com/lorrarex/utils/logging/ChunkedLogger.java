package com.lorrarex.utils.logging;

import android.util.Log;

/**
 * Logs long messages by splitting them into chunks of at most {@link #MAX_CHUNK_SIZE} characters.
 */
class ChunkedLogger {

	/** Maximum number of characters sent to logcat in a single call. */
	private static final int MAX_CHUNK_SIZE = 4000;

	/**
	 * Logs a message, in chunks if it is at least the maximum chunk size long.
	 *
	 * <p>Messages of [MAX_CHUNK_SIZE] characters or more are split into multiple chunks and logged
	 * with the specified priority level.
	 *
	 * @param priority The log priority level (Log.VERBOSE, Log.DEBUG, etc.)
	 * @param tag The tag to use for the log message in logcat
	 * @param msg The message to log
	 */
	static void logChunked(int priority, String tag, String msg) {
		// A null msg throws here.
		int length = msg.length();

		// If message is shorter than one chunk, log it directly
		if (length < MAX_CHUNK_SIZE) {
			logWithPriority(priority, tag, msg);
			return;
		}

		// Split the message into chunks and log each one
		int chunks = length / MAX_CHUNK_SIZE; // Number of full-size chunks
		int chunk;
		int start = 0;
		int end = MAX_CHUNK_SIZE;

		// Log all full-size chunks
		for (chunk = 0; chunk < chunks; chunk++) {
			logWithPriority(priority, tag, msg.substring(start, end));
			start = end;
			end += MAX_CHUNK_SIZE;
		}

		// Log any remaining characters as the final chunk
		logWithPriority(priority, tag, msg.substring(start, length));
	}

	/**
	 * Logs a message with the specified priority level.
	 *
	 * @param priority The log priority level
	 * @param tag The tag to use for the log message
	 * @param msg The message to log
	 */
	private static void logWithPriority(int priority, String tag, String msg) {
		// Only the six android.util.Log levels are written. Log.ASSERT goes through wtf, and any
		// other value is dropped.
		switch (priority) {
			case Log.VERBOSE:
				Log.v(tag, msg);
				break;
			case Log.DEBUG:
				Log.d(tag, msg);
				break;
			case Log.INFO:
				Log.i(tag, msg);
				break;
			case Log.WARN:
				Log.w(tag, msg);
				break;
			case Log.ERROR:
				Log.e(tag, msg);
				break;
			case Log.ASSERT:
				Log.wtf(tag, msg);
				break;
			default:
				// Ignore messages with unknown priority levels
				break;
		}
	}
}
