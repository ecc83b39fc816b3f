/*
 * Fills the route result lazy column: header items come first, then one item per row of cards. The
 * list layout adds a button row and, when an avoid item and cards exist, a separate avoid list
 * item. The grid layout puts both into a single header item.
 */
package app.route.result

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.route.TripViewModel as RouteResultViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.vehicle.ConnectedCarOption

// lazy list builder for the route result grid screen; renders header items, avoid list and card rows.
class RouteResultLazyColumnLambda(
    private val isListLayout: Boolean,
    private val cardList: RouteResultCardListUIModel,
    private val rows: List<List<RouteResultCardListUIModel.CardItem>>,
    private val viewModel: RouteResultViewModel,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val mapSheetState: State<MapSheetState>,
    private val columnCount: Int,
    private val teslaOptionState: State<ConnectedCarOption?>,
    private val teslaExpanded: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        if (isListLayout) {
            // Each item block builds a fresh helper object and runs its invoke with the item
            // scope.
            lazyColumn.item {
                RouteResultButtonRow(
                    viewModel = viewModel
                ).invoke(this)
            }
            // This is the same condition the grid header uses: with no first avoid or no cards, no
            // avoid item is added.
            cardList.firstAvoid?.let { avoid ->
                if (!cardList.cardItems.isNullOrEmpty()) {
                    lazyColumn.item {
                        RouteAvoidListItem(
                            firstAvoid = avoid,
                            uiModel = cardList,
                            logger = tiaraLogger,
                            viewModel = viewModel,
                            sheetState = mapSheetState,
                        ).invoke(this)
                    }
                }
            }
        } else {
            lazyColumn.item {
                RouteGridItemLambda(
                    viewModel = viewModel,
                    cardList = cardList,
                    tiaraLogger = tiaraLogger,
                    mapSheetState = mapSheetState,
                ).invoke(this)
            }
        }

        // key is null, so the lazy list keys rows by position, and every row has the same null
        // content type. rows goes in as both rows and allRows, so only the last row of this list
        // gets placeholder cards.
        lazyColumn.items(
            count = rows.size,
            key = null,
            contentType = RouteItemKeyLambda(rows),
        ) { index ->
            RouteCardsItemsLambda(
                rows = rows,
                allRows = rows,
                columnCount = columnCount,
                teslaOptionState = teslaOptionState,
                teslaExpanded = teslaExpanded,
                tiaraLogger = tiaraLogger,
                cardList = cardList,
                viewModel = viewModel,
                mapSheetState = mapSheetState,
            ).invoke(this, index)
        }
    }
}
