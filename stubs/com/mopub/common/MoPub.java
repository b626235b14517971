// Stand-in for the MoPub SDK entry point: serves no ad; initialising only reports that it finished.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener sdkInitializationListener) {
        if (sdkInitializationListener != null) {
            // Called at once, whereas MoPub's listener fires later.
            sdkInitializationListener.onInitializationFinished();
        }
    }
}
