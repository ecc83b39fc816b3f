/*
 * Maps the stored fuel type value to FuelType, and falls back to Gasoline when FuelType.from
 * returns null.
 */
package app.navi.setting

import app.lab.FuelType
import app.navi.settings2.NaviSettingRepository

class FuelTypeProvider(private val naviSettingRepository: NaviSettingRepository) {
    operator fun invoke() = FuelType.from(naviSettingRepository.fuelType.value) ?: FuelType.Gasoline
}
