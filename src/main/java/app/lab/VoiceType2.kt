/*
 * Maps code 0 to a female voice and 1 to a male voice.
 */
package app.lab

enum class VoiceType2(val value: Int) {
    SettingVoiceType_Woman(0),
    SettingVoiceType_Man(1);
    
    companion object {
        @JvmStatic
        public fun from(value: Int): VoiceType2 {
            // Codes other than 0 and 1 make first throw.
            return VoiceType2.values().first { it.value == value }
        }
    }
}
