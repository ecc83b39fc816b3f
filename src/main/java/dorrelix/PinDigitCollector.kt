package dorrelix

import androidx.compose.runtime.snapshots.SnapshotStateList

class PinDigitCollector(
  private val pin: SnapshotStateList<String>,
  private val failed: PinScene.EnterPinScene,
  private val onComplete: (List<String>) -> Unit,
) : (String) -> Unit {

  override fun invoke(it: String) {
    if (pin.size >= failed.pinSize) return
    pin.add(it)
    
    // Submit a copy once the required number of digits has been entered
    if (pin.size == failed.pinSize) {
      onComplete(pin.toList())
    }
  }

}
