package notification

import android.content.Context
import app.navigation2.NaviVerticalStringIds
import notification3.ChannelGroupInfo
import notification3.NotificationChannelInfo
import notification3.NotificationChannelInfo.Importance
import notification3.NotificationChannelInfo.NotificationSound
import notification3.PushNotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The parking vertical's push channels, built like [NotificationChannels]: failures, entry
 * (T brand) and everything else, in one parking channel group.
 */
object ParkingNotificationChannels : KoinComponent {
    val context: Context by inject()

    val NOTIFICATION_CHANNEL_ERROR by lazy {
        NotificationChannelInfo(
            id = "parking_error_channel",
            name = context.getString(NaviVerticalStringIds.navi_vertical_parking_noti_channel_error),
            important = Importance.HIGH,
            sound = NotificationSound.FallbackSound
        )
    }

    val NOTIFICATION_CHANNEL_T_BRAND by lazy {
        NotificationChannelInfo(
            id = "parking_t_brand_channel",
            name = context.getString(NaviVerticalStringIds.navi_vertical_parking_noti_channel_t_brand),
            important = Importance.HIGH,
            sound = NotificationSound.SilentSound
        )
    }

    val NOTIFICATION_CHANNEL_DEFAULT by lazy {
        NotificationChannelInfo(
            id = "parking_default_channel",
            name = context.getString(NaviVerticalStringIds.navi_vertical_parking_noti_channel_default),
            important = Importance.HIGH,
            sound = NotificationSound.DefaultSound
        )
    }

    private val channelGroup by lazy {
        ChannelGroupInfo(
            id = "VERTICAL_NOTIFICATION_GROUP_PARKING",
            name = context.getString(NaviVerticalStringIds.navi_vertical_parking_noti_channel_group),
            channels = listOf(
                NOTIFICATION_CHANNEL_ERROR,
                NOTIFICATION_CHANNEL_T_BRAND,
                NOTIFICATION_CHANNEL_DEFAULT
            )
        )
    }

    fun createPushNotification(
        title: String,
        message: String,
        payloadString: String,
        targetChannel: NotificationChannelInfo,
    ) = PushNotificationInfo(
        title = title,
        message = message,
        payloadString = payloadString,
        targetChannel = targetChannel,
        channelGroupInfo = channelGroup
    )
}
