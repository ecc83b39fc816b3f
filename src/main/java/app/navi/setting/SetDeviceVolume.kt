/*
 * Sets the music stream volume to a fraction of its maximum and shows the system volume panel,
 * then plays the alarm sound.
 */
package app.navi.setting

import android.content.Context
import android.media.AudioManager
import app.navi.settings3.NaviAlarmPlayer

class SetDeviceVolume(
	private val context: Context,
	private val naviAlarmPlayer: NaviAlarmPlayer
) {
	operator fun invoke(deviceVolume: Float) {
		val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
		// The product is truncated, so a fraction of 0.5 with a maximum of 15 sets the volume to
		// 7.
		audioManager.setStreamVolume(
			AudioManager.STREAM_MUSIC,
			(deviceVolume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).toInt(),
			AudioManager.FLAG_SHOW_UI
		)

		naviAlarmPlayer.playSoundAlarm()
	}
}
