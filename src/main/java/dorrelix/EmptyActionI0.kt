/*
 * A shared placeholder action with no effect when it is invoked.
 */
package dorrelix

object EmptyActionI0 : () -> Unit {
  override fun invoke() {
  }
}
