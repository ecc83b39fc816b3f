/*
 * A flow of Float-keyed CarOwnerViewModel maps that sends each emission from the wrapped flow
 * through a MapFlowCollector around the downstream collector.
 */
package app.bottomsheet

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapFlow(private val flow: Flow<Map<Float, CarOwnerViewModel>>) :
    Flow<Map<Float, CarOwnerViewModel>> {
    override suspend fun collect(collector: FlowCollector<Map<Float, CarOwnerViewModel>>) {
        flow.collect(MapFlowCollector(collector))
    }
}
