package app.autodrive

import app.core.SettingsStore

/**
 * 음성 음량
 */
class SoundVolumeUseCase(
    private val autoSettingRepository: SettingsStore
) {
    /**
     * 음성 음량 접근
     * @return 음성 음량 반환
     */
    operator fun invoke(): Float {
        // Volume is passed through from the settings store without scaling or clamping.
        return autoSettingRepository.soundVolume
    }
}
