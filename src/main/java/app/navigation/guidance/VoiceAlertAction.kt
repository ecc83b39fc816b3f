/*
 * Looks up sound data under code 1 in the engine's sound container. If data is found, it wraps it
 * in an alert VoicePlayer at the current position and passes it to the engine to play.
 */
package app.navigation.guidance

import app.voice.VoiceCode
import app.voice.VoiceDistance
import app.voice.VoicePlayer
import guidance.CitsGuidanceManager

class VoiceAlertAction(private val guidanceEngine: CitsGuidanceManager) : () -> Unit {

    override fun invoke() {
        // The container must exist, because the !! throws otherwise. If no data is found, nothing
        // is played.
        val soundData = guidanceEngine.sndContainer!!.sndDataWithCode(1)
        soundData?.apply {
            val voiceObj = VoicePlayer(VoiceCode.KNVoiceCode_Alert, VoiceDistance.KNVoiceDist_AtPos, null, soundData)
            guidanceEngine.playVoiceGuide(voiceObj, false)
        }
    }
}
