/*
 * Forwards each GPS timer sample downstream as only its invalidWith20 flag, one boolean per
 * sample.
 */
package drive.viewmodel

import app.navigation6.GpsTimerData
import kotlinx.coroutines.flow.FlowCollector

class InvalidWith20Collector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<GpsTimerData> {
    override suspend fun emit(value: GpsTimerData) {
        collector.emit(value.invalidWith20)
    }
}
