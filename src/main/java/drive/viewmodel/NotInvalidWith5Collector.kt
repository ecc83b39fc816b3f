/*
 * Forwards each GPS timer sample as the negation of its invalidWith5 flag, so true means that flag
 * is false.
 */
package drive.viewmodel

import app.navigation6.GpsTimerData
import kotlinx.coroutines.flow.FlowCollector

class NotInvalidWith5Collector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<GpsTimerData> {
    override suspend fun emit(value: GpsTimerData) {
        collector.emit(!value.invalidWith5)
    }
}
