/*
 * Two previews render TrendSurgeContent inside a full-width LazyColumn on a Surface: one with
 * isOpened true and the first four dummy spots, one with isOpened false and the whole dummy list.
 * Both build a TrendSurgeState from TrendRankingTabState.dummyPoiList and a fixed ISO-8601
 * timestamp, and pass a no-op click handler.
 */
package home.trend.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.trend.state.TrendRankingTabState
import app.trend.state.TrendSurgeState
import kotlinx.collections.immutable.toImmutableList

@Preview(showBackground = true)
@Composable
private fun TrendSurgeContentPreview() {
    Surface {
        // take(4) keeps at most four entries, fewer if the dummy list is shorter.
        val state = TrendSurgeState(
            surgingSpotList = TrendRankingTabState.dummyPoiList.take(4).toImmutableList(),
            updatedAt = "2023-12-05T15:00:00.000+00:00"
        )
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxWidth()
        ) {
            // This runs inside the LazyListScope builder rather than a composable body, so it adds
            // list items instead of drawing directly.
            TrendSurgeContent(
                trendUiState = state,
                isOpened = true,
                onSurgingSpotClick = {}
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun TrendSurgeContentNotOpenedPreview() {
    Surface {
        val state = TrendSurgeState(
            surgingSpotList = TrendRankingTabState.dummyPoiList.toImmutableList(),
            updatedAt = "2023-12-05T15:00:00.000+00:00"
        )
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxWidth()
        ) {
            TrendSurgeContent(
                trendUiState = state,
                isOpened = false,
                onSurgingSpotClick = {}
            )
        }
    }
}
