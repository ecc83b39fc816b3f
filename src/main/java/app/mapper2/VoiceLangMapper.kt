package app.mapper2

import app.guide.model.VoiceLanguageType
import voice.sound.LangType

/**
 * Matching uses value only; a language without a counterpart becomes Korean.
 */
fun VoiceLanguageType.toKNVoiceLangType(): LangType {
    return LangType.values().firstOrNull { this.value == it.value }
        ?: LangType.KNVoiceLangType_Korean
}

object VoiceLangMapper {
    fun toKNVoiceLangType(type: VoiceLanguageType): LangType = type.toKNVoiceLangType()
}
