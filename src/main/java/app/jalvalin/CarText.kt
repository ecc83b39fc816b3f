package app.jalvalin

import androidx.car.app.model.CarText

/**
 * Wraps the string as car text with no variants.
 */
fun String.toCarText(): CarText {
  return CarText.create(this)
}
