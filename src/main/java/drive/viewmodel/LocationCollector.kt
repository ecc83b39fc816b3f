package drive.viewmodel

import app.navigation.model.MapState
import app.navigation6.NPLocation
import kotlin.Result
import kotlinx.coroutines.flow.FlowCollector

class LocationCollector(
    private val collector: FlowCollector<NPLocation?>,
) : FlowCollector<Result<MapState>> {
    override suspend fun emit(value: Result<MapState>) {
        // A failed Result emits null instead of throwing or being skipped.
        collector.emit(value.getOrNull()?.location)
    }
}
