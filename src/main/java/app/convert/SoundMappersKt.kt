/*
 * Maps a sound container to a VoiceSoundSet, turning its data into a byte array and converting its
 * gender and language types.
 */
package app.convert

import app.geo.NPSoundContainer
import app.mapper2.toKNVoiceGenderType
import app.mapper2.toKNVoiceLangType
import voice.sound.VoiceSoundSet

fun NPSoundContainer.toKNSoundContainer() : VoiceSoundSet {
    return VoiceSoundSet(
        aData = this.datas.toByteArray(),
        genderType = this.voiceGenderType.toKNVoiceGenderType(),
        langType = this.voiceLangType.toKNVoiceLangType()
    )
}
