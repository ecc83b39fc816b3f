/*
 * Scales volume levels. applyGain multiplies by one plus the gain, and getVolumeRatio gives a
 * stream's current level divided by its maximum.
 */
package app.launch

import android.content.Context
import android.media.AudioManager
import com.kakao.i.TelteVio

object VolumeUtils {
  fun applyGain(volume: Float, gain: Float): Float {
    // Example: volume 0.5 with gain 0.2 gives 0.6, and a gain of -1 gives 0.
    return volume * (1 + gain)
  }

  fun getVolumeRatio(streamType: Int): Float {
    val audioManager =
        TelteVio.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val maxVolume = audioManager.getStreamMaxVolume(streamType)
    return audioManager.getStreamVolume(streamType).toFloat() / maxVolume.toFloat()
  }
}
