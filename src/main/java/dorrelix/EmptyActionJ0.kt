/*
 * A singleton () -> Unit implementation that returns immediately on every call.
 */
package dorrelix

object EmptyActionJ0 : () -> Unit {
  override fun invoke() {
  }
}
