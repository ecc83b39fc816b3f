package notification3

/**
 * Both id and name may be null.
 */
data class ChannelGroupInfo(
    val id: String?,
    val name: String?,
    val channels: List<NotificationChannelInfo>,
)
