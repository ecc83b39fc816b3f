/*
 * Suspends for model data from carHardwareInfo, returning null when getOrNull yields none.
 */
package app.car.hardware

import androidx.car.app.hardware.info.Model

class ModelFetcher(private val carHardwareInfo: CarHardwareInfo) {
  suspend fun fetch(): Model? = carHardwareInfo.getModel().getOrNull()
}
