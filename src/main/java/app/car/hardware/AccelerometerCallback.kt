/*
 * Resumes a suspended coroutine with the first Accelerometer reading that has non-null forces,
 * after unregistering carHardwareInfo's accelerometer listener.
 */
package app.car.hardware

import androidx.car.app.hardware.common.OnCarDataAvailableListener
import androidx.car.app.hardware.info.Accelerometer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class AccelerometerCallback<T>(
  private val continuation: CancellableContinuation<Accelerometer>,
  private val carHardwareInfo: CarHardwareInfo
) : OnCarDataAvailableListener<Accelerometer> {
  override fun onCarDataAvailable(accelerometer: Accelerometer) {
    // Readings with null forces are skipped, so the coroutine keeps waiting; isActive blocks a
    // second resume.
    if (continuation.isActive && accelerometer.forces.value != null) {
      carHardwareInfo.hardwareService?.carSensors?.removeAccelerometerListener(carHardwareInfo.accelerometerListener)
      continuation.resume(accelerometer)
    }
  }
}
