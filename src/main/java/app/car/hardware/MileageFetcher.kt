/*
 * Suspends for mileage data from carHardwareInfo, returning null when getOrNull yields none.
 */
package app.car.hardware

import androidx.car.app.hardware.info.Mileage

class MileageFetcher(private val carHardwareInfo: CarHardwareInfo) {
  suspend fun fetch(): Mileage? = carHardwareInfo.getMileage().getOrNull()
}
