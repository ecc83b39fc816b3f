/*
 * Implements the BeldaTiaFacade delegate by passing its requests on to the push and page APIs of a
 * Koin-injected ApiContainer. A push request is rebuilt as a NotificationInfo. toChannelSettings
 * converts its channel and channel-group descriptions into ChannelInfo2 values, and a pending
 * intent is built from its payload before the push API shows it. A web-view request hands its URL
 * straight to the page API.
 */
package app.push3

import android.content.Context
import app.torravan.ApiContainer
import app.lanrorel.BeldaTiaFacade
import notification4.ChannelGroupInfo
import notification4.ChannelInfo2
import notification4.NotificationInfo
import app.notification.model.BeldaTiaNotificationChannelInfo as NotificationChannelInfo
import app.notification.model.BeldaTiaPushNotificationInfo as PushNotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushNotificationBridge : BeldaTiaFacade.Delegate, KoinComponent {

    /**
     * Koin resolves this lazily on first access, so an ApiContainer must be registered in the
     * running Koin context before any delegate method that uses it is called.
     */
    private val apiProvider: ApiContainer by inject()

    /**
     * Copies one channel field by field. Both when blocks are used as expressions, so they must be
     * exhaustive: a new Importance constant or Sound type stops compilation until a branch is
     * added here.
     */
    private fun toChannelSettings(channel: NotificationChannelInfo): ChannelInfo2 {
        return ChannelInfo2(
            id = channel.id,
            name = channel.name,
            description = channel.description,
            important = when (channel.important) {
                NotificationChannelInfo.Importance.NONE -> ChannelInfo2.Importance.NONE
                NotificationChannelInfo.Importance.MIN -> ChannelInfo2.Importance.MIN
                NotificationChannelInfo.Importance.LOW -> ChannelInfo2.Importance.LOW
                NotificationChannelInfo.Importance.DEFAULT -> ChannelInfo2.Importance.DEFAULT
                NotificationChannelInfo.Importance.HIGH -> ChannelInfo2.Importance.HIGH
            },
            sound = when (val sound = channel.sound) {
                is NotificationChannelInfo.Sound.DefaultSound ->
                    ChannelInfo2.Sound.DefaultSound
                is NotificationChannelInfo.Sound.VibrationSound ->
                    ChannelInfo2.Sound.DeviceDefaultSound
                is NotificationChannelInfo.Sound.SilentSound ->
                    ChannelInfo2.Sound.NoSound
                is NotificationChannelInfo.Sound.CustomSound ->
                    ChannelInfo2.Sound.UriSound(sound.soundUri)
            },
            version = channel.version,
        )
    }

    override fun showNotification(
        context: Context,
        channelId: String,
        notificationId: Int?,
        title: String,
        message: String,
        payloadString: String
    ) {
    }

    override fun showPushNotification(
        context: Context,
        notiInfo: PushNotificationInfo
    ) {
        apiProvider.pushApi.showPushNotification(
            context = context,
            notiInfo = NotificationInfo(
                title = notiInfo.title,
                message = notiInfo.message,
                notificationId = notiInfo.id,
                pendingIntent = apiProvider.pushApi.createVerticalPushPendingIntent(
                    context = context,
                    verticalCode = "CAR_INSPECTION",
                    payload = notiInfo.payloadString
                ),
                channel = toChannelSettings(notiInfo.targetChannel),
                channelGroup = ChannelGroupInfo(
                    id = notiInfo.channelGroupInfo.id,
                    name = notiInfo.channelGroupInfo.name,
                    channels = notiInfo.channelGroupInfo.channels.map(::toChannelSettings)
                )
            )
        )
    }

    override fun showCarOwnerWebView(context: Context, url: String) {
        apiProvider.pageApi.moveWebView(
            context = context,
            url = url
        )
    }
}
