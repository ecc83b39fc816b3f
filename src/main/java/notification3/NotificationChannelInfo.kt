package notification3

import android.net.Uri

data class NotificationChannelInfo(
    val id: String,
    val name: String,
    val description: String? = null,
    val important: Importance = Importance.NONE,
    val sound: NotificationSound = NotificationSound.DefaultSound,
    val version: Int = 0,
) {
    enum class Importance {
        NONE,
        MIN,
        LOW,
        DEFAULT,
        HIGH
    }

    sealed class NotificationSound {
        object DefaultSound : NotificationSound()
        object SilentSound : NotificationSound()
        object FallbackSound : NotificationSound()
        /**
         * Only UriSound carries data; the other sounds are singletons.
         */
        class UriSound(val soundUri: Uri) : NotificationSound()
    }
}
