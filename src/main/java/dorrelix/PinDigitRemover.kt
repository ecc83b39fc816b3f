package dorrelix

import state.MutablePinList

/**
 * Backspace handler; the OrNull removal tolerates a press with no digits.
 */
class PinDigitRemover(private val pin: MutablePinList<String>) : () -> Unit {
  override fun invoke() {
    pin.removeLastOrNull()
  }
}
