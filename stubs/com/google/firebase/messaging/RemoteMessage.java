// Stand-in for Firebase Cloud Messaging's RemoteMessage: reads the message bundle its sender gives it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    // The payload: every entry but the reserved ones (from, collapse_key, google.*, gcm.*)
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // A message_type entry stays in the data here, whereas FCM also drops it.
            if (value instanceof String && !key.equals("from") && !key.equals("collapse_key")
                    && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        Notification notification = new Notification(bundle);
        return notification.getTitle() != null || notification.getBody() != null ? notification : null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        private String read(String key) {
            String value = bundle.getString("gcm.n." + key);
            return value != null ? value : bundle.getString("gcm.notification." + key);
        }

        public String getTitle() {
            return read("title");
        }

        public String getBody() {
            return read("body");
        }
    }
}
