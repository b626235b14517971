/*
 * Sets up the app at startup. It turns logging off, starts the Audience Network ads SDK and
 * installs a Glide-backed image loader for the drawer library. It then subscribes to or
 * unsubscribes from the all-notifications topic according to the stored preference, which is
 * treated as true when it has never been set.
 */
package com.lorrarex;

import android.app.Application;

import androidx.preference.PreferenceManager;

import com.facebook.ads.AudienceNetworkAds;
import com.lorrarex.utils.extensions.Analytics;
import com.lorrarex.utils.logging.Logging;

import com.mikepenz.materialdrawer.util.DrawerImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class LorrarexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logging.setEnabled(false);
        AudienceNetworkAds.initialize(this);
        DrawerImageLoader.Companion.init(new LorrarexImageLoader());
        boolean allNotifications = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pref_all_notifications), true);
        String topic = getString(R.string.topic_all_notifications);
        Intrinsics.checkExpressionValueIsNotNull(topic, "getString(R.string.topic_all_notifications)");
        Analytics.setTopicSubscribed(topic, allNotifications);
    }
}
