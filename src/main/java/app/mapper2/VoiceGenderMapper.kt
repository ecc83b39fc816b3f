package app.mapper2

import app.guide.model.VoiceGenderType
import voice.sound.GenderType

/**
 * Matching uses value only; a gender without a counterpart becomes woman.
 */
fun VoiceGenderType.toKNVoiceGenderType(): GenderType {
    return GenderType.values().firstOrNull { this.value == it.value }
        ?: GenderType.KNVoiceGenderType_Woman
}

object VoiceGenderMapper {
    fun toKNVoiceGenderType(type: VoiceGenderType): GenderType = type.toKNVoiceGenderType()
}
