/*
 * Shows a car toast from text or from a string resource id, lasting LENGTH_LONG unless a duration
 * is given.
 */
package app.jalvalin

import androidx.car.app.CarContext
import androidx.car.app.CarToast

fun CarContext.showCarToast(text: CharSequence, duration: Int = CarToast.LENGTH_LONG) {
  CarToast.makeText(
    this,
    text,
    duration,
  ).show()
}

fun CarContext.showCarToast(stringIdx: Int, duration: Int = CarToast.LENGTH_LONG) {
  CarToast.makeText(this, getString(stringIdx), duration).show()
}
