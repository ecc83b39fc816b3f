package dorrelix

import androidx.compose.runtime.snapshots.SnapshotStateList as MutablePinList

/**
 * Backspace handler; the OrNull removal tolerates a press with no digits.
 */
class PinDigitRemover(private val pin: MutablePinList<String>) : () -> Unit {
  override fun invoke() {
    pin.removeLastOrNull()
  }
}
