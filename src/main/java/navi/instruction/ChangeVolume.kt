/*
 * Handles an instruction to change volumes. The system value is scaled onto the device's music
 * stream and then confirmed with a caution sound. The navigation value is capped and passed to the
 * voice agent, and the volume control is shown last. A missing value leaves that volume unchanged.
 */
package navi.instruction

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import app.audio2.SoundPlayer
import teltevio.TelteVioManager as VoiceAgentManager
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName
import org.koin.core.component.KoinComponent
import kotlin.math.ceil
import kotlin.math.min

data class ChangeVolume(
    @SerializedName("new_navi_vol")
    val newNaviVol: Int?,
    @SerializedName("new_system_vol")
    val newSystemVol: Int?,
    @SerializedName("disp_msg")
    val dispMsg: String?,
) : InstructionHandler, KoinComponent {


    override fun handleInstruction(
        token: String,
        activity: Activity,
        view: VoiceAssistantView
    ) {
        if (!dispMsg.isNullOrEmpty()) {
            view.showNaviBotAnswer(dispMsg)
        }
        newSystemVol?.also { newSystemVol ->
            val audioManager =
                activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // The requested volume is on a 0~15 scale
            val newVol = ceil(newSystemVol * maxVol / 15f).toInt()
            // FLAG_REMOVE_SOUND_AND_VIBRATE drops any sound or vibration that the volume change
            // would queue.
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                newVol,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            )
            // The sound plays at the new level as a fraction of the maximum, for example 12 / 25 =
            // 0.48.
            VoiceAgentManager.playSound(SoundPlayer.SoundType.Caution, newVol / maxVol.toFloat(), false, false)
        }
        // Navigation volume is on a 0~10 scale, capped at 10 and mapped onto 0..1: 7 becomes 0.7,
        // 14 becomes 1.0.
        newNaviVol?.also { naviVol ->
            VoiceAgentManager.setNaviVolume(min(naviVol, 10) / 10f)
        }
        view.showVolumeControl()
    }
}

/** The payload of the ChangeVolume instruction, under the name its handler reads it by. */
typealias ChangeVolumeInstruction = ChangeVolume
