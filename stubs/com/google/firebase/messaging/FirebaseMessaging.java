// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: records the subscribed topics for tests to read.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public final Set<String> subscribedTopics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return change(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return change(topic, false);
    }

    private synchronized Task<Void> change(String topic, boolean subscribe) {
        // A name starting with /topics/ fails this check, whereas FCM strips that prefix with a
        // warning and uses the rest.
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        if (subscribe) {
            subscribedTopics.add(topic);
        } else {
            subscribedTopics.remove(topic);
        }
        return Tasks.forResult(null);
    }
}
