package poi.detail

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.foundation.interaction.Interaction as h_2

class StateCollector(
    private val callback: State<() -> Unit>
) : FlowCollector<h_2> {
    /**
     * The emitted h_2 is ignored; every emission just runs the list scroll callback.
     */
    override suspend fun emit(value: h_2) {
        callback.value.invoke()
    }
}
