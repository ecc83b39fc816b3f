/*
 * Presents a timer-data flow as a boolean flow by collecting upstream through a new
 * InvalidWith20Collector on every collect.
 */
package drive.viewmodel

import app.navigation6.GpsTimerData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InvalidWith20Flow(
    private val flow: Flow<GpsTimerData>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(InvalidWith20Collector(collector))
    }
}
