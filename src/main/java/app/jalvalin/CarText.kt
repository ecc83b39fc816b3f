/*
 * Wraps a plain string as a CarText for car app templates.
 */
package app.jalvalin

import androidx.car.app.model.CarText

fun toCarText(text: String): CarText {
  return CarText.create(text)
}
