/*
 * Stores each reported size under key 0 of the shared size map, replacing any earlier entry.
 */
package parking.home.ui

import androidx.compose.ui.unit.IntSize

private class FirstItemSizeRecorder(
    private val sizes: LinkedHashMap<Int, IntSize>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        this.sizes[0] = size
    }
}
