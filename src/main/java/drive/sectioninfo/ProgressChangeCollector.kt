/*
 * Collects swipe-progress values, ignores each value and calls the callback currently held in
 * State.
 */
package drive.sectioninfo

import androidx.compose.runtime.State
import androidx.compose.material.SwipeProgress
import app.bottomsheet.SheetValue

private class ProgressChangeCollector(
    private val callback: State<() -> Unit>,
) : suspend (SwipeProgress<SheetValue>) -> Unit {
    override suspend fun invoke(value: SwipeProgress<SheetValue>) {
        callback.value()
    }
}
