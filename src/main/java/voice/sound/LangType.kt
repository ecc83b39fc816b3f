/*
 * Voice language options carrying integer codes: 0 Korean, 1 English.
 */
package voice.sound

enum class LangType(val value: Int) {
    KNVoiceLangType_Korean(0),
    KNVoiceLangType_English(1)
}
