package app.autodrive

import app.core.SettingsStore

/**
 * 휴게소 음성 안내 옵션
 */
class VoiceRestAreaUseCase(
    private val autoSettingRepository: SettingsStore
) {
    /**
     * 휴게소 관련 음성 안내 여부 반환
     * @return 음성 안내 여부
     */
    operator fun invoke(): Boolean {
        // Passes the stored rest-area voice flag straight through on each call.
        return autoSettingRepository.voiceRestArea
    }
}
