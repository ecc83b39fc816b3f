/*
 * A stateless no-op callback object, passed wherever a () -> Unit is required.
 */
package dorrelix

object EmptyActionD : () -> Unit {
  override fun invoke() {
  }
}
