/*
 * Converts a 0–100 percent into a music-stream volume step and sets it through AudioManager; a
 * percent outside that range is only logged and the volume is left as it is.
 */
package app.audio

import android.media.AudioManager
import android.media.AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
import android.media.AudioManager.STREAM_MUSIC
import timber.log.Timber

class AudioVolumeSource(private val audioManager: AudioManager) {

    /**
     * Rounds the step down, then moves up one step when that higher step maps back to exactly the
     * requested percent. With max 15 and 26%, 390/100 gives 3 and 400/15 gives 26, so 4 is
     * returned. At 100% the result stays at max.
     */
    private fun percentToVolume(newValueInPercent: Int): Int {
        val maxV = maxVolume()
        val volume = maxV * newValueInPercent / 100
        val correctPercent = (volume + 1) * 100 / maxV
        return if (correctPercent == newValueInPercent) {
            volume + 1
        } else {
            volume
        }
    }

    private fun currentVolume() = audioManager.getStreamVolume(STREAM_MUSIC)
    private fun maxVolume() = audioManager.getStreamMaxVolume(STREAM_MUSIC)

    fun isVolumeZero(): Boolean = currentVolume() == 0

    fun setVolume(percent: Int) {
        if (percent in 0..100) {
            val volume = percentToVolume(percent)
            audioManager.setStreamVolume(
                STREAM_MUSIC,
                volume,
                FLAG_REMOVE_SOUND_AND_VIBRATE
            )
        } else {
            Timber.e("Set Media Volume Failure! input percent : $percent%")
        }
    }
}
