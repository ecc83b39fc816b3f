/*
 * Appends each entered digit to the shared PIN list for the enter-PIN scene.
 */
package prilaza

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class PinDigitCollector(
    private val pinList: SnapshotStateList<String>,
    private val scene: PinScene.EnterPinScene,
    private val onComplete: (List<String>) -> Unit,
) : (String) -> Unit {

    override fun invoke(value: String) {
        pinList.add(value)
        // The equality test fires onComplete once, when the list reaches pinSize. It passes the
        // live list itself, not a copy.
        if (pinList.size == scene.pinSize) {
            onComplete(pinList)
        }
    }
}
