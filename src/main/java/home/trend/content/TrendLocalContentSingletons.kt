/*
 * Holds fixed composable lambdas that show trend-local list pieces with canned data: a section
 * header, a thick divider, and two sample lists built from the first entries of
 * TrendRankingTabState.dummyPoiList. Each list runs TrendLocalContent inside a LazyColumn with
 * no-op callbacks, and each Surface variant just nests its list in a Surface. Stored as object
 * properties, the same lambda instances are reused by every caller.
 */
package home.trend.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.bg
import app.resources4.StringResourceIds
import app.trend.state.TrendLocalState
import app.trend.state.TrendRankingTabState
import kotlinx.collections.immutable.toImmutableList

internal object TrendLocalContentSingletons {
    val headerItem: @Composable LazyItemScope.() -> Unit = @Composable {
        // The trailing text fills the monthly string resource with the argument 3.
        SectionTitleContent(
            modifier = Modifier.padding(
                start = 20.dp,
                top = 32.dp,
                end = 20.dp,
                bottom = 0.dp,
            ),
            leading = stringResource(StringResourceIds.trend_hidden_spot),
            trailing = stringResource(StringResourceIds.trend_recent_monthly, 3),
        )
    }

    /**
     * Spans the full width at 8dp thick in the bg color, so it reads as a band between sections
     * rather than a hairline.
     */
    val dividerItem: @Composable LazyItemScope.() -> Unit = @Composable {
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = bg,
            thickness = 8.dp,
            startIndent = 0.dp,
        )
    }

    val trendList: @Composable () -> Unit = @Composable {
        // Three unchecked items with isEnd true give the short, final-section variant.
        val state = TrendLocalState(
            data = TrendRankingTabState.dummyPoiList.take(3).toImmutableList(),
            isChecked = false,
        )

        LazyColumn(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Called inside the LazyColumn builder rather than as a composable, so it adds list
            // items to the column's scope.
            TrendLocalContent(
                state = state,
                isEnd = true,
                onCheck = {},
                onItemClick = {},
                onActionClick = {},
            )
        }
    }

    val trendListSurface: @Composable () -> Unit = @Composable {
        Surface {
            trendList()
        }
    }

    val selectableTrendList: @Composable () -> Unit = @Composable {
        // Seven checked items with isEnd false give the longer selectable variant, in contrast to
        // trendList.
        val state = TrendLocalState(
            data = TrendRankingTabState.dummyPoiList.take(7).toImmutableList(),
            isChecked = true,
        )

        LazyColumn(
            modifier = Modifier.fillMaxWidth()
        ) {
            TrendLocalContent(
                state = state,
                isEnd = false,
                onCheck = {},
                onItemClick = {},
                onActionClick = {},
            )
        }
    }

    val selectableTrendListSurface: @Composable () -> Unit = @Composable {
        Surface {
            selectableTrendList()
        }
    }
}
