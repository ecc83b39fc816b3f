package valet.model

import android.net.Uri

/**
 * A notification channel the valet screens ask the host app to post on; the host maps it to its
 * own channel type.
 */
data class NotificationChannel(
    val id: String,
    val name: String,
    val description: String? = null,
    val important: Importance = Importance.DEFAULT,
    val sound: Sound = Sound.DefaultSound,
    val version: Int = 0,
) {
    enum class Importance { NONE, MIN, LOW, DEFAULT, HIGH }

    sealed class Sound {
        data object NoSound : Sound()
        data class UriSound(val soundUri: Uri) : Sound()
        data object DeviceDefaultSound : Sound()
        data object DefaultSound : Sound()
    }
}
