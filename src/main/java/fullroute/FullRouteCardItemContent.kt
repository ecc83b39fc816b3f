/*
 * Draws the cards of a full-route view: a content card with a route's badge, title, tags,
 * remaining time, summary and subtitle, an empty placeholder card, a shimmer loading card and a
 * card offering more routes. The main composable takes its colors from two flags. selected gives a
 * dark background, and outlined gives a border and accent colors. It hands the summary row to one
 * of two private composables, chosen by the RouteSummary subtype. Every card that takes taps
 * forwards them to the caller's onClickItem, and no state is kept here, so each recomposition
 * draws purely from the arguments.
 */
package fullroute

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.caption1Regular
import app.design.typography.caption2Bold
import app.design.typography.headlineBold
import app.drive.theme.d_Navi_primary300
import app.drive.theme.navi_black
import app.drive.theme.navi_blue_gray_150
import app.drive.theme.navi_blue_gray_400
import app.drive.theme.navi_blue_gray_950
import app.drive.theme.navi_cool
import app.drive.theme.navi_gray300
import app.drive.theme.navi_gray400
import app.drive.theme.navi_red
import app.drive.theme.navi_white
import app.drive.model.RemainDistance
import app.drive.model.RemainTime
import app.drive.common.toCostString
import app.toast.updateSizeToDp
import app.confirmdialog.Battery
import compose.extension.advancedShadow
import app.toast.fadingEdge
import ui.compose.screen.Shimmer
import drive.viewmodel.DrawableIds

/**
 * Lays out one route card from top to bottom: a header row, optional tag chips, then a weighted
 * spacer that pushes time, summary and subtitle to the card's bottom edge. The title and time
 * share one color rule. selected with outlined gives d_Navi_primary300, selected alone gives
 * white, outlined alone gives navi_cool, and neither gives black.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FullRouteCardItemContent(
    modifier: Modifier,
    selected: Boolean,
    titleBadge: LabelStyle2,
    title: String,
    outlined: Boolean,
    tag: List<String>,
    tagColor: Color = DesignColorPalette.primary5,
    contentColor: Color = DesignColorPalette.primary5_1,
    remainingTime: Int?,
    summary: RouteSummary?,
    subtitle: String?,
    textColor: Color = navi_red,
    onClickItem: () -> Unit,
) {
    // The shadow comes from advancedShadow, and elevation is 0dp so the Card adds no shadow of its
    // own on top of it.
    Card(
        modifier = modifier
            .advancedShadow(
                alpha = 0.1f,
                color = Color(0xFF0F1C37),
                blurRadius = 12.dp,
                offsetY = 4.dp,
            ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = if (selected) navi_black else navi_white,
        border = if (outlined) BorderStroke(3.dp, navi_cool) else null,
        elevation = 0.dp,
    ) {
        // clickable comes before padding in the chain, so the padded margin around the content
        // also takes taps. The Button role is set on the same node.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    onClickItem()
                }
                .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 12.dp)
                .semantics(mergeDescendants = false) {
                    role = Role.Button
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The badge receives outlined, not selected, as its highlight flag, so an index
                // circle turns navi_cool only on outlined cards.
                FullRouteTitleBadge(label = titleBadge, selected = outlined)
                Text(
                    text = title,
                    color = when {
                        selected -> if (outlined) d_Navi_primary300 else navi_white
                        else -> if (outlined) navi_cool else navi_black
                    },
                    style = body1Bold.updateSizeToDp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // When the list is empty, the tag row and its 4dp top padding are left out entirely,
            // so no empty gap follows the header.
            if (tag.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each tag becomes its own pill-shaped card, whose 56dp corner radius is
                    // larger than the chip height so both ends are fully round.
                    tag.forEach { tagText ->
                        Card(
                            shape = RoundedCornerShape(56.dp),
                            backgroundColor = contentColor,
                            elevation = 0.dp,
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
                                text = tagText,
                                color = tagColor,
                                style = caption1Bold.updateSizeToDp(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }

            // This works because the Column fills the card's height. The spacer takes all leftover
            // space, so the blocks below stay anchored at the bottom however much room the title
            // and tags use.
            Spacer(modifier = Modifier.weight(1f))

            // remainingTime is a count of seconds passed to RemainTime.remainDetailTime for
            // formatting, and null hides the line.
            remainingTime?.let { remainTimeSecond ->
                Text(
                    text = RemainTime.remainDetailTime(remainTimeSecond).value,
                    color = when {
                        selected -> if (outlined) d_Navi_primary300 else navi_white
                        else -> if (outlined) navi_cool else navi_black
                    },
                    style = headlineBold.updateSizeToDp(),
                )
            }

            // A null summary or any other subtype draws nothing, leaving only the time and
            // subtitle. The selected flag becomes arsIcon, which changes only the color used for a
            // zero cost.
            when (summary) {
                is RouteSummary.DefaultSummary -> {
                    DistanceAndCostContent(
                        totalDistance = summary.totalDist,
                        totalCost = summary.totalCost,
                        arsIcon = selected,
                    )
                }

                is RouteSummary.TeslaSummary -> {
                    DistanceAndCostTesla(
                        totalDistance = summary.totalDist,
                        totalCost = summary.totalCost,
                        remainBattery = summary.remainBattery,
                        arsIcon = selected,
                        flipped = summary.isFlip.value,
                    )
                }

                else -> Unit
            }

            // Outlined cards scroll the subtitle as a marquee
            if (subtitle != null)
                // softWrap false with maxLines 1 keeps the subtitle on one unwrapped line, so long
                // text overflows sideways for the marquee to scroll instead of wrapping. The
                // fading edge is applied in both the outlined and plain cases.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fadingEdge(6.dp, Color.White)
                        .run {
                            if (outlined) {
                                // With Int.MAX_VALUE iterations, the scroll repeats for as long as
                                // the subtitle is on screen.
                                basicMarquee(iterations = Int.MAX_VALUE)
                            } else {
                                this
                            }
                        },
                    text = subtitle,
                    color = textColor,
                    style = caption1Regular.updateSizeToDp(),
                    softWrap = false,
                    maxLines = 1,
                )
        }
    }
}

/**
 * Draws a number centered on a filled circle of a fixed 16dp size. requiredSize keeps that size
 * even if the parent offers less or more room.
 */
@Composable
private fun CircleNumber(
    number: Int,
    color: Color,
    textColor: Color,
) {
    Box(
        Modifier
            .requiredSize(16.dp)
            .drawWithContent {
                // The circle is drawn before drawContent, so the number text paints on top of it.
                // Swapping the two calls would hide the text under the circle.
                drawCircle(color = color)
                drawContent()
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            modifier = Modifier.align(alignment = Alignment.Center),
            text = "$number",
            color = textColor,
            style = caption1Bold.updateSizeToDp(),
        )
    }
}

/**
 * Shows the formatted distance and cost, separated by a 1dp by 10dp vertical divider. A cost of 0
 * shows a fixed label instead of toCostString, colored d_Navi_primary300 when arsIcon is true and
 * navi_cool when it is false. Any other cost stays navi_gray400.
 */
@Composable
private fun DistanceAndCostContent(
    totalDistance: Int,
    totalCost: Int,
    arsIcon: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = RemainDistance.remainDistance(totalDistance).value,
            color = navi_gray400,
            style = body2Regular.updateSizeToDp(),
        )

        Spacer(
            modifier = Modifier
                .width(1.dp)
                .height(10.dp)
                .background(navi_blue_gray_400),
        )

        Text(
            text = if (totalCost == 0) "무료" else totalCost.toCostString(),
            color = when {
                totalCost == 0 && arsIcon -> d_Navi_primary300
                totalCost == 0 && !arsIcon -> navi_cool
                else -> navi_gray400
            },
            style = body2Regular.updateSizeToDp(),
        )
    }
}

/**
 * A variant of the distance and cost row that also shows battery level. Both views are stacked in
 * a Box and toggled only by alpha, so both are always measured and the slot's height does not
 * change when flipped changes.
 */
@Composable
private fun DistanceAndCostTesla(
    totalDistance: Int,
    totalCost: Int,
    remainBattery: Int,
    arsIcon: Boolean,
    flipped: Boolean,
) {
    // The cost and the distance/battery row share one slot; only one is visible at a time
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // This text is visible only when flipped is true. It uses the same zero-cost label and
        // color rule as DistanceAndCostContent.
        Text(
            modifier = Modifier
                .alpha(if (flipped) 1F else 0F),
            text = if (totalCost == 0) "무료" else totalCost.toCostString(),
            color = when {
                totalCost == 0 && arsIcon -> d_Navi_primary300
                totalCost == 0 && !arsIcon -> navi_cool
                else -> navi_gray400
            },
            style = body2Regular.updateSizeToDp(),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (flipped) 0F else 1F),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = RemainDistance.remainDistance(totalDistance).value,
                color = navi_gray400,
                style = body2Regular.updateSizeToDp(),
            )

            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .height(10.dp)
                    .background(navi_blue_gray_400),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The percentage is turned into a fraction for Battery, for example 75 becomes
                // 0.75F, and the same integer is printed beside it with a percent sign.
                Battery(Modifier, remainBattery / 100F)
                Text(
                    text = "$remainBattery%",
                    color = Color(0xFF494949),
                    style = body2Bold.updateSizeToDp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * The selected parameter here receives the card's outlined flag. IndexLabel draws a numbered
 * circle, CustomLabel draws a small card in the label's own colors, and any other label draws
 * nothing.
 */
@Composable
private fun FullRouteTitleBadge(label: LabelStyle2, selected: Boolean) {
    when (label) {
        is LabelStyle2.IndexLabel -> {
            CircleNumber(
                number = label.index,
                color = if (selected) navi_cool else navi_gray300,
                textColor = navi_white,
            )
        }

        is LabelStyle2.CustomLabel -> {
            Card(
                backgroundColor = label.bgColor,
                elevation = 0.dp,
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
                    text = label.text,
                    color = label.textColor,
                    style = caption2Bold.updateSizeToDp(),
                )
            }
        }

        else -> Unit
    }
}

/**
 * Draws only an empty rounded card on navi_blue_gray_150, with no shadow, content or click
 * handling. Its size comes entirely from the modifier passed in.
 */
@Composable
fun FullRouteFakeCardItem(
    modifier: Modifier,
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        backgroundColor = navi_blue_gray_150,
        elevation = 0.dp,
    ) {
    }
}

/**
 * Shows three shimmer bars of fixed sizes, stacked and centered vertically, with the same shadow
 * and shape as the route card. The loading flag picks both the black background and the dark
 * shimmer, so the two always match. The card still forwards taps to onClickItem.
 */
@Composable
fun FullRouteLoadingCardItem(
    modifier: Modifier,
    loading: Boolean,
    onClickItem: () -> Unit,

    ) {
    Card(
        modifier = modifier
            .advancedShadow(
                alpha = 0.1f,
                color = Color(0xFF0F1C37),
                blurRadius = 12.dp,
                offsetY = 4.dp,
            ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = if (loading) navi_black else navi_white,
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    onClickItem()
                }
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Shimmer(
                modifier = Modifier
                    .width(118.dp)
                    .height(24.dp),
                isDark = loading,
            )
            Shimmer(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .width(70.dp)
                    .height(20.dp),
                isDark = loading,
            )
            Shimmer(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .width(90.dp)
                    .height(16.dp),
                isDark = loading,
            )
        }
    }
}

/**
 * A card offering more routes: a plus icon above a label, centered on both axes. loading switches
 * the background to black and the label color to DesignColorPalette.primary2.
 */
@Composable
fun FullRouteMoreCardItem(
    modifier: Modifier,
    loading: Boolean,
    onClickItem: () -> Unit,

    ) {
    Card(
        modifier = modifier
            .advancedShadow(
                alpha = 0.1f,
                color = Color(0xFF0F1C37),
                blurRadius = 12.dp,
                offsetY = 4.dp,
            ),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = if (loading) navi_black else navi_white,
        elevation = 0.dp,
    ) {
        // wrapContentHeight(CenterVertically) after fillMaxSize lets the Column shrink to its
        // content and then centers that content vertically in the full card, while
        // CenterHorizontally centers each child across the width.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    onClickItem()
                }
                .wrapContentHeight(Alignment.CenterVertically),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = DrawableIds.ic_24_plus_on),
                contentDescription = "경로 더보기",
            )
            Text(
                text = "경로 더보기",
                color = if (loading) DesignColorPalette.primary2 else navi_blue_gray_950,
                style = body1Regular.updateSizeToDp(),
            )
        }
    }
}

@Preview
@Composable
fun PreviewFullRouteCardItem() {
    TDesignTheme {
    }
}

@Preview
@Composable
fun PreviewFullRouteCardItem2() {
    TDesignTheme {
    }
}
