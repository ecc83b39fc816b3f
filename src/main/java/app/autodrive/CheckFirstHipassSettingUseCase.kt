/*
 * Reads the first hipass setting flag from the settings store.
 */
package app.autodrive

import app.core.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 첫 하이패스 설정을 확인하는 유스케이스
 * @see SettingsStore.checkFirstHipassSetting
 * */
class CheckFirstHipassSettingUseCase constructor(
    private val autoSettingRepository: SettingsStore
) {
    suspend operator fun invoke(): Boolean {
        // Runs the store read on the IO dispatcher, off the caller's thread.
        return withContext(Dispatchers.IO) {
            autoSettingRepository.checkFirstHipassSetting()
        }
    }
}
