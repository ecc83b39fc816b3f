/*
 * Appends each entered digit to the shared PIN list for the PIN-confirmation scene.
 */
package prilaza

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class PinDigitCollectorTwo(
    private val pinList: SnapshotStateList<String>,
    private val scene: PinScene.SettingPinConfirmScene,
    private val onComplete: (List<String>) -> Unit,
) : (String) -> Unit {

    override fun invoke(value: String) {
        pinList.add(value)
        // Because this is an equality test, onComplete runs only when the size reaches pinSize. It
        // receives the live list itself, not a copy.
        if (pinList.size == scene.pinSize) {
            onComplete(pinList)
        }
    }
}
