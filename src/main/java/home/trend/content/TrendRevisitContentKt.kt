/*
 * Adds a revisit-trend section to a lazy list: a title item, one item per row of places, a
 * more-button or spacer item, and a divider item, all skipped when the state has no places. Rows
 * come from the state's grouping for the current showAll flag, and each row lays its places side
 * by side. Clicks leave through the three callbacks.
 */
package home.trend.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.place.PlaceInfo
import app.resources4.StringResourceIds
import app.search2.Poi
import app.trend.state.TrendRevisitState
import compose.extension.singleClickable

/** 재방문 트렌드 */
public fun LazyListScope.TrendRevisitContent(
    uiState: TrendRevisitState,
    showAll: Boolean,
    onClickItem: (Poi) -> Unit,
    onClickBtnRoute: (PlaceInfo) -> Unit,
    onClickBtnMore: () -> Unit,
) {
    if (uiState.poiList.isNotEmpty()) {
        item(key = "TREND_REVISIT_TITLE") {
            TrendRevisitContentLambdas.lambda1(this)
        }

        // Each element is one row holding nullable places, and null entries are skipped when
        // drawn.
        val poiList = uiState.getVisibleItems(showAll)

        // Item
        items(
            count = poiList.size,
            key = { "TREND_REVISIT_POI_LIST_$it" }) { index ->
            val visibleItems = poiList[index]

            // padding top(20)
            if (index == 0) {
                // Only the first row gets this 20dp gap below the title.
                Spacer(modifier = Modifier.height(20.dp))
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each non-null place takes weight 1f, so the places in a row share its width
                // equally.
                visibleItems.forEachIndexed { idx, trendPoi ->
                    trendPoi ?: return@forEachIndexed
                    // When not showing all, places at even positions get 20dp end padding as the
                    // gap before their right neighbour, and a missing avgRevisitCount shows as
                    // "0".
                    TrendPoiItemContent(
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                            .singleClickable { onClickItem(trendPoi.poi) }
                            .padding(end = if (!showAll && idx % 2 == 0) 20.dp else 0.dp),
                        name = trendPoi.poi.name,
                        desc = stringResource(
                            StringResourceIds.trend_revisited,
                            trendPoi.avgRevisitCount ?: "0"
                        ),
                        hasTags = trendPoi.poi.attribute?.hasParking == true,
                        onRouteClick = { onClickBtnRoute(trendPoi.poi.getPlaceInfo(true)) },
                        thumbnailPath = trendPoi.poi.attribute?.thumbnail
                    )
                }
                // A row whose size is not two, such as a lone place, gets a weighted spacer so
                // that place keeps half the width instead of stretching. The size counts null
                // entries too.
                if (!showAll && visibleItems.size != 2) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            // With three rows, indexes 0 and 1 get 20dp below and index 2 gets 24dp.
            Spacer(modifier = Modifier.height(if (index == poiList.lastIndex) 24.dp else 20.dp))
        }

        val showBtnMore = uiState.showBtnMore(showAll)
        // 더 보기 버튼, 하단 여백
        item(key = "TREND_REVISIT_SHOW_MORE") {
            if (showBtnMore) {
                MoreButton(
                    name = stringResource(StringResourceIds.label_more),
                    onClick = { onClickBtnMore() }
                )
            } else {
                // Without the button, this 8dp spacer keeps a bottom gap before the divider.
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp))
            }
        }

        // divider
        item(key = "TREND_REVISIT_BOTTOM_DIVIDER") {
            TrendRevisitContentLambdas.lambda2(this)
        }
    }
}
