/*
 * Turns received push messages into system notifications. Constructing it registers a
 * high-importance default channel on Android O and later. buildNotification fills a builder on
 * that channel from the message's title and body and attaches the tap intent. sendNotification
 * then posts it under a time-derived id. The system notification service is looked up once and
 * reused.
 */
package com.lorrarex.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.lorrarex.R
import java.util.Date

class NotificationHelper(context: Context) : ContextWrapper(context) {
    /**
     * The getter fetches the service on first use and stores it in cachedNotificationManager, so
     * later calls skip the lookup.
     */
    private val notificationManager: NotificationManager
        get() {
            if (cachedNotificationManager == null) {
                cachedNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            return cachedNotificationManager as NotificationManager
        }

    /**
     * This field is declared above the init block so it is already null-initialized when init
     * reads notificationManager. Declared after init, it would be reset to null once init had
     * stored the service.
     */
    private var cachedNotificationManager: NotificationManager? = null

    init {
        // Notification channels exist only from API 26. Older versions post without a channel and
        // ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.default_notification_channel_id)
            val channelName = getString(R.string.default_notification_channel_name)

            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
                enableLights(true)
                lightColor = Color.BLUE
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setShowBadge(true)
            }

            // Creating a channel whose id is already registered does not reset the importance the
            // user may have changed.
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun buildNotification(messageNotification: RemoteMessage.Notification, pendingIntent: PendingIntent): NotificationCompat.Builder {
        val channelId = getString(R.string.default_notification_channel_id)

        // The channel id must match the one registered in init, or the notification has no channel
        // on API 26 and later.
        return NotificationCompat.Builder(applicationContext, channelId).apply {
            setSmallIcon(R.drawable.ic_stat_ic_notification)
            setContentTitle(messageNotification.title)
            setContentText(messageNotification.body)
            // Auto-cancel removes the notification once the user taps it.
            setAutoCancel(true)
            setColor(ContextCompat.getColor(this@NotificationHelper, R.color.accent))
            setWhen(System.currentTimeMillis())

            // The big text style shows the whole body when the notification is expanded, instead
            // of the single truncated line of content text.
            val bigTextStyle = NotificationCompat.BigTextStyle().also { style ->
                style.bigText(messageNotification.body)
            }
            setStyle(bigTextStyle)

            setContentIntent(pendingIntent)
        }
    }

    fun sendNotification(notification: NotificationCompat.Builder) {
        showNotification(generateNotificationId(), notification)
    }

    /**
     * Posting with an id that is already showing replaces that notification.
     */
    fun showNotification(id: Int, notification: NotificationCompat.Builder) {
        notificationManager.notify(id, notification.build())
    }

    private fun generateNotificationId(): Int {
        // The millisecond time is cut to its low 32 bits, so the id can be negative. Two calls in
        // the same millisecond produce the same id, and the second notification replaces the
        // first.
        return Date().time.toInt()
    }
}
