package app.melneno.notification

/** A channel group and the channels listed in it. */
data class NotificationGroup(
    val id: String,
    val name: String,
    val notificationChannels: List<NotificationChannel2> = emptyList(),
)
