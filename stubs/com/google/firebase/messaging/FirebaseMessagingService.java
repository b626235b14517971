// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: hands a delivered message or new token to the subclass.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    // A sender starts the service with a RECEIVE intent (the message as extras) or a NEW_TOKEN intent.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action) && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
