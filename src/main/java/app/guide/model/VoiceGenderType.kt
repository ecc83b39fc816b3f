/*
 * Voice gender codes 0 and 1; unlike most lookups here, from gives no default value.
 */
package app.guide.model

enum class VoiceGenderType(val value: Int) {
    VoiceGenderTypeWoman(0),
    VoiceGenderTypeMan(1);

    companion object {
        // Throws NoSuchElementException for an unknown value.
        fun from(value: Int): VoiceGenderType =
            VoiceGenderType.values().first { it.value == value }
    }
}
