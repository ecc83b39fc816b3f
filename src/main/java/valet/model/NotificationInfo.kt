package valet.model

/**
 * A push notification for the host app to show: payloadString is handed back to the valet
 * screens when the notification is opened.
 */
data class NotificationInfo(
    val title: String,
    val message: String,
    val id: Int? = null,
    val payloadString: String,
    val targetChannel: NotificationChannel,
    val channelGroupInfo: ChannelGroupInfo,
) {
    data class ChannelGroupInfo(
        val id: String,
        val name: String,
        val channels: List<NotificationChannel>,
    )
}
