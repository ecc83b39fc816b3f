/*
 * Suspends for carHardwareInfo's energy level, returning null when getOrNull yields none.
 */
package app.car.hardware

import androidx.car.app.hardware.info.EnergyLevel

class EnergyLevelFetcher(private val carHardwareInfo: CarHardwareInfo) {
  suspend fun fetch(): EnergyLevel? = carHardwareInfo.getEnergyLevel().getOrNull()
}
