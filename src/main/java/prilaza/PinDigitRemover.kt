package prilaza

import androidx.compose.runtime.snapshots.SnapshotStateList as MutablePinList

/**
 * Backspace handler that drops the most recently added digit.
 */
internal class PinDigitRemover(
    private val pinList: MutablePinList<String>,
) : () -> Unit {

    override fun invoke() {
        // The removed value is ignored, so nothing is returned.
        pinList.removeLastOrNull()
    }
}
