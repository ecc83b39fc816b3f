/*
 * Voice guidance languages. from throws NoSuchElementException for any code other than 0 or 1.
 */
package app.guide.model

enum class VoiceLanguageType(val value: Int) {
    VoiceLangTypeKorean(0),
    VoiceLangTypeEnglish(1),
    ;

    companion object {
        fun from(value: Int): VoiceLanguageType =
            values().first {
                it.value == value
            }
    }
}
