/*
 * Voice guidance categories with integer codes: turn 0, safety 1, sound info 2.
 */
package guidance

public enum class VoiceRGType(public val value: Int) {
    KNVoiceRGType_Turn(0),
    KNVoiceRGType_Safety(1),
    KNVoiceRGType_SoundInfo(2)
}
