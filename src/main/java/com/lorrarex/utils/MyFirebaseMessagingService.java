/*
 * Handles incoming Firebase Cloud Messaging messages. It logs the sender and the data payload.
 * When a notification payload is present, it shows a notification whose tap opens MainActivity for
 * a signed-in user or LoginActivity otherwise, and NotificationHelper builds and posts it.
 */
package com.lorrarex.utils;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrarex.ui.activity.LoginActivity;
import com.lorrarex.ui.activity.MainActivity;
import com.lorrarex.utils.extensions.Analytics;
import com.lorrarex.utils.logging.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    static {
        new Companion(null);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        Logger.log("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

        // Check if message contains a notification payload.
        RemoteMessage.Notification notification =
                remoteMessage.getNotification();

        // Messages with only a data payload stop after logging and show nothing.
        if (notification != null) {
            Logger.log("MyFirebaseMsgService", "Message Notification Body: " + notification.getBody());

            Intent intent;

            if (Analytics.isSignedIn()) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }

            // If the chosen activity is already in the task, the activities above it are closed so
            // the tap returns to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each new message reuse the same
            // pending intent for a given activity, replacing its extras rather than adding
            // another.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            final NotificationHelper notificationHelper = new NotificationHelper(this);

            notificationHelper.sendNotification(notificationHelper.buildNotification(notification, pendingIntent));
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
