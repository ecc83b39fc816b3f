/*
 * Holds the shared section divider for the trending POI list and Compose preview fixtures for one
 * list row. Each preview builds a LazyColumn whose builder calls TrendTopPoiContent with a state
 * made from the first dummy POI and no-op callbacks. A Surface wrapper then hosts that list.
 */
package home.trend.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.trend.state.TrendRankingTabState
import app.trend.state.TrendTopPoiState

/**
 * Typed as a LazyItemScope extension so it can be passed directly as lazy item content; it draws
 * an 8dp full-width band in the background color.
 */
internal val trendTopPoiDivider: @Composable LazyItemScope.() -> Unit = {
    Divider(
        modifier = Modifier.fillMaxWidth(),
        color = DesignColorPalette.bg,
        thickness = 8.dp,
    )
}

internal val previewTrendTopPoiList = @Composable {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Called in the LazyColumn builder scope, which is not composable, so this call adds list
        // items rather than drawing directly.
        TrendTopPoiContent(
            trendTopPoiState = TrendTopPoiState(
                trendTopPoiData = TrendRankingTabState.dummyPoiList[0],
                rankChange = 0,
                rankNumber = 1,
                index = 2,
                selectedCountry = "",
            ),
            highlightRank = false,
            enableBorderRadius = false,
            onClickHeart = {},
            eventInvoke = {},
            onClickLike = {},
        )
    }
}

internal val previewTrendTopPoiSurface = @Composable {
    Surface(content = previewTrendTopPoiList)
}

internal val previewTrendTopPoiEmptyRankList = @Composable {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Variant with rank, rank change and index all set to -1, and avgDistance overridden on a
        // copy of the dummy entry.
        TrendTopPoiContent(
            trendTopPoiState = TrendTopPoiState(
                trendTopPoiData = TrendRankingTabState.dummyPoiList[0]
                    .copy(
                        avgDistance = "57",
                    ),
                rankChange = -1,
                rankNumber = -1,
                index = -1,
                selectedCountry = ""
            ),
            highlightRank = false,
            enableBorderRadius = false,
            onClickHeart = {},
            eventInvoke = {},
            onClickLike = {},
        )
    }
}

internal val previewTrendTopPoiEmptyRank = @Composable {
    Surface(content = previewTrendTopPoiEmptyRankList)
}
