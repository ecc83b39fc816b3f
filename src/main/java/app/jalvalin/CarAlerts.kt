/*
 * Shows or dismisses a car alert through AppManager, doing nothing when the host's car app API
 * level is below 5.
 */
package app.jalvalin

import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.model.Alert

fun CarContext.showAlert(alert: Alert) {
  if (carAppApiLevel >= 5) {
    getCarService(AppManager::class.java).showAlert(alert)
  }
}

fun CarContext.dismissAlert(alertId: Int) {
  if (carAppApiLevel >= 5) {
    getCarService(AppManager::class.java).dismissAlert(alertId)
  }
}
