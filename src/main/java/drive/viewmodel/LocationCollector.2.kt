package drive.viewmodel

import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import kotlinx.coroutines.flow.FlowCollector

class LocationCollector(
    private val collector: FlowCollector<NPLocation>
) : FlowCollector<GuideLocation> {
    /**
     * Each guide location yields exactly one emission of its location.
     */
    override suspend fun emit(value: GuideLocation) {
        collector.emit(value.location)
    }
}
