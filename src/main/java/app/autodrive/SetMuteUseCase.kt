package app.autodrive

import app.core.SettingsStore

/**
 * 알람 뮤트를 설정하는 유스케이스
 * @see SettingsStore.setMute
 * */
class SetMuteUseCase (
    private val autoSettingRepository: SettingsStore
) {
    operator fun invoke(isMute: Boolean) {
        // Applies directly on the caller's thread, unlike the IO-dispatched setters.
        autoSettingRepository.mute = isMute
    }
}
