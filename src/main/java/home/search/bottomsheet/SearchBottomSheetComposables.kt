/*
 * Keeps each composable lambda as a val on one object, so every caller reuses the same lambda
 * instance rather than creating a new one per composition. The lambdas cover an empty slot, a thin
 * spacer, a scroll bar, the empty-result view and a fully wired sheet content. lambda_6 needs a
 * LazyItemScope receiver, so it fits lazy list item content.
 */
package home.search.bottomsheet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.guide.DestinationButtonType
import app.guide.ExpandMode
import app.guide.SelectedItemState
import kotlinx.coroutines.flow.flowOf
import app.lab.FuelType
import app.search2.PoiItem

// Shared composable lambdas used by the search bottom sheet content.
internal object SearchBottomSheetComposables {

    /**
     * Renders nothing, for slots that must be filled but should stay empty.
     */
    internal val lambda_1: @Composable () -> Unit = {}

    /**
     * Fills the available width at only 1 dp high, taking space as a thin row without drawing
     * anything.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Spacer(Modifier.fillMaxWidth().height(1.dp))
    }

    internal val lambda_3: @Composable () -> Unit = {
        ScrollBar(true)
    }

    // Bottom sheet content filled with empty paging data and no-op callbacks.
    internal val lambda_4: @Composable () -> Unit = {
        val pagingItems = flowOf(PagingData.empty<PoiItem>()).collectAsLazyPagingItems()
        SearchBottomSheetContent(
            showScrollBar = true,
            listState = LazyListState(0, 0),
            searchPageType = DestinationButtonType.CATEGORY,
            filterList = dummyFilterList,
            pagingData = pagingItems,
            searchResultState = SelectedItemState(0, 0, false, ExpandMode.COLLAPSE, true),
            showTooltip = true,
            lastItemBottomPadding = 0,
            fuelType = FuelType.Gasoline,
            onClickFilter = {},
            onClickItem = { _, _ -> },
            onLongClickItem = {},
            onClickTitle = { _, _ -> },
            onClickRoute = { _, _ -> },
            onClickBtnMore = { _, _ -> },
            onClickBtnVertical = { _, _ -> },
            onClickThumbnail = { _, _ -> },
            onClickTooltip = {}
        )
    }

    /**
     * Shows the same view as lambda_6 but has no receiver, so it fits plain composable slots.
     */
    internal val lambda_5: @Composable () -> Unit = {
        EmptyResultView()
    }

    /**
     * The scope receiver is never used; it only lets this lambda serve as a lazy list item body.
     */
    internal val lambda_6: @Composable LazyItemScope.() -> Unit = {
        EmptyResultView()
    }
}
