/*
 * Declares how push notifications are shown and cancelled and how PendingIntents are built for
 * them, with a Context passed to each call.
 */
package app.push4

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import notification4.NotificationInfo

/**
 * 푸시 알림을 표시·취소하고 푸시용 PendingIntent를 만든다.
 */
interface PushNotifier {
    fun showPushNotification(context: Context, notiInfo: NotificationInfo)

    fun showPushNotificationWithActionLinkImpression(
        context: Context,
        notiInfo: NotificationInfo,
        actionLinkTarget: Uri
    )

    /**
     * Builds the intent from a request code and a string-to-string parameter map.
     */
    fun createPushPendingIntent(context: Context, requestCode: Int, params: Map<String, String>): PendingIntent

    fun createVerticalPushPendingIntent(context: Context, verticalCode: String, payload: String): PendingIntent

    fun cancelPushNotification(context: Context, notificationId: Int)
}
