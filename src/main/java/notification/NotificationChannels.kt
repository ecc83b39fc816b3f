/*
 * Defines three notification channel descriptions and one channel group that contains them, then
 * builds push notification descriptions that are tied to that group. All three channels use high
 * importance and differ only in their sound setting. Each description is created lazily on first
 * access and is then shared for the life of the process. The Context comes from Koin through
 * inject, so a Koin container providing a Context must be running before that property is read.
 */
package notification

import android.content.Context
import notification3.ChannelGroupInfo
import notification3.NotificationChannelInfo
import notification3.NotificationChannelInfo.Importance
import notification3.NotificationChannelInfo.NotificationSound
import notification3.PushNotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NotificationChannels : KoinComponent {
    val context: Context by inject()

    /**
     * Lazy, so the description object is built once on first read and the same instance is
     * returned afterwards.
     */
    val NOTIFICATION_CHANNEL_SERVICE by lazy {
        NotificationChannelInfo(
            id = "electro_brand_channel",
            name = "충전완료 알림",
            important = Importance.HIGH,
            sound = NotificationSound.SilentSound
        )
    }

    val NOTIFICATION_CHANNEL_ERROR by lazy {
        NotificationChannelInfo(
            id = "electro_error_channel",
            name = "충전실패 알림",
            important = Importance.HIGH,
            sound = NotificationSound.FallbackSound
        )
    }

    val NOTIFICATION_CHANNEL_DEFAULT by lazy {
        NotificationChannelInfo(
            id = "electro_default_channel",
            name = "충전상태 알림",
            important = Importance.HIGH,
            sound = NotificationSound.DefaultSound
        )
    }

    /**
     * Reading this group also forces all three lazy channel descriptions to be built, and its list
     * keeps them in a fixed order.
     */
    private val channelGroup by lazy {
        ChannelGroupInfo(
            id = "VERTICAL_NOTIFICATION_GROUP_ELECTRO",
            name = "전기차",
            channels = listOf(
                NOTIFICATION_CHANNEL_SERVICE,
                NOTIFICATION_CHANNEL_ERROR,
                NOTIFICATION_CHANNEL_DEFAULT
            )
        )
    }


    /**
     * Each call attaches the same shared channel group, whatever targetChannel is passed, and the
     * arguments are forwarded unchanged.
     */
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
