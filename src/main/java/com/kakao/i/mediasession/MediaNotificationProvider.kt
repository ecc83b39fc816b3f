/*
 * Adds one abstract member to the image provider: the Intent attached to the notification.
 */
package com.kakao.i.mediasession

import android.content.Intent
import androidx.annotation.Keep

@Keep
abstract class MediaNotificationProvider : MediaNotificationImageProvider() {
    abstract val notificationIntent: Intent
}
