package app.autodrive

import app.core.SettingsStore

/**
 * 자동차 세팅을 위한 유스케이스
 * @see SettingsStore.isAvailableMemory
 * */
class AutoSettingUseCase constructor(
    val autoSettingRepository: SettingsStore
) {
    operator fun invoke(): Boolean {
        // Result is the store's memory availability check, called synchronously.
        return autoSettingRepository.isAvailableMemory
    }
}
