/*
 * A voice guide entry for a turn. It keeps the guide it announces, plus an optional continuous
 * guide that follows. It reports the turn type and logs both rgCodes.
 */
package app.navigation.guidance

import app.route9.RouteGuide
import app.voice.VoiceCode
import guidance.VoiceRGType

class TurnVoiceRouteGuide(
    aVoiceCode: VoiceCode,
    aDistFromStart: Int,
    aDistCode: Short,
    rg: RouteGuide,
    aContinuous: RouteGuide?
) : VoiceRouteGuide(aVoiceCode, aDistFromStart, aDistCode) {

    override val type: VoiceRGType
        get() = VoiceRGType.KNVoiceRGType_Turn

    override fun toString(): String {
        // If there is no continuous guide, the log shows -1.
        return "KNVoiceRG_Turn code(${voiceCode.value}), distFromS($distFromStart), distCode($distCode), rgCode(${rg.rgCode}), continus(${continuousRg?.rgCode ?: -1})"
    }

    val rg: RouteGuide
    val continuousRg: RouteGuide?

    init {
        this.rg = rg
        continuousRg = aContinuous
    }

}
