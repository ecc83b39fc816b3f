/*
 * Adapts a GuideLocation flow to an NPLocation flow by collecting the source through a
 * GuideLocationCollector wrapped around each downstream collector.
 */
package drive.viewmodel

import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationFlow2(
    private val source: Flow<GuideLocation>
) : Flow<NPLocation> {
    override suspend fun collect(collector: FlowCollector<NPLocation>) {
        source.collect(GuideLocationCollector(collector))
    }
}
