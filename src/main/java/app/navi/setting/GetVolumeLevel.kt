/*
 * Reads the current music stream volume and rescales it to a 0 to 15 range, whatever the device's
 * maximum.
 */
package app.navi.setting

import android.content.Context
import android.media.AudioManager
import kotlin.math.roundToInt

class GetVolumeLevel(private val context: Context) {
    operator fun invoke(): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Example: volume 7 of max 10 gives 10.5, which rounds to 11.
        return (volume * 15f / maxVolume).roundToInt()
    }
}
