/*
 * Renders the trend screen in three preview states (loading, filled and empty) from fixed sample
 * data and empty callbacks. Each preview builds its own request state, so nothing is fetched or
 * shared between them.
 */
package app.trend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.config.server.GeoPoint
import app.trend.state.RequestState
import app.trend.state.TrendLocalState
import app.search2.TrendPoi
import app.trend.state.TrendRankingTabState
import app.trend.state.TrendRevisitState
import app.trend.state.TrendSearchRequest
import app.trend.state.TrendSurgeState
import home.trend.content.SearchBarContent
import kotlinx.collections.immutable.toImmutableList

/**
 * [Preview] 로딩 화면 프리뷰.
 */
@Preview
@Composable
internal fun LoadingPreview() {
    // Surface lays its content out in a Box, so LoadingScreen, emitted after the Column, is drawn
    // over the app bar area.
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
                .statusBarsPadding(),
        ) {
            // The two empty lambdas leave the app bar's actions inert.
            TrendAppbar(RequestState.LoadingState, {}, {})
        }
        LoadingScreen()
    }
}

/**
 * [Preview] 트렌드 콘텐츠 프리뷰.
 */
@Preview
@Composable
internal fun ContentPreview() {
    // Remembered so the scroll position survives recomposition while the preview runs.
    val listState = rememberLazyListState()
    // Arguments are positional, so they must follow TrendContent's parameter order exactly. The
    // sample lists differ in size: surge gets the first dummy POI, revisit the first three, and
    // ranking all of them.
    TrendContent(
        false,
        listState,
        RequestState.SuccessState(
            TrendSearchRequest(title = "Sample Test", location = GeoPoint(0.0, 0.0), radius = 1000),
        ),
        0,
        TrendPoi.mockState,
        TrendLocalState(null, 0, 0, 0, ""),
        TrendSurgeState(TrendPoi.dummyPoiList.take(1).toImmutableList(), false),
        TrendRevisitState(TrendPoi.dummyPoiList.take(3).toImmutableList(), false),
        TrendRankingTabState(TrendPoi.dummyPoiList.toImmutableList(), ""),
        {},
        {},
        {},
        {},
        { _, _ -> },
        { _, _ -> },
        {},
        {},
        {},
        {},
    )
}

/**
 * [Preview] 빈 화면 프리뷰.
 */
@Preview
@Composable
internal fun EmptyPreview() {
    // One request state feeds both the app bar and the search bar, so they show the same title and
    // radius.
    val requestState = RequestState.SuccessState(
        TrendSearchRequest(title = "예시로 100-1", location = GeoPoint(0.0, 0.0), radius = 3000),
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .statusBarsPadding(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
                .statusBarsPadding(),
        ) {
            TrendAppbar(requestState, {}, {})
            SearchBarContent(0, requestState, false, {}, {}, {})
            // EmptyScreen gets a separate request with an empty title and radius 10000, not the
            // one shown in the bars above.
            EmptyScreen(
                TrendSearchRequest(title = "", location = GeoPoint(0.0, 0.0), radius = 10000),
                {},
            )
        }
    }
}
