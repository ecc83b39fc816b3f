/*
 * Runs the settings store's changed-car-info check on the IO dispatcher and hands its nullable
 * string result back to the suspending caller.
 */
package app.autodrive

import app.core.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckCarInfoUseCase(
    private val autoSettingRepository: SettingsStore
) {

    suspend operator fun invoke(

    ): String? {
        return withContext(Dispatchers.IO) {
            autoSettingRepository.checkChangedCarInfo()
        }
    }
}
