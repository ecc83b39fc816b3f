package app.autodrive

import app.core.SettingsStore

/**
 * 음성 최소 모드 적용/해제.
 *
 * 최소 모드 ON 시 과속 음성 설정도 함께 ON 한다.
 * OFF 시 과속 음성 설정은 그대로 둔다.
 */
class VoiceModeToggle(private val autoSettingRepository: SettingsStore) {
    // 최소 모드 ON/OFF 적용. ON이면 과속 음성 ON을 함께 적용.
    operator fun invoke(value: Boolean) {
        autoSettingRepository.voiceMinimumMode = value
        // Over-speed voice is only ever switched on here, never cleared.
        if (value) autoSettingRepository.voiceOverSpeed = value
    }
}
