/*
 * Maps code 0 to Korean and 1 to English voice language.
 */
package app.lab

enum class VoiceLanguage(val value: Int) {
    SettingVoiceLanguageType_KOREAN(0),
    SettingVoiceLanguageType_ENGLISH(1);

    companion object {
        @JvmStatic
        public fun from(value: Int): VoiceLanguage {
            // Any other code makes first throw NoSuchElementException.
            return VoiceLanguage.values().first { it.value == value }
        }
    }
}
