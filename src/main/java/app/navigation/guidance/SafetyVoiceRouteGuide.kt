/*
 * A voice guide entry tied to a SpeedLimitPoint. It keeps the base voice code, the distance from
 * start and the distance code, reports the safety type, and adds the point's code to its log text.
 */
package app.navigation.guidance

import app.route9.SpeedLimitPoint
import app.voice.VoiceCode
import guidance.VoiceRGType

class SafetyVoiceRouteGuide(
    aVoiceCode: VoiceCode,
    aDistFromStart: Int,
    aDistCode: Short,
    val safetyRg: SpeedLimitPoint
) : VoiceRouteGuide(aVoiceCode, aDistFromStart, aDistCode) {
    /**
     * Callers can tell this entry from turn and sound-info entries by this type.
     */
    override val type: VoiceRGType
        get() = VoiceRGType.KNVoiceRGType_Safety

    override fun toString(): String {
        return "KNVoiceRG_Safety code(${voiceCode.value}), distFromS($distFromStart), distCode($distCode), safetyRgCode(${safetyRg.code})"
    }
}
