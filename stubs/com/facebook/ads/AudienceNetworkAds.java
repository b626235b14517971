// Stand-in for Facebook Audience Network: serves no ad, only records that the app initialised it.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static Context initialized;

    /**
     * Records at once; Audience Network initialises its SDK asynchronously.
     */
    public static synchronized void initialize(Context context) {
        initialized = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized(Context context) {
        return initialized != null && initialized == context.getApplicationContext();
    }
}
