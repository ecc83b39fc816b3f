package notification

import notification4.ChannelGroupInfo

/**
 * A vertical's notification channel group, turned into the host's ChannelGroupInfo by NotificationInfo.
 */
data class NotificationChannelGroup(
    val id: String,
    val name: String,
    val channels: List<NotificationChannelInfo>,
) {
    fun toChannelGroupInfo(): ChannelGroupInfo =
        ChannelGroupInfo(id, name, channels.map { it.toChannelInfo2() })
}
