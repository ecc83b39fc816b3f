/*
 * Accepts a Boolean callback argument and discards it without any other effect.
 */
package dorrelix

object IgnoreBooleanConsumer : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
  }
}
