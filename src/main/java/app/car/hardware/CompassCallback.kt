/*
 * Resumes a waiting coroutine with the first Compass reading that has non-null orientations, after
 * removing carHardwareInfo's compass listener.
 */
package app.car.hardware

import androidx.car.app.hardware.common.OnCarDataAvailableListener
import androidx.car.app.hardware.info.Compass
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class CompassCallback<T>(
  private val continuation: CancellableContinuation<Compass>,
  private val carHardwareInfo: CarHardwareInfo
) : OnCarDataAvailableListener<Compass> {
  override fun onCarDataAvailable(compass: Compass) {
    // Readings without orientations are skipped, leaving the coroutine suspended; isActive
    // prevents resuming it twice.
    if (continuation.isActive && compass.orientations.value != null) {
      carHardwareInfo.hardwareService?.carSensors?.removeCompassListener(carHardwareInfo.compassListener)
      continuation.resume(compass)
    }
  }
}
