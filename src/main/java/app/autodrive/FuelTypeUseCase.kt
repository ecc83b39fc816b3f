package app.autodrive

import app.core.SettingsStore
import app.guide.model.CarFuelType

/**
 * 연료 종류
 */
class FuelTypeUseCase(
    private val autoSettingRepository: SettingsStore
) {
    /**
     * 주유종류 접근
     * @return 연료 종류
     */
    operator fun invoke(): CarFuelType {
        // Returns the stored fuel type on every call, without caching.
        return autoSettingRepository.fuelType
    }
}
