/*
 * Holds reusable composable lambdas for the trend ranking list: a header, a spacer and a divider
 * for list items, plus preview lists that call TrendRankingContent inside a full-width LazyColumn
 * with mock tab state. Each list lambda has a matching Surface lambda that passes it in as
 * content. The stateful variant keeps its tab state in remember, so selecting a tab recomposes the
 * list. The other variants use fixed mock state with isPreview true and empty callbacks.
 */
package home.trend.content

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.resources4.StringResourceIds
import app.trend.state.TrendRankingTabState

/** Shared composable content blocks for the trend ranking list and its previews. */
internal object TrendRankingSingletons {
    /**
     * The subtitle formats trend_recent_monthly with the argument 1, and an 8dp full-width spacer
     * separates the title from the items below it.
     */
    internal val headerItem: @Composable LazyItemScope.() -> Unit = {
        SectionTitleContent(modifier = Modifier.padding(start = 20.dp, top = 32.dp, end = 20.dp),
            title = stringResource(StringResourceIds.trend_visit_ranking),
            subtitle = stringResource(StringResourceIds.trend_recent_monthly, 1))
        Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())
    }
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(16.dp)) }
    /**
     * An 8dp-thick divider in the bg color, used as a section gap rather than a thin line.
     */
    internal val dividerItem: @Composable LazyItemScope.() -> Unit = { Divider(modifier = Modifier.fillMaxWidth(), color = DesignColorPalette.bg, thickness = 8.dp) }

    // Preview list built from the mock tab state
    internal val trendRankingList: @Composable () -> Unit = {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // The four empty lambdas are passed by position, so every interaction in this preview
            // does nothing.
            TrendRankingContent(this,
                tabState = TrendRankingTabState.mockState.copy(isParty = true),
                isPreview = true, {}, {}, {}, {})
        }
    }
    internal val trendRankingSurface: @Composable () -> Unit = {
        Surface(content = trendRankingList)
    }

    // Keeps the selected tab in local state so that tab changes update the list
    internal val statefulTrendRanking: @Composable () -> Unit = {
        val tabState = remember { mutableStateOf(TrendRankingTabState.mockState.copy(isParty = true)) }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // With isPreview false, onTabSelected writes the selected state back into the
            // remembered value, and the list recomposes with that state.
            TrendRankingContent(this,
                tabState = tabState.value,
                isPreview = false,
                onTabSelected = { tabState.value = it },
                onUserClick = {}, onToggleSubscribe = {}, onRetry = {})
        }
    }
    internal val statefulSurface: @Composable () -> Unit = {
        Surface(content = statefulTrendRanking)
    }

    internal val noTabList: @Composable () -> Unit = {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Uses noTabMockState and sets isParty to false, unlike the two lists above.
            TrendRankingContent(this,
                tabState = TrendRankingTabState.noTabMockState.copy(isParty = false),
                isPreview = true, {}, {}, {}, {})
        }
    }
    internal val noTabSurface: @Composable () -> Unit = {
        Surface(content = noTabList)
    }
}
