package drive.viewmodel

import app.navigation.model.MapState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class to unwrap Result<MapState> flow and get MapState
 */
class UnwrapSuccessFlow(
    private val flow: Flow<Result<MapState>>
) : Flow<MapState> {
    /**
     * Failed results are skipped without error, and collection continues with later elements.
     */
    override suspend fun collect(collector: FlowCollector<MapState>) {
        flow.collect(UnwrapSuccessCollector(collector))
    }
}
