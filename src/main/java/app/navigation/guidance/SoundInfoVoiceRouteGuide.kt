/*
 * A voice guide entry tied to a RoadEventInfo. It reports the sound-info type and logs the event's
 * infoId.
 */
package app.navigation.guidance

import app.route9.RoadEventInfo
import app.voice.VoiceCode
import guidance.VoiceRGType

class SoundInfoVoiceRouteGuide(
    aVoiceCode: VoiceCode,
    aDistFromStart: Int,
    val soundInfo: RoadEventInfo
) : VoiceRouteGuide(aVoiceCode, aDistFromStart, -1) {
    /**
     * This overrides the base default, which is the turn type.
     */
    override val type: VoiceRGType
        get() = VoiceRGType.KNVoiceRGType_SoundInfo

    override fun toString(): String {
        return "KNVoiceRG_SoundInfo code(${voiceCode.value}), distFromS($distFromStart), distCode($distCode), soundInfoId(${soundInfo.infoId})"
    }
}
