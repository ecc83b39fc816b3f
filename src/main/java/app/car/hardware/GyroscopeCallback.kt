/*
 * Resumes a waiting coroutine with the first Gyroscope reading that has non-null rotations, after
 * removing carHardwareInfo's gyroscope listener.
 */
package app.car.hardware

import androidx.car.app.hardware.common.OnCarDataAvailableListener
import androidx.car.app.hardware.info.Gyroscope
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class GyroscopeCallback<T>(
  private val continuation: CancellableContinuation<Gyroscope>,
  private val carHardwareInfo: CarHardwareInfo
) : OnCarDataAvailableListener<Gyroscope> {
  override fun onCarDataAvailable(gyroscope: Gyroscope) {
    // Readings without rotations are skipped, leaving the coroutine suspended; isActive prevents a
    // second resume.
    if (continuation.isActive && gyroscope.rotations.value != null) {
      carHardwareInfo.hardwareService?.carSensors?.removeGyroscopeListener(carHardwareInfo.gyroscopeListener)
      continuation.resume(gyroscope)
    }
  }
}
