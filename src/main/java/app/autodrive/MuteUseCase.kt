package app.autodrive

import app.core.SettingsStore

/**
 * 안내 음성 MUTE 옵션
 */
class MuteUseCase(
    private val autoSettingRepository: SettingsStore
) {
    /**
     * MUTE 옵션 접근
     * @return 현재 MUTE 옵션
     */
    operator fun invoke(): Boolean {
        // Reads the current mute flag from the store on every invocation.
        return autoSettingRepository.mute
    }
}
