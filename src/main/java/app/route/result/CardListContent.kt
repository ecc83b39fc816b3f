/*
 * Renders the route result cards as a vertically scrolling lazy column tied to scroll requests
 * from the view model. When card items exist, invoke turns them into a holder with a value that
 * splits into the ordered items and a recommend index. It then starts a one-time effect that
 * scrolls the shared LazyListState using that holder. Finally, it passes the constructor state to
 * RouteResultLazyColumnLambda, which builds the rows.
 */
package app.route.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import app.mapstate.MapSheetState
import androidx.compose.ui.Alignment
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.home.route.TripViewModel as RouteResultViewModel
import androidx.compose.animation.AnimatedVisibilityScope
import app.vehicle.ConnectedCarOption
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class CardListContent(
    private val uiModel: RouteResultCardListUIModel?,
    private val itemWidth: Dp,
    private val lazyListState: LazyListState,
    private val viewModel: RouteResultViewModel,
    private val isGrid: Boolean,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val mapState: State<MapSheetState>,
    private val vehicleState: State<ConnectedCarOption?>,
    private val expandedState: MutableState<Boolean>
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        // Nothing is emitted when uiModel or its cardItems is null, so the list area stays empty
        // until both are present.
        uiModel?.cardItems?.let { cardItems ->
            val itemsRef = convertGridItems(cardItems, itemWidth)
            // Reading itemsRef.value here splits it into the ordered items and the recommended
            // index, both of which go to the row builder.
            val (orderedItem, recommendIndex) = itemsRef.value
            // Because the effect is keyed on Unit, it starts once when it enters composition and
            // is not restarted on recomposition; it is given the itemsRef holder rather than the
            // already-read pair.
            LaunchedEffect(Unit) {
                collectAnimateToScroll(
                    viewModel = viewModel,
                    listState = lazyListState,
                    gridLayout = itemsRef
                )
            }
            // The 120.dp of bottom padding leaves scrollable space below the last card,
            // defaultPadding is applied on both sides, and rows are 16.dp apart and centred.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(defaultPadding, 0.dp, defaultPadding, 120.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = RouteResultLazyColumnLambda(
                    isGrid,
                    uiModel,
                    orderedItem,
                    viewModel,
                    tiaraLogger,
                    mapState,
                    recommendIndex,
                    vehicleState,
                    expandedState
                )
            )
        }
    }
}
