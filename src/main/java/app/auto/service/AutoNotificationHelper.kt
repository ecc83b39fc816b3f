/*
 * Builds, posts and cancels the navigation notifications shown on the phone and, through
 * CarAppExtender, on the car screen. Two channels sit in one shared group: a low-importance one
 * used by createNotification and notifyAutoNotification, and a high-importance one used by
 * guideNotification. On Android 8.0 and later a notification on a channel that was never created
 * is not shown, so the channel creators must run before posting. createNotification and
 * guideNotification only return a Notification for the caller to post, for example through
 * updateNotification, while notifyAutoNotification builds and posts under
 * CONTINUE_GUIDE_NOTIFICATION_ID.
 */
package app.auto.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.car.app.notification.CarAppExtender
import androidx.car.app.notification.CarPendingIntent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.navi.res.AaDrawableIds
import app.navi.res.CarColorIds
import app.navi.res.LauncherIconIds
import app.navi.res.StringRes
import app.navigation8.NavigationSession
import com.brisavik.common.auto.service.NavigationCarAppService

object AutoNotificationHelper {
    /**
     * Fixed IDs: posting again under one of them replaces that notification, and the cancel
     * helpers remove it by the same ID.
     */
    const val FOREGROUND_SERVICE_ID = 5000
    const val NAVI_NOTIFICATION_ID = 5001
    const val CONTINUE_GUIDE_NOTIFICATION_ID = 5002

    /**
     * Public channel ID for guidance notifications, registered by createAutoGuideChannel.
     */
    const val AUTO_NAVI_CHANNEL_ID = "navigation_service_channel"

    /**
     * Registered only by createAutoChannel; used by createNotification and notifyAutoNotification.
     */
    private const val CHANNEL_ID = "navi_noti_channel_navi_drive_state_view_0"

    private const val CHANNEL_GROUP = "navi_drive_group"

    /**
     * Any exception from cancel is swallowed, so callers never see a failure here.
     */
    private fun cancelNotification(context: Context, notiId: Int) {
        val notificationManger = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        try {
            notificationManger.cancel(notiId)
        } catch (_: Exception) {
        }
    }

    fun cancelContinueGuideNotification(context: Context) =
        cancelNotification(context, CONTINUE_GUIDE_NOTIFICATION_ID)

    fun cancelGuideNotification(context: Context) =
        cancelNotification(context, NAVI_NOTIFICATION_ID)

    /**
     * Repeated calls re-register the same group and channel; Android fixes a channel's importance
     * when it is first created, so changing IMPORTANCE_LOW here does not affect a channel that
     * already exists.
     */
    fun createAutoChannel(context: Context) {
        val notificationManger = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManger.createNotificationChannelGroup(
            NotificationChannelGroup(CHANNEL_GROUP, context.getString(StringRes.car_noti_group_name))
        )
        val notificationChannel = NotificationChannel(
            CHANNEL_ID,
            context.getString(StringRes.car_noti_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
        // Shows the full notification content on the lock screen.
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationChannel.group = CHANNEL_GROUP
        notificationManger.createNotificationChannel(notificationChannel)
    }

    /**
     * High importance so guidance can appear as heads-up; unlike createAutoChannel, no lock-screen
     * visibility is set.
     */
    fun createAutoGuideChannel(context: Context) {
        val notificationManger = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManger.createNotificationChannelGroup(
            NotificationChannelGroup(CHANNEL_GROUP, context.getString(StringRes.car_noti_group_name))
        )
        val notificationChannel = NotificationChannel(
            AUTO_NAVI_CHANNEL_ID,
            context.getString(StringRes.car_noti_auto_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.group = CHANNEL_GROUP
        notificationManger.createNotificationChannel(notificationChannel)
    }


    fun createNotification(
        context: Context,
        title: String,
        content: String
    ): Notification {
        val bitmap = BitmapFactory.decodeResource(context.resources, LauncherIconIds.icon_launcher)
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(content)
            .setSmallIcon(AaDrawableIds.icon_notify)
            .setLargeIcon(bitmap)
            .setOngoing(true)
            .build()
    }

    /**
     * A -1 icon ID means no large icon on that screen; showIncar decides whether a car-screen
     * extension is attached at all.
     */
    fun guideNotification(
        context: Context,
        shouldNotify: Boolean,
        showIncar: Boolean,
        notificationTitle: String,
        notificationContent: String,
        mobileNotificationIcon: Int,
        autoNotificationIcon: Int,
    ): Notification {
        val builder = NotificationCompat.Builder(context, AUTO_NAVI_CHANNEL_ID)
        builder.setContentTitle(notificationTitle)
        // An empty content string leaves the text line unset rather than showing a blank line.
        if (notificationContent.isNotEmpty()) builder.setContentText(notificationContent)
        builder.setOngoing(true)
        builder.setCategory(NotificationCompat.CATEGORY_NAVIGATION)
        // With shouldNotify false, only the first post under an ID alerts; later updates with the
        // same ID change silently.
        builder.setOnlyAlertOnce(!shouldNotify)
        builder.setColor(context.resources.getColor(CarColorIds.car_bg_rg_color, null))
        builder.setColorized(true)
        builder.setSmallIcon(LauncherIconIds.icon_launcher)
        // A missing or undecodable drawable is ignored, and the notification is still built
        // without a large icon.
        if (mobileNotificationIcon != -1) {
            try {
                ContextCompat.getDrawable(context, mobileNotificationIcon)?.toBitmap()?.let {
                    builder.setLargeIcon(it)
                }
            } catch (_: Exception) {
            }
        }
        builder.setTicker(notificationTitle)
        builder.setWhen(System.currentTimeMillis())
        builder.setChannelId(AUTO_NAVI_CHANNEL_ID)
        builder.setPriority(3)
        // The car extension's tap action opens NavigationCarAppService through
        // CarPendingIntent.getCarApp with request code 0.
        if (showIncar) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                component = ComponentName(context, NavigationCarAppService::class.java)
            }
            val carExtender = CarAppExtender.Builder()
            if (autoNotificationIcon != -1) {
                try {
                    ContextCompat.getDrawable(context, autoNotificationIcon)?.toBitmap()?.let {
                        carExtender.setLargeIcon(it)
                    }
                } catch (_: Exception) {
                }
            }
            // The car-side importance is default, below the high importance of the phone channel.
            carExtender.setImportance(NotificationManagerCompat.IMPORTANCE_DEFAULT)
            carExtender.setContentIntent(
                CarPendingIntent.getCarApp(context, 0, intent, 0)
            )
            builder.extend(carExtender.build())
        }
        return builder.build()
    }

    /**
     * The phone shows fixed strings, while the car screen shows the given title and subText;
     * tapping on the car opens the service with a deep link, and autoCancel removes the
     * notification after a tap.
     */
    fun notifyAutoNotification(context: Context, title: String, subText: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            component = ComponentName(context, NavigationCarAppService::class.java)
        }.setData(NavigationSession.createDeepLinkUri())

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.setContentTitle(context.getString(StringRes.car_noti_title_dortalor))
        builder.setContentText(context.getString(StringRes.car_noti_content_check_head_unit))
        builder.setSmallIcon(AaDrawableIds.icon_notify)
        val bitmap =
            BitmapFactory.decodeResource(context.resources, AaDrawableIds.icon_notify_large)
        // decodeResource returns null when the resource cannot be decoded; in that case no large
        // icon is set.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
        }
        builder.setAutoCancel(true)

        val carExtender = CarAppExtender.Builder()
        carExtender.setContentTitle(title)
        carExtender.setContentText(subText)
        carExtender.setSmallIcon(AaDrawableIds.icon_notify_large)
        carExtender.setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)
        // The request code is the intent's hash, unlike the fixed 0 used in guideNotification.
        carExtender.setContentIntent(
            CarPendingIntent.getCarApp(context, intent.hashCode(), intent, 0)
        )
        builder.extend(carExtender.build())

        // Posted under CONTINUE_GUIDE_NOTIFICATION_ID, so a repeat call replaces it and
        // cancelContinueGuideNotification removes it.
        updateNotification(context, CONTINUE_GUIDE_NOTIFICATION_ID, builder.build())
    }

    /**
     * notify replaces any notification already shown under the same ID instead of adding a second
     * one.
     */
    fun updateNotification(context: Context, notificationId: Int, notification: Notification) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notification)
    }
}
