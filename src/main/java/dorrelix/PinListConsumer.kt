/*
 * Accepts a completed list of PIN digits and ignores it, taking no action.
 */
package dorrelix

object PinListConsumer : (List<String>) -> Unit {
  override fun invoke(it: List<String>) {
  }
}
