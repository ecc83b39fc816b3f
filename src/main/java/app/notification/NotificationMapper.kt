/*
 * Maps a Notification to a NotificationVo, passing createdAt through
 * DateFormatter.dateKoreanFormat.
 */
package app.notification

import app.drive.common.DateFormatter
import app.lab.Notification

fun Notification.toNotificationVo(): NotificationVo =
    NotificationVo(
        id, msg, uri, isNew, DateFormatter.dateKoreanFormat(createdAt)
    )
