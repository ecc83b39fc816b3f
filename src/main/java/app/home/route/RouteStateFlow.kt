/*
 * Wraps an upstream card flow so each emission passes through RouteStateCollector before it
 * reaches the downstream collector. Nothing upstream runs until collect is called.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel.CardItem
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteStateFlow(
    private val flow: Flow<Triple<CardItem?, List<CardItem>?, MapSheetState?>>,
    private val viewModel: TripViewModel
) : Flow<Triple<List<NpRoute>, MapSheetState?, MapSheetState?>> {

    override suspend fun collect(
        collector: FlowCollector<Triple<List<NpRoute>, MapSheetState?, MapSheetState?>>
    ) {
        flow.collect(RouteStateCollector(collector, viewModel))
    }
}
