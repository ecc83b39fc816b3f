/*
 * Turns a flow of map-state results into their locations via a LocationCollector on each collect,
 * with null for failures.
 */
package drive.viewmodel

import app.navigation.model.MapState
import app.navigation6.NPLocation
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationFlow(
    private val flow: Flow<Result<MapState>>,
) : Flow<NPLocation?> {
    override suspend fun collect(collector: FlowCollector<NPLocation?>) {
        flow.collect(LocationCollector(collector))
    }
}
