/*
 * Holds a channel group's optional id and name with its channel list.
 */
package notification4

/**
 * 通知チャネルグループ情報をまとめたもの
 */
data class ChannelGroupInfo(
    val id: String?, val name: String?, val channels: List<ChannelInfo2>,
) {
    /**
     * Labels the output NotificationChannelGroupInfo rather than the class name.
     */
    override fun toString(): String {
        return "NotificationChannelGroupInfo(id=$id, name=$name, channels=$channels)"
    }
}
