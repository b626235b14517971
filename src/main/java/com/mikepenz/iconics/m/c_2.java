package com.mikepenz.iconics.m;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Logs messages.
 */

public interface c_2 {

   final class a {
        private a() {
        }

        public a(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Logs a message with an optional throwable.
     */
    void a(int priority, String tag, String msg, Throwable tr);

    /**
     *  Default logger instance.
     */
    static c_2 a = begin$a();

    /**
     * Builds the default logger that writes to Logcat.
     */
    static c_2 begin$a() {
        new a(null);
        // The constructor of b is package-private, so only code in this package can create this
        // logger.
        return new b();
    }
}
