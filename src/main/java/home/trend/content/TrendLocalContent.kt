/*
 * Adds a local trending-place section to a LazyColumn: a title, one item per row of places, then
 * either a more button or a spacer, and a closing divider. Rows come from
 * TrendLocalState.getVisibleItems, and showBtnMore decides the button; both take the
 * isSingleColumn flag. Each place is drawn by TrendPoiItemContent, where a tap on the card sends
 * its Poi to onClickItem and its route button sends routeInfo to onClickBtnRoute. The two previews
 * wrap the section in TDesignTheme and a LazyColumn, once per column mode.
 */
package home.trend.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.bg
import app.resources4.StringResourceIds
import app.util2.FormatUtils
import compose.extension.singleClickable
import app.place.PlaceInfo
import app.search2.Poi
import app.trend.state.TrendLocalState
import kotlinx.collections.immutable.persistentListOf

fun LazyListScope.TrendLocalContent(
    uiState: TrendLocalState,
    isSingleColumn: Boolean,
    onClickItem: (Poi) -> Unit,
    onClickBtnRoute: (PlaceInfo) -> Unit,
    onClickBtnMore: () -> Unit
) {
    // Horizontal inset in dp, reused as the gap between paired items and as the spacing below
    // every row but the last.
    val sidePadding = 20

    // With no places nothing is emitted, so the title, button and divider are left out together;
    // both previews pass an empty list and take this path.
    if (uiState.poiList.isEmpty()) return
    item(key = "TREND_LOCAL_TITLE") { SectionTitleContent(modifier = Modifier.padding(start = 20.dp, top = 32.dp, end = 20.dp), title = stringResource(StringResourceIds.trend_hidden_spot), subtitle = stringResource(StringResourceIds.trend_recent_monthly, 3)) }

    // Each element is one row's list of items.
    val poiList = uiState.getVisibleItems(isSingleColumn)

    // Keys depend on position, so the first row is always keyed "TREND_LOCAL_POI_LIST_0" whichever
    // places it holds.
    itemsIndexed(
        poiList,
        key = { index, _ -> "TREND_LOCAL_POI_LIST_${index}" }
    ) { index, list ->

        if (index == 0) {
            // Gap between the title and the first row only.
            Spacer(Modifier.height(20.dp))
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = sidePadding.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // In multi-column mode even-indexed items get end padding of sidePadding, so in a pair
            // the left card leaves 20dp before the right one; single-column rows get none.
            list.forEachIndexed { i, item ->

                // In multi-column mode the left item of each pair keeps a gap to its neighbour
                val modifier = Modifier
                    .weight(weight = 1f)
                    .wrapContentHeight()
                    .singleClickable {
                        onClickItem(item.poi)
                    }
                    .padding(end = if (!isSingleColumn && (i % 2 == 0)) sidePadding.dp else 0.dp)

                // When recentCount is null the label ends right after the trailing space.
                val subDesc = "로컬 방문 ${item.recentCount?.let { FormatUtils.toNumberFormatStr(it) } ?: ""}"

                // hasTags falls back to false when the poi has no attribute.
                TrendPoiItemContent(
                    modifier = modifier,
                    name = item.poi.name,
                    desc = subDesc,
                    hasTags = item.poi.attribute?.hasParking ?: false,
                    thumbnailPath = item.poi.attribute?.thumbnail
                ) {
                    onClickBtnRoute(item.routeInfo)
                }
            }

            // A multi-column row that does not hold exactly two items gets a weight-1 spacer, so a
            // lone item with weight 1 takes half the width, as in a full pair.
            if (!isSingleColumn && list.size != 2) {
                Spacer(Modifier.weight(1f))
            }
        }

        // The last row gets 24dp below it, the others 20dp.
        Spacer(Modifier.height(if (index == poiList.lastIndex) 24.dp else sidePadding.dp))
    }

    val showThreeDepth = uiState.showBtnMore(isSingleColumn)

    item(key = "TREND_LOCAL_SHOW_MORE") {
        if (showThreeDepth) {
            val title = stringResource(StringResourceIds.label_more)
            // remember keyed on onClickBtnMore keeps one wrapper lambda across recompositions
            // until the callback changes.
            MoreButton(name = title, onClick = remember(onClickBtnMore) { { onClickBtnMore() } })
        } else {
            // Without the button, an 8dp spacer takes its place.
            Spacer(Modifier.fillMaxWidth().height(8.dp))
        }
    }

    // An 8dp divider in the bg color closes the section.
    item(key = "TREND_LOCAL_BOTTOM_DIVIDER") { Divider(modifier = Modifier.fillMaxWidth(), color = bg, thickness = 8.dp) }
}

@Composable
@Preview(name = "TrendLocalContent")
private fun PreviewTrendLocalContent() {
    TDesignTheme {
        LazyColumn {
            TrendLocalContent(
                uiState = TrendLocalState(persistentListOf()),
                isSingleColumn = true,
                onClickItem = {},
                onClickBtnRoute = {},
                onClickBtnMore = {}
            )
        }
    }
}

@Composable
@Preview(name = "TrendLocalContent_Landscape")
fun PreviewTrendLocalContentLandscape() {
    TDesignTheme {
        LazyColumn {
            TrendLocalContent(
                uiState = TrendLocalState(persistentListOf()),
                isSingleColumn = false,
                onClickItem = {},
                onClickBtnRoute = {},
                onClickBtnMore = {}
            )
        }
    }
}
