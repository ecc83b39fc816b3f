/*
 * Builds the trend-ranking section of a lazy list from a TrendRankingTabState: a title, a category
 * tab row, rows of place cards, a show-more slot and a closing divider. TrendRankingContent adds
 * its items to the caller's LazyListScope and never changes state itself. A tab click sends the
 * caller a copy of the state with the new selectedIndex, so the section only updates once the
 * caller passes that state back in. The state's getVisibleItems and showBtnMore decide, from
 * isExpanded, which rows are shown and whether the button appears.
 */
package home.trend.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.search2.tab.CategoryTab
import app.search2.TrendPoi
import app.design.typography.TDesignTheme
import app.design.typography.bg
import app.design.typography.body1Regular
import app.design.typography.caption1Regular
import app.design.typography.headlineBold
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.place.PlaceInfo
import app.search2.Poi
import app.trend.state.TrendRankingTabState
import app.util2.toNumberFormatStr
import carowner.ui.CarOwnerScrollableTabRow
import compose.extension.singleClickable

/**
 * With an empty tabItems list the function adds no items at all. Every item key is a fixed string,
 * so the section can be added to a given lazy list only once, because Compose rejects duplicate
 * keys.
 */
fun LazyListScope.TrendRankingContent(
    uiState: TrendRankingTabState,
    isExpanded: Boolean,
    onClickTab: (TrendRankingTabState) -> Unit,
    onClickItem: (Poi) -> Unit,
    onClickBtnRoute: (PlaceInfo) -> Unit,
    onClickBtnMore: () -> Unit,
) {
    if (uiState.tabItems.isNotEmpty()) {
        item(key = "TREND_RANKING_TITLE") {
            SectionTitleContent()
        }
        // The tab row is shown only when there are at least two tabs. With exactly one tab, a 20dp
        // spacer takes the place of the row, its divider and its 24dp spacer.
        if (uiState.tabItems.size >= 2) {
            item(key = "TREND_RANKING_TAB") {
                // Each tab's onClick captures its own index and copies uiState with it. Tapping
                // the already selected tab still calls onClickTab.
                CarOwnerScrollableTabRow(
                    selectedTabIndex = uiState.selectedIndex,
                    modifier =
                        Modifier
                            .wrapContentWidth()
                            .height(48.dp),
                    backgroundColor = MaterialTheme.colors.background,
                    contentColor = neutral1,
                    indicatorColor = neutral1,
                    edgePadding = 20.dp,
                    tabs = {
                        uiState.tabItems.forEachIndexed { index, tab ->
                            TrendRankingTabItemContent(
                                tab = tab,
                                selected = uiState.selectedIndex == index,
                                onClick = {
                                    val tempState =
                                        uiState.copy(
                                            selectedIndex = index,
                                        )
                                    onClickTab(tempState)
                                },
                            )
                        }
                    },
                )

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = bg,
                    thickness = 1.dp,
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        } else {
            item(key = "TREND_RANKING_SPACE_HEIGHT") {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        // Each element is one visual row, given as a list of POIs. How rows are grouped and cut
        // for the collapsed and expanded modes is up to the state.
        val listsToDisplay = uiState.getVisibleItems(isExpanded)
        // Keys depend only on row position, so switching tabs reuses the same keys for different
        // content.
        itemsIndexed(
            items = listsToDisplay,
            key = { index, _ -> "TREND_RANKING_POI_LIST_$index" },
        ) { index, pois ->

            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Collapsed example: subIndex 0 gets 20dp end padding and subIndex 1 gets 0dp,
                // which leaves a 20dp gap between the pair. When expanded, every card gets 0dp.
                pois.forEachIndexed { subIndex, poi ->

                    val endPadding = if (isExpanded || subIndex % 2 != 0) 0.dp else 20.dp
                    // desc is an empty string when recentCount is null. The ranking number comes
                    // from the state rather than from the row index. endPadding comes after
                    // singleClickable in the modifier chain, so the gap lies inside the area that
                    // singleClickable wraps.
                    TrendPoiItemContent(
                        modifier =
                            Modifier
                                .weight(1f)
                                .wrapContentHeight()
                                .singleClickable { onClickItem(poi.poi) }
                                .padding(end = endPadding),
                        name = poi.poi.name,
                        desc = poi.recentCount?.let { "최근 방문 " + toNumberFormatStr(it) } ?: "",
                        count = uiState.getRanking(poi),
                        hasTags = poi.poi.attribute?.hasParking == true,
                        thumbnailPath = poi.poi.attribute?.thumbnail,
                        onRouteClick = { onClickBtnRoute(poi.poi.getPlaceInfo(true)) },
                    )
                }
                // 한 줄에 아이템이 2개가 아니면 남은 공간을 채운다.
                if (!isExpanded && pois.size != 2) {
                    // The spacer takes one weight share, like a card. A collapsed row with one
                    // card therefore keeps that card at half width instead of stretching it.
                    // Expanded rows have no spacer, so their cards split the full width.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
            // The last row gets 24dp below it and every other row gets 20dp.
            Spacer(modifier = Modifier.height(if (index == listsToDisplay.lastIndex) 24.dp else 20.dp))
        }
        // When the button is hidden, an 8dp spacer fills the slot, so the item and its key stay in
        // the list.
        val showButton = uiState.showBtnMore(isExpanded)
        item(key = "TREND_RANKING_SHOW_MORE") {
            if (showButton) {
                val moreBtnMsg = uiState.getMoreBtnMsg()
                MoreButton(name = moreBtnMsg, onClick = { onClickBtnMore() })
            } else {
                Spacer(modifier = Modifier.fillMaxWidth().height(8.dp))
            }
        }
        item(key = "TREND_RANKING_BOTTOM_DIVIDER") {
            // An 8dp divider in the bg colour closes the section.
            Divider(modifier = Modifier.fillMaxWidth(), color = bg, thickness = 8.dp)
        }
    }
}


/**
 * The title takes all remaining width through weight and is cut to one ellipsized line. A subtitle
 * is drawn to its right only when it is non-null. TrendRankingContent uses the defaults, so no
 * subtitle is shown there.
 */
@Composable
fun SectionTitleContent(
    modifier: Modifier = Modifier,
    title: String = "지금, 사람들이 많이 찾는 곳",
    subtitle: String? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
            text = title,
            style = headlineBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        subtitle?.let {
            Text(
                modifier = Modifier.padding(start = 20.dp),
                text = it,
                color = neutral3,
                style = caption1Regular,
            )
        }
    }
}

/**
 * Fills the tab row's height so the whole height responds to clicks. The selected tab is coloured
 * neutral1 and the others neutral3.
 */
@Composable
private fun TrendRankingTabItemContent(
    tab: CategoryTab<TrendPoi>,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxHeight()
                .wrapContentWidth()
                .singleClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = tab.title,
            color = if (selected) neutral1 else neutral3,
            style = body1Regular,
        )
    }
}

/**
 * Every preview in this file renders only the section title inside TDesignTheme.
 */
@Preview
@Composable
private fun PreviewTrendRankingContent() {
    TDesignTheme {
        SectionTitleContent()
    }
}

/**
 * Same content as the other previews, under a named preview entry.
 */
@Preview("지금, 사람들이 많이 찾는 곳")
@Composable
fun PreviewTrendRankingContentLandscape() {
    TDesignTheme {
        SectionTitleContent()
    }
}

@Preview
@Composable
private fun PreviewTrendRankingNoTabContent() {
    TDesignTheme {
        SectionTitleContent()
    }
}
