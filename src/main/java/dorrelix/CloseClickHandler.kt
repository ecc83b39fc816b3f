/*
 * Wraps a close callback as a no-argument function that forwards each call unchanged.
 */
package dorrelix

class CloseClickHandler(private val onClose: () -> Unit) : () -> Unit {
  override fun invoke() {
    onClose()
  }
}
