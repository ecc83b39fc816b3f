/*
 * Raw sound bytes with voice gender and language; defaults are empty data, woman, Korean.
 */
package app.geo

import app.guide.model.VoiceGenderType
import app.guide.model.VoiceLanguageType

data class NPSoundContainer(
    val datas: List<Byte> = listOf(),

    val voiceGenderType: VoiceGenderType = VoiceGenderType.VoiceGenderTypeWoman,

    val voiceLangType: VoiceLanguageType = VoiceLanguageType.VoiceLangTypeKorean
)
