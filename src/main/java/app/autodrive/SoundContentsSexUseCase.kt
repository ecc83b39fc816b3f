package app.autodrive

import app.core.SettingsStore
import app.guide.model.VoiceGenderType

/**
 * 음성 성별 옵션
 */
class SoundContentsSexUseCase(
    private val autoSettingRepository: SettingsStore
) {
    /**
     * 음성 성별 옵션 접근
     * @return 현재 음성 성별 옵션
     */
    operator fun invoke(): VoiceGenderType {
        // Reads the stored setting on each call; nothing is cached here.
        return autoSettingRepository.soundContentsSex
    }
}
