/*
 * Describes one notification channel: its required id and name, plus an optional description.
 * Importance defaults to NONE, sound defaults to DefaultSound and version defaults to 0.
 */
package app.notification.model

import android.net.Uri

data class BeldaTiaNotificationChannelInfo(
  val id: String,
  val name: String,
  val description: String? = null,
  val important: Importance = Importance.NONE,
  val sound: Sound = Sound.DefaultSound,
  val version: Int = 0
) {

  enum class Importance {
    NONE,
    MIN,
    LOW,
    DEFAULT,
    HIGH
  }

  sealed class Sound {

    class CustomSound(val soundUri: Uri) : Sound()
    object VibrationSound : Sound()
    object SilentSound : Sound()
    object DefaultSound : Sound()
  }
}
