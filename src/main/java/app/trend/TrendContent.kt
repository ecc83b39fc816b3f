/*
 * Builds the trend screen: a search bar stays above either an empty-state screen or a lazily
 * scrolled list of five trend sections. Item and route-button taps from every section go to the
 * same two callbacks, each tagged with a label string that tells the caller which section was
 * used. Scrolling `listState` controls whether the search bar is expanded, and the device
 * orientation selects a layout variant for each section. The "more" callbacks receive a copy of
 * the section's state with `isExpanded` set to true, so this function never changes state itself.
 */
package app.trend

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.zIndex

import app.place.PlaceInfo
import app.search2.Poi
import app.trend.state.RequestState
import app.trend.state.TrendLocalState
import app.trend.state.TrendRankingTabState
import app.trend.state.TrendRevisitState
import app.trend.state.TrendSurgeState
import app.trend.state.TrendTopPoiState

import home.trend.content.SearchBarContent
import home.trend.content.TrendLocalContent
import home.trend.content.TrendRankingContent
import home.trend.content.TrendRevisitContent
import home.trend.content.TrendSurgeContent
import home.trend.content.TrendTopPoiContent

@Composable
fun TrendContent(
    isEmpty: Boolean,
    listState: LazyListState,
    searchState: RequestState.SuccessState,
    searchMode: Int,
    rankingState: TrendRankingTabState,
    topPoiState: TrendTopPoiState,
    revisitState: TrendRevisitState,
    localState: TrendLocalState,
    surgeState: TrendSurgeState,
    onClickEmptySearchBar: (Int) -> Unit,
    onSearchBarPositioned: (Float) -> Unit,
    onClickSearchBar: () -> Unit,
    onClickRadius: (Int) -> Unit,
    onClickBtnRoute: (PlaceInfo, String) -> Unit,
    onClickItem: (Poi, String) -> Unit,
    onClickTab: (TrendRankingTabState) -> Unit,
    onClickRankingMore: (TrendRankingTabState) -> Unit,
    onClickRevisitMore: (TrendRevisitState) -> Unit,
    onClickLocalMore: (TrendLocalState) -> Unit,
) {
    // This value comes from the configuration composition local, so rotating the device recomposes
    // with the new value. Every section receives it, each under its own parameter name.
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    // `derivedStateOf` makes this composable recompose only when the boolean flips, not on every
    // scroll offset change. The value becomes true once the list has left its first position.
    val canScrollBackward by remember {
        derivedStateOf {
            listState.canScrollBackward
        }
    }
    // Collapses again whenever a new top POI state arrives
    var topPoiExpanded by remember(topPoiState) { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Because `expanded` follows `canScrollBackward`, the bar is expanded while the list is
        // scrolled down and not expanded when the list is back at its top.
        SearchBarContent(
            mode = searchMode,
            searchState = searchState,
            expanded = canScrollBackward,
            onGloballyPositioned = onSearchBarPositioned,
            onClickSearchBar = onClickSearchBar,
            onClickRadius = onClickRadius,
        )
        // The empty screen's callback passes the request radius, or 0 when that radius is null.
        if (isEmpty) {
            EmptyScreen(
                request = searchState.request
            ) { onClickEmptySearchBar(searchState.request.radius ?: 0) }
        } else {
            // This is the same `listState` observed above, so scrolling this list is what toggles
            // the search bar's expanded flag.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(0f),
                state = listState
            ) {
                // Item and route taps here carry a fixed string literal as their label. The more
                // button sends a copy of `rankingState` with `isExpanded` set to true and leaves
                // the current value untouched.
                TrendRankingContent(
                    uiState = rankingState,
                    isExpanded = isPortrait,
                    onClickTab = onClickTab,
                    onClickItem = { onClickItem(it, "\ubc29\ubb38 \uc778\uae30 \ucc28\ud2b8") },
                    onClickBtnRoute = { onClickBtnRoute(it, "\ubc29\ubb38 \uc778\uae30 \ucc28\ud2b8") },
                    onClickBtnMore = { onClickRankingMore(rankingState.copy(isExpanded = true)) },
                )

                // Unlike the other sections, the label comes from `topPoiState.log`.
                // `onImageResult` writes the reported boolean into `topPoiExpanded`, which becomes
                // the border flag. That variable is remembered with `topPoiState` as its key, so a
                // new state resets the border to false until the image reports again.
                TrendTopPoiContent(
                    state = topPoiState,
                    hasBorder = topPoiExpanded,
                    isPortrait = isPortrait,
                    onImageResult = { topPoiExpanded = it },
                    onClickItem = { onClickItem(it, topPoiState.log) },
                    onClickBtnRoute = { onClickBtnRoute(it, topPoiState.log) },
                )

                // This follows the ranking section's pattern: its own literal label, and a copy
                // with `isExpanded` set to true for the more button.
                TrendRevisitContent(
                    uiState = revisitState,
                    showAll = isPortrait,
                    onClickItem = { onClickItem(it, "\uc7ac\ubc29\ubb38 \ub9ce\uc740 \uc9c4\uc9dc \ub9db\uc9d1") },
                    onClickBtnRoute = { onClickBtnRoute(it, "\uc7ac\ubc29\ubb38 \ub9ce\uc740 \uc9c4\uc9dc \ub9db\uc9d1") },
                    onClickBtnMore = { onClickRevisitMore(revisitState.copy(isExpanded = true)) },
                )

                // This uses the same tagging and copy-on-more pattern, with a separate literal
                // label.
                TrendLocalContent(
                    uiState = localState,
                    isSingleColumn = isPortrait,
                    onClickItem = { onClickItem(it, "\uc228\uc740 \ub85c\uceec \ub9db\uc9d1") },
                    onClickBtnRoute = { onClickBtnRoute(it, "\uc228\uc740 \ub85c\uceec \ub9db\uc9d1") },
                    onClickBtnMore = { onClickLocalMore(localState.copy(isExpanded = true)) },
                )

                // This section has no route or more callback. Only item taps are forwarded, tagged
                // with their own literal.
                TrendSurgeContent(
                    uiState = surgeState,
                    isPortrait = isPortrait,
                    onClickItem = { onClickItem(it, "\uc804\uad6d \uae09\uc0c1\uc2b9") },
                )
            }
        }
    }
}
