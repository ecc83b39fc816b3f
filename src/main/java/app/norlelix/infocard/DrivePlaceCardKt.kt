/*
 * Draws a tappable card with a donut pie graph of visit counts per place and a short legend
 * beneath it. DrivePlaceCard takes the place list from the report state and turns each entry's
 * count and hex color string into a pie slice. It passes only the first two entries to
 * PieDescription, which draws a colored dot and name for each, or a gray dot with a fixed string
 * when the list is empty. The preview wraps one sample place in the design theme.
 */
package app.norlelix.infocard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.caption1Regular
import app.design.typography.gray_n5
import app.drive.ui.ReportState
import app.resources4.StringResourceIds
import app.toast.updateSizeToDp
import norlelix.content.CardItemLayout
import norlelix.content.EnterAnimationProgress
import kotlinx.collections.immutable.persistentListOf
import ui.graph.PieGraph
import ui.graph.PieGraphData

@Composable
fun DrivePlaceCard(
    isBefore: Boolean,
    drivingInfo: ReportState.Content.VisitPlaceInfo,
    onClick: () -> Unit,
) {
    // The same list instance feeds both the graph and the legend, and it is also the key for both
    // remember blocks below.
    val visitPlaceInfo = drivingInfo.visitPlaces

    val showAnimation = rememberSaveable(saver = EnterAnimationProgress.saver) {
        EnterAnimationProgress(initProgress = 1f, isShownEnterAnim = true)
    }
    // isBefore only picks which of the two title resources is shown; the graph and legend are
    // built the same way in both cases.
    val title = if (isBefore) {
        stringResource(StringResourceIds.driving_report_card_place_before_title)
    } else {
        stringResource(StringResourceIds.driving_report_card_place_after_title)
    }
    CardItemLayout(
        title = title,
        onClick = onClick,
    ) {
        PieGraph(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(88.dp)
                .align(Alignment.CenterHorizontally),
            total = drivingInfo.totalCount,
            visitPlace = remember(visitPlaceInfo) {
                // The mapping and color parsing rerun only when the list key changes, not on every
                // recomposition. parseColor throws IllegalArgumentException for a string it cannot
                // read, so every place color must be a valid color string such as "#3F05EB".
                visitPlaceInfo.map {
                    PieGraphData(
                        value = it.visitCount.toInt(),
                        color = Color(android.graphics.Color.parseColor(it.color)),
                    )
                }
            },
            sweepScale = 1f,
            holeRadius = 16.dp,
        )
        PieDescription(
            modifier = Modifier
                .padding(start = 22.dp, top = 7.dp, end = 22.dp)
                .fillMaxWidth(),
            visitPlaceInfo = remember(visitPlaceInfo) {
                // The legend never shows more than two places, even if the graph has more slices.
                // take returns the whole list when it is shorter, so an empty list stays empty and
                // leads to the fallback row.
                visitPlaceInfo.take(2)
            },
        )
    }
}

@Composable
private fun PieDescription(
    modifier: Modifier,
    visitPlaceInfo: List<ReportState.Content.VisitPlaceInfo.VisitPlace>,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // An empty list shows one gray dot with a fixed resource string instead of place names.
        if (visitPlaceInfo.isEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            color = gray_n5,
                            shape = CircleShape,
                        ),
                )
                Text(
                    modifier = Modifier.padding(start = 2.dp),
                    text = stringResource(StringResourceIds.more_carinfo_hipass_off),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = caption1Regular.updateSizeToDp(),
                )
            }
        } else {
            // The first entry gets no start padding and each later one is offset 16dp, so two
            // entries sit side by side, centered as a group.
            visitPlaceInfo.forEachIndexed { index, visitPlace ->
                Row(
                    modifier = Modifier.padding(start = if (index == 0) 0.dp else 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The dot parses the same color string as the matching pie slice, so each
                    // legend color matches its slice.
                    Spacer(
                        modifier = Modifier
                            .size(10.dp)
                            .background(
                                color = Color(android.graphics.Color.parseColor(visitPlace.color)),
                                shape = CircleShape,
                            ),
                    )
                    // A single line with an ellipsis keeps a long place name from wrapping and
                    // pushing the row taller.
                    Text(
                        modifier = Modifier.padding(start = 2.dp),
                        text = visitPlace.placeName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = caption1Regular.updateSizeToDp(),
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun DrivePlaceCardPreview() {
    TDesignTheme {
        // Sample data with one place; onClick does nothing in the preview.
        DrivePlaceCard(
            isBefore = false,
            drivingInfo = ReportState.Content.VisitPlaceInfo(
                totalCount = 5,
                visitPlaces = persistentListOf(
                    ReportState.Content.VisitPlaceInfo.VisitPlace(
                        visitCount = 1,
                        placeName = "판교역",
                        color = "#3F05EB"
                    ),
                )
            ),
            onClick = {
            },
        )
    }
}
