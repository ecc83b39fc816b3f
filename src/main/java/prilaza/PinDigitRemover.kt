/*
 * Removes the last entered digit; an empty list is left unchanged.
 */
package prilaza

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class PinDigitRemover(
    private val pinList: SnapshotStateList<String>,
) : () -> Unit {

    override fun invoke() {
        pinList.removeLastOrNull()
    }
}
