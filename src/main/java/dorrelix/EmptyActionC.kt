/*
 * A reusable no-argument action whose invocation has no effect at all.
 */
package dorrelix

object EmptyActionC : () -> Unit {
  override fun invoke() {
  }
}
