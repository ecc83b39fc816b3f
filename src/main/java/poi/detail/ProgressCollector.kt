package poi.detail

import androidx.compose.runtime.State
import app.bottomsheet.ProgressFlow
import app.bottomsheet.SheetValue
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector(
    private val callback: State<() -> Unit>
) : FlowCollector<ProgressFlow<SheetValue>> {
    /**
     * The emitted progress is ignored; every emission just runs the callback obtained from
     * callback.
     */
    override suspend fun emit(value: ProgressFlow<SheetValue>) {
        callback.value.invoke()
    }
}
