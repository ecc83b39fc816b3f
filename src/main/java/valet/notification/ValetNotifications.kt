package valet.notification

import android.content.Context
import notification.NotificationChannel2
import notification.NotificationChannelGroup2
import notification.NotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Channels and group are lazy, so each is built once on first use and then shared by every
 * notification made here.
 */
object ValetNotifications : KoinComponent {

    val context: Context by inject()

    val NOTIFICATION_CHANNEL_SERVICE by lazy {
        NotificationChannel2(
            id = "valet_brand_channel",
            name = "이용상태 알림",
            importance = NotificationChannel2.Importance.HIGH,
            channelSound = NotificationChannel2.ChannelSound.Service
        )
    }

    val NOTIFICATION_CHANNEL_ERROR by lazy {
        NotificationChannel2(
            id = "valet_error_channel",
            name = "예약취소 알림",
            importance = NotificationChannel2.Importance.HIGH,
            channelSound = NotificationChannel2.ChannelSound.Error
        )
    }

    val NOTIFICATION_CHANNEL_DEFAULT by lazy {
        NotificationChannel2(
            id = "valet_default_channel",
            name = "이용실패 알림",
            importance = NotificationChannel2.Importance.HIGH,
            channelSound = NotificationChannel2.ChannelSound.Default
        )
    }

    /**
     * Lists the three channels, so first reading the group also builds any channel not yet
     * created.
     */
    private val channelGroup by lazy {
        NotificationChannelGroup2(
            id = "VERTICAL_NOTIFICATION_GROUP_VALET",
            name = "발레",
            channels = listOf(
                NOTIFICATION_CHANNEL_SERVICE,
                NOTIFICATION_CHANNEL_ERROR,
                NOTIFICATION_CHANNEL_DEFAULT,
            )
        )
    }

    /**
     * The caller picks the channel, while the group is always this object's group. The message
     * becomes the content field.
     */
    fun createPushNotification(
        title: String,
        message: String,
        payloadString: String,
        targetChannel: NotificationChannel2
    ) =
        NotificationInfo(
            title = title,
            content = message,
            payload = payloadString,
            channel = targetChannel,
            group = channelGroup
        )

}
