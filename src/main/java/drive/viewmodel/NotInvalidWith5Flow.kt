/*
 * Maps a timer-data flow to negated invalidWith5 flags by collecting it through a new
 * NotInvalidWith5Collector on each collect.
 */
package drive.viewmodel

import app.navigation6.GpsTimerData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotInvalidWith5Flow(
    private val flow: Flow<GpsTimerData>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(NotInvalidWith5Collector(collector))
    }
}
