package app.notification.model

/**
 * Only id is optional; each notification names its target channel and group.
 */
data class BeldaTiaPushNotificationInfo(
  val title: String,
  val message: String,
  val payloadString: String,
  // 알림별로 다른 ID를 가지도록 한다면 사용
  val id: Int? = null,
  val targetChannel: BeldaTiaNotificationChannelInfo,
  val channelGroupInfo: BeldaTiaNotificationChannelGroupInfo
)
