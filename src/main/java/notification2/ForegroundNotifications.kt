/*
 * Builds the ongoing notification that the drive foreground service shows. Tapping it opens
 * DriveActivity with an extra marking ForegroundService as the source. It posts to the registered
 * id of the drive state view channel, so that channel should already be created.
 */
package notification2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.brisavik.navi.drive.DriveActivity
import drive.viewmodel.DrawableIds2 as DrawableIds
import app.res4.DrawableRes

/**
 * The stored key string differs from the constant's name, so code that reads the extra must use
 * this constant, not a literal.
 */
const val FROM_DRIVE_START_KEY = "FROM_DRIVE_FOREGROUND_SERVICE_KEY"

/**
 * Builds the ongoing notification posted by the drive foreground service.
 */
fun createForegroundServiceNotification(
    context: Context,
    title: String,
    content: String,
): Notification {
    val intent = DriveActivity.newIntent(context).apply {
        putExtra(FROM_DRIVE_START_KEY, DriveNotificationSource.ForegroundService)
    }
    // Request code 2 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same
    // intent and code, so only the latest extras stay live; FLAG_IMMUTABLE stops the receiver from
    // altering it.
    val pendingIntentNavi = PendingIntent.getActivity(
        context,
        2,
        intent,
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )
    val largeIcon = BitmapFactory.decodeResource(context.resources, DrawableIds.icon_launcher)

    val channelId = NotificationChannels.NOTIFICATION_CHANNEL_DRIVE_STATE_VIEW.createRegisterChannelId()
    return NotificationCompat.Builder(
        context,
        channelId
    )
        .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        .setContentTitle(title)
        .setContentText(content)
        .setTicker(title)
        .setSmallIcon(DrawableRes.icon_notify)
        .setLargeIcon(largeIcon)
        .setContentIntent(pendingIntentNavi)
        .setOngoing(true)
        .setChannelId(channelId)
        .build()
}
