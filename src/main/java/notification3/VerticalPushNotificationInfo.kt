package notification3

data class VerticalPushNotificationInfo(
    val title: String,
    val message: String,
    val payloadString: String,
    val id: Int? = null,
    val targetChannel: VerticalNotificationChannelInfo,
    val channelGroupInfo: VerticalNotificationChannelGroupInfo,
)
