/*
 * Groups notification channels under an optional id and name.
 */
package app.notification.model

data class BeldaTiaNotificationChannelGroupInfo(
  val id: String?,
  val name: String?,
  val channels: List<BeldaTiaNotificationChannelInfo>
)
