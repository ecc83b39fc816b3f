/*
 * An empty callback object; calling it leaves all state untouched.
 */
package dorrelix

object EmptyActionF : () -> Unit {
  override fun invoke() {
  }
}
