/*
 * A shared callback for places needing () -> Unit; invoking it does nothing.
 */
package dorrelix

object EmptyActionA : () -> Unit {
  override fun invoke() {
  }
}
