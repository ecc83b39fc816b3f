package poi.detail

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.foundation.interaction.Interaction

class StateCollector(
    private val callback: State<() -> Unit>
) : FlowCollector<Interaction> {
    /**
     * The emitted Interaction is ignored; every emission just runs the list scroll callback.
     */
    override suspend fun emit(value: Interaction) {
        callback.value.invoke()
    }
}
