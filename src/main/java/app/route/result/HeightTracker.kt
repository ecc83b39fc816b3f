/*
 * Stores a measured height in heightState only in landscape; portrait sizes are ignored, so the
 * last landscape height stays.
 */
package app.route.result

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.IntSize

class HeightTracker(
    private val heightState: MutableState<Int>,
    private val landscapeState: State<Boolean>
) : (IntSize) -> Unit {

    override fun invoke(size: IntSize) {
        if (landscapeState.isLandscape()) {
            heightState.value = size.height
        }
    }
}
