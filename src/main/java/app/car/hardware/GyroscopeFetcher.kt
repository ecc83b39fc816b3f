/*
 * Suspends for gyroscope data from carHardwareInfo, returning null when getOrNull yields none.
 */
package app.car.hardware

import androidx.car.app.hardware.info.Gyroscope

class GyroscopeFetcher(private val carHardwareInfo: CarHardwareInfo) {
  suspend fun fetch(): Gyroscope? = carHardwareInfo.getGyroscope().getOrNull()
}
