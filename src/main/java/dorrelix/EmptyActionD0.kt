/*
 * A singleton no-argument action that performs nothing each time it is called.
 */
package dorrelix

object EmptyActionD0 : () -> Unit {
  override fun invoke() {
  }
}
