package app.route.result

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import app.home.route.TripViewModel as RouteResultViewModel
import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.collectLatest

suspend fun collectAnimateToScroll(
    viewModel: RouteResultViewModel,
    listState: LazyListState,
    gridLayout: State<Pair<List<List<RouteResultCardListUIModel.CardItem>>, Int>>,
) {
    // collectLatest cancels a scroll animation still running when a newer position arrives, so
    // only the latest request completes.
    viewModel.animateToScroll.collectLatest { cardPosition ->
        // The card position divided by the layout's per-row count gives the list item to scroll to.
        listState.animateScrollToItem(
            cardPosition / gridLayout.value.second
        )
    }
}
