/*
 * Holds the insurance service notification channel and the group that wraps it, and builds push
 * notifications that always carry that group. Both are built lazily on first access. The group
 * reads the channel, so touching the group creates the channel first.
 */
package app.notification2

import android.content.Context
import app.melneno.notification.NotificationChannel2
import app.melneno.notification.NotificationGroup
import app.melneno.notification.PushNotification
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NotificationSetup : KoinComponent {

    val context: Context by inject()

    val NOTIFICATION_CHANNEL_SERVICE: NotificationChannel2 by lazy {
        NotificationChannel2(
            "car_ins_service_info",
            "보험 서비스 알림",
            importance = NotificationChannel2.Importance.DEFAULT,
            visibility = NotificationChannel2.Visibility.Standard,
        )
    }

    private val notificationGroup: NotificationGroup by lazy {
        NotificationGroup(
            "VERTICAL_NOTIFICATION_GROUP_CAR_INS",
            "탄만큼 운전자 보험",
            notificationChannels = listOf(NOTIFICATION_CHANNEL_SERVICE),
        )
    }

    /**
     * Any channel may be passed as the target, but the attached group is always the one listing
     * only the service channel.
     */
    fun createPushNotification(
        title: String,
        message: String,
        payloadString: String,
        targetChannel: NotificationChannel2,
    ): PushNotification =
        PushNotification(title, message, payloadString, targetChannel = targetChannel, notificationGroup = notificationGroup)
}
