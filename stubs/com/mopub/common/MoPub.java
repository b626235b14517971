// Stand-in for the MoPub SDK entry point: serves no ad, only records that it was initialised.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    private static boolean sdkInitialized;

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener sdkInitializationListener) {
        sdkInitialized = true;
        if (sdkInitializationListener != null) {
            sdkInitializationListener.onInitializationFinished();
        }
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }
}
