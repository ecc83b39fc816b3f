/*
 * A no-argument function object whose body is intentionally empty, doing nothing.
 */
package dorrelix

object EmptyActionH0 : () -> Unit {
  override fun invoke() {
  }
}
