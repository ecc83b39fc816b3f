/*
 * Resumes a waiting coroutine with the first EnergyLevel carrying any usable value, removing
 * carHardwareInfo's energy level listener from carInfo first.
 */
package app.car.hardware

import androidx.car.app.hardware.common.OnCarDataAvailableListener
import androidx.car.app.hardware.info.EnergyLevel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class EnergyLevelCallback<T>(
  private val continuation: CancellableContinuation<EnergyLevel>,
  private val carHardwareInfo: CarHardwareInfo
) : OnCarDataAvailableListener<EnergyLevel> {
  override fun onCarDataAvailable(energyLevel: EnergyLevel) {
    // One non-null field is enough, for example only fuelPercent set; with all four null the
    // coroutine keeps waiting.
    if (continuation.isActive && (energyLevel.energyIsLow.value != null
          || energyLevel.rangeRemainingMeters.value != null
          || energyLevel.fuelPercent.value != null
          || energyLevel.batteryPercent.value != null)
    ) {
      carHardwareInfo.hardwareService?.carInfo?.removeEnergyLevelListener(carHardwareInfo.energyLevelListener)
      continuation.resume(energyLevel)
    }
  }
}
