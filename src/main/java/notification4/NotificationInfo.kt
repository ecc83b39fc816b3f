package notification4

import android.app.PendingIntent
import notification.NotificationChannelGroup
import notification.NotificationChannelInfo

/**
 * 通知登録情報を扱うデータクラス
 *
 * @property title 通知タイトル
 * @property message 通知内容
 * @property notificationId　通知ID, nullable = true
 * @property pendingIntent 通知IDにセットしたい pendingIntent
 * @property channel NotificationChannelInfo
 */
data class NotificationInfo(
    /** 通知タイトル*/
    val title: String,

    /** 通知文字列*/
    val message: String,

    /** 通知ID*/
    val notificationId: Int? = null,

    /** PendingIntent*/
    val pendingIntent: PendingIntent,

    /** チャンネル情報*/
    val channel: ChannelInfo2,

    /** チャンネルグループ情報*/
    val channelGroup: ChannelGroupInfo
) {
    constructor(
        title: String,
        message: String,
        notificationId: Int? = null,
        pendingIntent: PendingIntent,
        channelInfo: NotificationChannelInfo,
        group: NotificationChannelGroup,
    ) : this(title, message, notificationId, pendingIntent, channelInfo.toChannelInfo2(), group.toChannelGroupInfo())

    /**
     * Uses the generated data-class layout. The nested channel and channelGroup print through
     * their own overrides, so they appear under their Notification-prefixed labels.
     */
    override fun toString(): String {
        return "NotificationInfo(title=$title, message=$message, notificationId=$notificationId, " +
                "pendingIntent=$pendingIntent, channel=$channel, channelGroup=$channelGroup)"
    }
}
