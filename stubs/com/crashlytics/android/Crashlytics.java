// Stand-in for Crashlytics: records the reports it is given for tests to read.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    public static final List<Throwable> loggedExceptions = new ArrayList<>();
    // "priority/tag: message"
    public static final List<String> loggedMessages = new ArrayList<>();

    public static synchronized void logException(Throwable throwable) {
        loggedExceptions.add(throwable);
    }

    /**
     * Only records, unlike Crashlytics, which also writes to logcat.
     */
    public static synchronized void log(int priority, String tag, String msg) {
        loggedMessages.add(priority + "/" + tag + ": " + msg);
    }
}
