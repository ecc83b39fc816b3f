/*
 * Runs the callback the State holds at each swipe progress emission, so a replaced lambda takes
 * effect without restarting collection; the progress value is ignored.
 */
package poi.detail

import androidx.compose.runtime.State
import androidx.compose.material.SwipeProgress
import app.bottomsheet.SheetValue
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector(
    private val callback: State<() -> Unit>
) : FlowCollector<SwipeProgress<SheetValue>> {
    override suspend fun emit(value: SwipeProgress<SheetValue>) {
        callback.value.invoke()
    }
}
