/*
 * Writes the first hipass setup flag to the settings store.
 */
package app.autodrive

import app.core.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 첫 하이패스 설정을 저장하는 유스케이스
 * */
class SetFirstHipassSetupUseCase constructor(
    private val autoSettingRepository: SettingsStore
) {
    suspend operator fun invoke(isSetup: Boolean) {
        // The write runs on the IO dispatcher, suspending the caller.
        withContext(Dispatchers.IO) {
            autoSettingRepository.setFirstHipassSetup(isSetup)
        }
    }
}
