/*
 * Drops the most recent digit from the shared list; empty stays empty.
 */
package prilaza

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class PinDigitRemoverTwo(
    private val pinList: SnapshotStateList<String>,
) : () -> Unit {

    override fun invoke() {
        pinList.removeLastOrNull()
    }
}
