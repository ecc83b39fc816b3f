package app.notify

import android.content.Context
import app.navigation2.NaviVerticalStringIds
import app.place3.NotifyChannelGroupInfo
import app.place3.NotifyChannelInfo
import app.place3.NotifyChannelInfo.NotifyImportance
import app.place3.NotifyChannelInfo.NotifySound
import app.place3.PushNotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The composite vertical's push channels (service, error, default) in one channel group, and the
 * notifications built on them.
 */
object PushNotificationFactory : KoinComponent {
    val context: Context by inject()

    val NOTIFICATION_CHANNEL_SERVICE by lazy {
        NotifyChannelInfo(
            id = "composite_service_channel",
            name = context.getString(NaviVerticalStringIds.navi_vertical_composite_noti_channel_service),
            important = NotifyImportance.HIGH,
            sound = NotifySound.DefaultSoundType
        )
    }

    val NOTIFICATION_CHANNEL_ERROR by lazy {
        NotifyChannelInfo(
            id = "composite_error_channel",
            name = context.getString(NaviVerticalStringIds.navi_vertical_composite_noti_channel_error),
            important = NotifyImportance.HIGH,
            sound = NotifySound.DefaultSoundType
        )
    }

    val NOTIFICATION_CHANNEL_DEFAULT by lazy {
        NotifyChannelInfo(
            id = "composite_default_channel",
            name = context.getString(NaviVerticalStringIds.navi_vertical_composite_noti_channel_default),
            important = NotifyImportance.HIGH,
            sound = NotifySound.DefaultSoundType
        )
    }

    private val channelGroup by lazy {
        NotifyChannelGroupInfo(
            id = "VERTICAL_NOTIFICATION_GROUP_COMPOSITE",
            name = context.getString(NaviVerticalStringIds.navi_vertical_composite_noti_channel_group),
            channels = listOf(
                NOTIFICATION_CHANNEL_SERVICE,
                NOTIFICATION_CHANNEL_ERROR,
                NOTIFICATION_CHANNEL_DEFAULT
            )
        )
    }

    fun createPushNotification(
        title: String,
        message: String,
        payloadString: String,
        targetChannel: NotifyChannelInfo,
    ) = PushNotificationInfo(
        title = title,
        message = message,
        payloadString = payloadString,
        targetChannel = targetChannel,
        channelGroupInfo = channelGroup
    )
}
