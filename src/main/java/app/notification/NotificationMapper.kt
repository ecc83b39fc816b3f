package app.notification

import app.drive.common.DateFormatter
import app.lab.Notification as Notification2

/**
 * Dates are formatted here once per item, so NotificationVo carries display-ready text.
 */
fun Notification2.toNotificationVo(): NotificationVo =
    NotificationVo(
        id, msg, uri, isNew, DateFormatter.dateKoreanFormat(createdAt)
    )
