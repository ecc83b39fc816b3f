/*
 * Turns upstream values into locations: map-state results become their location or null, while
 * guide locations without one are dropped.
 */
package drive.viewmodel

import app.navigation.model.MapState
import app.navigation6.NPLocation
import kotlin.Result
import kotlinx.coroutines.flow.FlowCollector
import app.navigation6.GuideLocation

class LocationCollector(
    private val collector: FlowCollector<NPLocation?>,
) : FlowCollector<Result<MapState>> {
    override suspend fun emit(value: Result<MapState>) {
        // A failed result or missing location still emits null, so downstream gets one value for
        // every upstream result.
        collector.emit(value.getOrNull()?.location)
    }
}


class GuideLocationCollector(
    private val collector: FlowCollector<NPLocation>
) : FlowCollector<GuideLocation> {
    /**
     * Each guide location that holds a location yields exactly one emission of it.
     */
    override suspend fun emit(value: GuideLocation) {
        value.location?.let { collector.emit(it) }
    }
}
