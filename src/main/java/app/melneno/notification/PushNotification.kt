package app.melneno.notification

/**
 * A push the car-insurance vertical asks the host to show. The raw payload goes with it, for when
 * the notification is tapped.
 */
data class PushNotification(
    val title: String,
    val message: String,
    val payloadString: String,
    val id: Int? = null,
    val targetChannel: NotificationChannel2,
    val notificationGroup: NotificationGroup,
)
