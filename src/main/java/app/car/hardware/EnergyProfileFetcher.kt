/*
 * Suspends for carHardwareInfo's energy profile, returning null when getOrNull yields none.
 */
package app.car.hardware

import androidx.car.app.hardware.info.EnergyProfile

class EnergyProfileFetcher(private val carHardwareInfo: CarHardwareInfo) {
  suspend fun fetch(): EnergyProfile? = carHardwareInfo.getEnergyProfile().getOrNull()
}
