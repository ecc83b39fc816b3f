package notification3

data class PushNotificationInfo(
    val title: String,
    val message: String,
    val payloadString: String,
    val id: Int? = null,
    val targetChannel: NotificationChannelInfo,
    val channelGroupInfo: ChannelGroupInfo,
)
