/*
 * Resumes a waiting coroutine with the first EnergyProfile whose EV connector type list or fuel
 * type list has entries.
 */
package app.car.hardware

import androidx.car.app.hardware.common.OnCarDataAvailableListener
import androidx.car.app.hardware.info.EnergyProfile
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class EnergyProfileCallback<T>(
  private val continuation: CancellableContinuation<EnergyProfile>
) : OnCarDataAvailableListener<EnergyProfile> {
  override fun onCarDataAvailable(energyProfile: EnergyProfile) {
    if (continuation.isActive) {
      // Keep waiting until at least one of the two type lists carries data
      if (energyProfile.evConnectorTypes.value.isNullOrEmpty() && energyProfile.fuelTypes.value.isNullOrEmpty()) {
        return
      }
      continuation.resume(energyProfile)
    }
  }
}
