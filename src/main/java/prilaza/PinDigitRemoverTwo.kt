package prilaza

import androidx.compose.runtime.snapshots.SnapshotStateList as MutablePinList

internal class PinDigitRemoverTwo(
    private val pinList: MutablePinList<String>,
) : () -> Unit {

    /**
     * Backspace handler that drops the most recently added digit.
     */
    override fun invoke() {
        pinList.removeLastOrNull()
    }
}
