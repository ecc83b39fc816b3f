/*
 * Voice gender options carrying integer codes: 0 woman, 1 man.
 */
package voice.sound

enum class GenderType(val value: Int) {
    KNVoiceGenderType_Woman(0),
    KNVoiceGenderType_Man(1)
}
