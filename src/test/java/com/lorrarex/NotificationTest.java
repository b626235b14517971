/*
 * Feeds messaging intents to MyFirebaseMessagingService through Robolectric and checks the
 * notifications it posts. It also checks that Logger writes only once Logging is enabled and
 * splits long text. receive builds and starts a fresh service for each message but returns every
 * notification posted so far in the test, so counts grow across calls.
 */
package com.lorrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.lorrarex.ui.activity.LoginActivity;
import com.lorrarex.ui.activity.MainActivity;
import com.lorrarex.utils.MyFirebaseMessagingService;
import com.lorrarex.utils.logging.Logger;
import com.lorrarex.utils.logging.Logging;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push notifications, Logger/Logging. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Each test starts from an empty wallpapers collection.
        TestData.wallpapers("{}");
    }

    /** Delivers a message (key, value, ...); returns all posted notifications. */
    private List<Notification> receive(String... keysAndValues) {
        Bundle message = new Bundle();
        // Arguments are read in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message);
        // create then startCommand delivers the intent as the system would start the service, with
        // flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String target(Notification notification) {
        // The tap target is the component of the intent saved inside the notification's
        // PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void notificationMessageIsPosted() {
        // Keys starting gcm.n. carry the notification fields; with nobody signed in, a tap opens
        // LoginActivity.
        Notification n = receive("from", "/topics/all_notifications", "gcm.n.title", "News", "gcm.n.body", "Six new walls").get(0);
        assertEquals("News", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Six new walls", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Six new walls", n.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("lorrarex_notifications", n.getChannelId());
        assertEquals(R.drawable.ic_stat_ic_notification, n.getSmallIcon().getResId());
        assertEquals(ContextCompat.getColor(app, R.color.accent), n.color);
        // Auto-cancel lets a tap dismiss the notification.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(LoginActivity.class.getName(), target(n));
    }

    @Test
    public void signedInTapOpensMainAndDataOnlyPostsNothing() {
        TestData.signIn("u1");
        assertEquals(MainActivity.class.getName(), target(receive("from", "x", "gcm.n.body", "Hi").get(0)));
        // The count stays 1 because the first message's notification is still listed: the
        // data-only message posted none.
        assertEquals(1, receive("from", "x", "wallpaper", "red_fox").size());
    }

    @Test
    public void loggerChunksLongMessagesOnlyWhenLoggingIsOn() {
        StringBuilder message = new StringBuilder();
        while (message.length() < 9000) {
            // Each character is the current length mod 10, giving the repeating digits 0123456789,
            // so a chunk lost or shifted at a boundary changes the joined text.
            message.append(message.length() % 10);
        }
        Logger.log("T1", message.toString());
        // Logging is off at first, so nothing is written.
        assertTrue(ShadowLog.getLogsForTag("T1").isEmpty());
        Logging.setEnabled(true);
        Logger.log("T1", message.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T1");
        // The 9,000 characters come out as exactly three entries that join back into the message.
        assertEquals(3, logs.size());
        assertEquals(message.toString(), logs.get(0).msg + logs.get(1).msg + logs.get(2).msg);
    }
}
