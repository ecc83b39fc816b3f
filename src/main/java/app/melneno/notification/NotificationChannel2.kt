package app.melneno.notification

import android.net.Uri

/** A notification channel the car-insurance vertical posts to; the host maps it to its own channel. */
data class NotificationChannel2(
    val id: String,
    val name: String,
    val description: String? = null,
    val importance: Importance = Importance.DEFAULT,
    val visibility: Visibility = Visibility.Standard,
    val sound: Sound = Sound.DefaultSound,
    val version: Int = 0,
) {
    enum class Importance {
        NONE, MIN, LOW, DEFAULT, HIGH
    }

    sealed class Visibility {
        object Standard : Visibility()
        object Secret : Visibility()
    }

    sealed class Sound {
        object NoSound : Sound()
        object DeviceDefaultSound : Sound()
        object DefaultSound : Sound()
        class UriSound(val soundUri: Uri) : Sound()
    }
}
