/*
 * Removes the last entered PIN digit, and does nothing when the list is empty.
 */
package dorrelix

import androidx.compose.runtime.snapshots.SnapshotStateList

class PinDigitRemover(private val pin: SnapshotStateList<String>) : () -> Unit {
  override fun invoke() {
    pin.removeLastOrNull()
  }
}
