/*
 * Suspends for compass data from carHardwareInfo, returning null when getOrNull yields none.
 */
package app.car.hardware

import androidx.car.app.hardware.info.Compass

class CompassFetcher(private val carHardwareInfo: CarHardwareInfo) {
  suspend fun fetch(): Compass? = carHardwareInfo.getCompass().getOrNull()
}
