/*
 * Adapts a flow of nullable card list models into a flow of CardItem by collecting the source
 * through SelectedCardNonNullCollector.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardFlow3(
    private val flow: Flow<RouteResultCardListUIModel?>,
) : Flow<RouteResultCardListUIModel.CardItem> {
    override suspend fun collect(collector: FlowCollector<RouteResultCardListUIModel.CardItem>) {
        flow.collect(SelectedCardNonNullCollector(collector))
    }
}
