/*
 * Defines three high-importance notification channels for valet pushes and wraps outgoing messages
 * in NotificationInfo objects that carry the channel group. The channels and the group are built
 * lazily on first access. The two custom-sound channels read the package name from the
 * Koin-injected Context, so Koin must be started before they are touched.
 */
package valet.notification

import android.content.Context
import android.net.Uri
import app.resources2.RawResources
import valet.model.NotificationChannel
import valet.model.NotificationInfo
import valet.model.NotificationInfo.ChannelGroupInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ValetNotifications : KoinComponent {

    /**
     * inject() resolves the Context from Koin lazily, on first read, which happens when rawSound
     * builds a resource URI.
     */
    val context: Context by inject()

    val NOTIFICATION_CHANNEL_SERVICE by lazy {
        NotificationChannel(
            id = "valet_brand_channel",
            name = "이용상태 알림",
            important = NotificationChannel.Importance.HIGH,
            sound = rawSound(RawResources.t_brand_sound)
        )
    }

    val NOTIFICATION_CHANNEL_ERROR by lazy {
        NotificationChannel(
            id = "valet_error_channel",
            name = "예약취소 알림",
            important = NotificationChannel.Importance.HIGH,
            sound = rawSound(RawResources.t_brand_sound_warn)
        )
    }

    /**
     * Uses the system default sound, so building it needs no Context.
     */
    val NOTIFICATION_CHANNEL_DEFAULT by lazy {
        NotificationChannel(
            id = "valet_default_channel",
            name = "이용실패 알림",
            important = NotificationChannel.Importance.HIGH,
            sound = NotificationChannel.Sound.DefaultSound
        )
    }

    /**
     * Reading the group forces all three channel lazies.
     */
    private val channelGroup by lazy {
        ChannelGroupInfo(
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
     * Always attaches the shared channelGroup, without checking that targetChannel belongs to it.
     */
    fun createPushNotification(
        title: String,
        message: String,
        payloadString: String,
        targetChannel: NotificationChannel
    ) =
        NotificationInfo(
            title = title,
            message = message,
            payloadString = payloadString,
            targetChannel = targetChannel,
            channelGroupInfo = channelGroup
        )

    /**
     * Service channels play the brand sound and the error channel its warning variant.
     */
    private fun rawSound(resId: Int): NotificationChannel.Sound =
        NotificationChannel.Sound.UriSound(Uri.parse("android.resource://${context.packageName}/$resId"))

}
