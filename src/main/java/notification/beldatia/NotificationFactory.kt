/*
 * Defines two notification channels, one silent and one with vibration, and a group that holds
 * both. Each push built here carries that group. The channel for a push comes from
 * getNotificationChannel, which chooses it by push type.
 */
package notification.beldatia

import app.notification.model.BeldaTiaNotificationChannelGroupInfo as NotificationChannelGroupInfo
import app.notification.model.BeldaTiaNotificationChannelInfo as NotificationChannelInfo
import app.notification.model.BeldaTiaPushNotificationInfo as PushNotificationInfo
import inspectionmodel.BeldaTiaPush.BeldaTiaPushType
import org.koin.core.component.KoinComponent

internal object NotificationFactory : KoinComponent {
    /**
     * Created on first use; the group below reads both channels, so creating the group creates
     * them too.
     */
    private val useChannel by lazy {
        NotificationChannelInfo(
            id = "car_inspection_use_info",
            name = "이용안내",
            important = NotificationChannelInfo.Importance.DEFAULT,
            sound = NotificationChannelInfo.Sound.SilentSound
        )
    }

    private val cancelChannel by lazy {
        NotificationChannelInfo(
            id = "car_inspection_cancel_info",
            name = "취소안내",
            important = NotificationChannelInfo.Importance.DEFAULT,
            sound = NotificationChannelInfo.Sound.VibrationSound
        )
    }

    private val notificationGroup by lazy {
        NotificationChannelGroupInfo(
            "VERTICAL_NOTIFICATION_GROUP_CAR_INSPECTION", "자동차검사",
            listOf(useChannel, cancelChannel)
        )
    }

    /**
     * The shared group is always attached, whatever targetChannel is passed.
     */
    fun createPushNotification(title: String, message: String, payloadString: String, targetChannel: NotificationChannelInfo): PushNotificationInfo {
        return PushNotificationInfo(
            title = title,
            message = message,
            payloadString = payloadString,
            targetChannel = targetChannel,
            channelGroupInfo = notificationGroup
        )
    }

    fun getNotificationChannel(type: BeldaTiaPushType): NotificationChannelInfo {
        // Only USE_INFO maps to the silent channel; every other push type gets the cancel channel.
        return if(type == BeldaTiaPushType.USE_INFO) useChannel else cancelChannel
    }
}
