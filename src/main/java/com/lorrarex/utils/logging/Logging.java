/*
 * Global flag that LogWriter reads before every line. It starts on, and volatile makes a change
 * made on one thread visible to logging on other threads.
 */
package com.lorrarex.utils.logging;

/**
 * Switches the app's own log output on or off; while off, nothing reaches logcat.
 */
public final class Logging {

	private static volatile boolean enabled = true;

	private Logging() {
	}

	public static void setEnabled(boolean enabled) {
		Logging.enabled = enabled;
	}

	static boolean isEnabled() {
		return enabled;
	}
}
