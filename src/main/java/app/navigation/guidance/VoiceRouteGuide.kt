/*
 * The base voice guide entry. It holds a voice code, a distance from start and a distance code,
 * and its subclasses override type and the log text.
 */
package app.navigation.guidance

import app.voice.VoiceCode
import guidance.VoiceRGType

open class VoiceRouteGuide(
    val voiceCode: VoiceCode,
    val distFromStart: Int,
    val distCode: Short
) {
    /**
     * The default is the turn type, so plain instances count as turns.
     */
    open val type: VoiceRGType
        get() = VoiceRGType.KNVoiceRGType_Turn

    override fun toString(): String {
        return "KNVoiceRG code(${voiceCode.value}), distFromS($distFromStart), distCode($distCode)"
    }
}
