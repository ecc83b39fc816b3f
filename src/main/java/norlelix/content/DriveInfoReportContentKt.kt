/*
 * Draws the driving report section in Compose and picks one of four layouts from the ReportState
 * it is given: full content, not registered, error or loading. The top-level
 * DriveInfoReportContent wraps the chosen layout in a full-width box with background and padding,
 * then branches on the state. Both card layouts share a title row with a "more" pill and a
 * horizontally scrolling row of cards. Each tap is handed to one caller-supplied callback as a
 * SortCriterion, so the caller decides what a tap does. CardItemLayout gives card composables a
 * fixed-size, bordered, clickable frame with a title above their own content.
 */
package norlelix.content

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.bg2
import app.design.typography.body1Bold
import app.design.typography.caption1Regular
import app.design.typography.headlineBold
import app.design.typography.neutral1
import app.drive.ui.ReportState
import app.drive4.NorleLixErrorContent
import app.norlelix.infocard.DriveCostCard
import app.norlelix.infocard.DriveCostNotRegisteredCard
import app.norlelix.infocard.DriveDistanceCard
import app.norlelix.infocard.DriveDistanceNotRegisteredCard
import app.norlelix.infocard.DriveHabitCard
import app.norlelix.infocard.DrivePlaceCard
import app.norlelix.infocard.DriveRankCard
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import compose.extension.singleClickable
import ui.compose.screen.Shimmer

/**
 * The enter animation's easing curve. Control points (0.33, 1) and (0.68, 1)
 * reach full progress early and then settle.
 */
internal val enterAnimationEasing: CubicBezierEasing = CubicBezierEasing(0.33f, 1f, 0.68f, 1f)

/**
 * Entry point that branches on the state. The 32/26 dp vertical padding is applied here once, so
 * no child layout needs to add it.
 */
@Composable
fun DriveInfoReportContent(
    driveInfoReport: ReportState,
    onClick: (ReportState.SortCriterion) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(bg2)
            .padding(
                top = 32.dp,
                bottom = 26.dp,
            ),
        propagateMinConstraints = false,
    ) {
        // Content and NotRegistered are matched by type because they carry data, while Error and
        // Loading are compared as single objects. Any other state falls to the else branch and
        // leaves the padded box empty.
        when (driveInfoReport) {
            is ReportState.Content -> {
                // The smart cast makes the argument a ReportState.Content, and the named parameter
                // content selects the overload below rather than calling this function again.
                DriveInfoReportContent(
                    content = driveInfoReport,
                    onClick = onClick
                )
            }

            is ReportState.NotRegistered -> DriveInfoReportNotRegistered(
                drivingDistance = driveInfoReport.drivingDistance,
                costs = driveInfoReport.costs,
                onClick = onClick
            )

            ReportState.Error -> DriveInfoReportError()
            ReportState.Loading -> DriveInfoReportLoading()
            else -> Unit
        }
    }
}

/**
 * Layout for a user who is not registered. It shows only distance and cost cards plus a rank card
 * with no rank.
 */
@Composable
fun DriveInfoReportNotRegistered(
    drivingDistance: Long,
    costs: Long,
    onClick: (ReportState.SortCriterion) -> Unit
) {
    // The scroll position is remembered across recompositions, so the card row keeps its offset
    // when the state is redrawn.
    val scrollState = rememberScrollState()
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.Top),
    ) {
        DriveInfoReportTitle(
            onClick = {
                onClick(ReportState.SortCriterion.MORE)
            }
        )

        // The padding comes after horizontalScroll, so it is part of the scrolled content. The
        // first and last cards start 20 dp in but can scroll flush to the edges.
        Row(
            modifier = Modifier
                .horizontalScroll(scrollState)
                .padding(start = 20.dp, end = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        ) {
            DriveDistanceNotRegisteredCard(
                distance = drivingDistance,
                onClick = { onClick(ReportState.SortCriterion.DISTANCE) }
            )
            DriveCostNotRegisteredCard(
                maxCost = costs,
                onClick = { onClick(ReportState.SortCriterion.COST) }
            )
            // Unlike the content layout, where a rank tap sends SCORE, a tap here sends MORE
            // because there is no rank to show.
            DriveRankCard(
                rank = null,
                onClick = {
                    onClick(ReportState.SortCriterion.MORE)
                }
            )
        }
    }
}

/**
 * Layout for a registered user with five cards. Four of them receive isBeginningMonth as isBefore,
 * and each card forwards its own SortCriterion.
 */
@Composable
fun DriveInfoReportContent(
    content: ReportState.Content,
    onClick: (ReportState.SortCriterion) -> Unit
) {
    val scrollState = rememberScrollState()
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.Top),
    ) {
        DriveInfoReportTitle(
            onClick = {
                onClick(ReportState.SortCriterion.MORE)
            }
        )
        Row(
            modifier = Modifier
                .horizontalScroll(scrollState)
                .padding(start = 20.dp, end = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        ) {
            DriveDistanceCard(
                isBefore = content.isBeginningMonth,
                drivingDistance = content.drivingDistance,
                onClick = { onClick(ReportState.SortCriterion.DISTANCE) }
            )
            DriveCostCard(
                isBefore = content.isBeginningMonth,
                drivingCost = content.transportationFee,
                onClick = { onClick(ReportState.SortCriterion.COST) }
            )
            // Rank is the one card without an isBefore flag, and its tap maps to SCORE.
            DriveRankCard(
                rank = content.rank,
                onClick = {
                    onClick(ReportState.SortCriterion.SCORE)
                }
            )
            DrivePlaceCard(
                isBefore = content.isBeginningMonth,
                drivingInfo = content.visitPlaces,
                onClick = {
                    onClick(ReportState.SortCriterion.PLACE)
                }
            )
            DriveHabitCard(
                isBefore = content.isBeginningMonth,
                drivingHabit = content.drivingHabit,
                onClick = { onClick(ReportState.SortCriterion.HABIT) }
            )
        }
    }
}

/**
 * Title row shared by both card layouts. Its only tap target is the trailing pill, which the
 * callers always map to MORE.
 */
@Composable
private fun DriveInfoReportTitle(onClick: () -> Unit) {
    // A Box, not a Row, lets the title group stay at the start while the pill aligns to the end on
    // its own.
    Box(
        propagateMinConstraints = false,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp)
    ) {
        // The eye icon is offset 2 dp down so it lines up with the headline text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(StringResourceIds.driving_report_info_report_title),
                style = headlineBold,
                color = neutral1,
            )
            Image(
                painter = painterResource(DrawableIds.ic_26_eyes),
                contentDescription = "eye",
                modifier = Modifier.padding(start = 7.dp, top = 2.dp),
            )
        }

        // The clip comes before the background, so the background is drawn rounded. A 100 dp
        // radius is more than half the pill's height, which makes the ends fully round.
        Text(
            text = stringResource(StringResourceIds.label_home_recent_more),
            modifier = Modifier
                .clip(RoundedCornerShape(100.dp))
                .background(MaterialTheme.colors.background)
                .padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 4.dp)
                .align(Alignment.CenterEnd)
                .singleClickable(onClick = { onClick() }),
            style = caption1Regular,
            color = neutral1,
        )
    }
}

/**
 * Placeholder for the loading state. The two shimmers sit where the title (170 dp wide) and the
 * pill (58 dp) will appear.
 */
@Composable
private fun DriveInfoReportLoading() {
    // The 286 dp height matches the error layout, so the section does not change height when
    // loading turns into an error.
    Box(
        modifier = Modifier
            .height(286.dp)
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp),
        propagateMinConstraints = false,
    ) {
        Shimmer(
            Modifier
                .size(width = 170.dp, height = 24.dp)
                .align(Alignment.TopStart)
        )
        Shimmer(
            Modifier
                .size(width = 58.dp, height = 24.dp)
                .align(Alignment.TopEnd)
        )
    }
}

/**
 * Error state with the same 286 dp height as the loading placeholder.
 */
@Composable
internal fun DriveInfoReportError() {
    Column(
        modifier = Modifier
            .height(286.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
    ) {
        // The error message is centred in a 212 dp band inside the 286 dp column.
        Box(
            propagateMinConstraints = false,
            modifier = Modifier
                .fillMaxWidth()
                .height(212.dp)
                .padding(start = 20.dp, end = 20.dp)
        ) {
            NorleLixErrorContent(
                modifier = Modifier.Companion.align(Alignment.Center),
                text = stringResource(StringResourceIds.driving_report_error_msg),
            )
        }
    }
}

/**
 * Renders the loading state inside TDesignTheme so the shimmer layout can be viewed alone.
 */
@Composable
private fun DriveInfoReportContentPreview() {
    TDesignTheme {
        DriveInfoReportContent(
            driveInfoReport = ReportState.Loading,
            onClick = {}
        )
    }
}

/**
 * Shared frame for report cards. Callers supply the title, the tap action and the content below
 * the title.
 */
@Composable
fun CardItemLayout(
    title: String,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Every card is a fixed 196 by 182 dp, so cards in the scrolling row line up regardless of
    // their content. The 30 dp corners and the 1 dp border come from the Surface.
    Surface(
        modifier = Modifier
            .width(196.dp)
            .height(182.dp),
        shape = RoundedCornerShape(30.dp),
        border = BorderStroke(1.dp, Color(0xFFEFEFEF)),
    ) {
        // The click modifier sits on a column that fills the surface, so the whole card area
        // responds to taps, not only the title.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .singleClickable(onClick = { onClick() }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(top = 24.dp, start = 26.dp),
                style = body1Bold
            )
            // The content runs in ColumnScope, so a card can use column alignment or weight for
            // the area under the title.
            content()
        }
    }
}
