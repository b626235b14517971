package com.mikepenz.iconics.m;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link c_2} implementation that writes to Logcat.
 */

public final class b implements c_2 {

    b() {
    }

    /**
     * The message is written first. A throwable adds a second entry with the same priority and
     * tag.
     */
    @Override
    public void a(int priority, String tag, String msg, Throwable tr) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Log.println(priority, tag, msg);
        if (tr != null) {
            // The stack trace goes in its own entry, so it can be filtered by the same tag.
            Log.println(priority, tag, Log.getStackTraceString(tr));
        }
    }
}
