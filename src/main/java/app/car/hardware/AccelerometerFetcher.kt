/*
 * Suspends until carHardwareInfo supplies accelerometer data, giving null where getOrNull yields
 * none.
 */
package app.car.hardware

import androidx.car.app.hardware.info.Accelerometer

class AccelerometerFetcher(private val carHardwareInfo: CarHardwareInfo) {
  suspend fun fetch(): Accelerometer? = carHardwareInfo.getAccelerometer().getOrNull()
}
