/*
 * Renders the drive score card of a driving report in Compose. DriveScoreContent picks a layout
 * from the DriveScore state: a shimmer placeholder, a looping Lottie teaser for unregistered
 * users, an error box, or the title row plus a bar chart of monthly scores. One ProgressAnimState
 * drives the chart's animation. DriveScoreContent creates it with rememberSaveable and starts it
 * 200 ms after the content appears, and the grid lines, target marker, bar heights and score
 * labels all read their progress from it while drawing. Every tap goes back to the caller as a
 * ScoreSection value.
 */
package norlelix.content

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import app.drive4.NorleLixErrorContent
import app.design.typography.TDesignTheme
import app.design.typography.bg2
import app.design.typography.body2Bold
import app.design.typography.caption1Bold
import app.design.typography.caption1Regular
import app.design.typography.caption2Bold
import app.design.typography.headlineBold
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.design.typography.neutral6
import app.design.typography.primary1
import app.design.typography.primary2
import app.design.typography.red
import app.design.typography.title1Bold
import ui.graph.drawVerticalBarGraph
import app.drive.ui.UiState2 as DriveScore
import app.drive.ui.UiState2.Content.ScoreData
import app.drive.ui.UiState2.ScoreSection
import compose.extension.singleClickable
import resources.R
import ui.compose.screen.Shimmer
import app.toast.toDp
import app.toast.toPx
import kotlinx.coroutines.delay
import java.util.Random

const val DRIVE_SCORE_LINE_ANIM_DURATION = 500

/**
 * Title row of the score card, where the whole row is one tap target that reports
 * ScoreSection.SCORE. The title takes weight 1f, so it absorbs the spare width and pushes the
 * badge and score to the right edge.
 */
@Composable
fun NorleLixTitle(
    level: Int?,
    score: Int?,
    onClick: (ScoreSection) -> Unit
) {
    Row(
        modifier = Modifier
            .singleClickable {
                onClick(ScoreSection.SCORE)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.driving_report_score_title),
            color = neutral1,
            style = headlineBold,
        )
        // The rank badge is left out entirely when level is null. Otherwise level gets a percent
        // sign, so 12 becomes "12%", before it is passed into the grade string resource.
        if (level != null) {
            Text(
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .background(primary1)
                    .padding(
                        start = 7.dp,
                        top = 3.dp,
                        end = 7.dp,
                        bottom = 4.dp,
                    ),
                text = stringResource(
                    R.string.driving_report_score_grade_text,
                    "$level%",
                ),
                color = Color.White,
                style = caption1Bold,
            )
        }
        // A null score shows a question mark in place of the number, the same placeholder the
        // unregistered layout uses.
        Text(
            modifier = Modifier
                .padding(
                    start = 6.dp,
                    end = 0.dp,
                    top = 0.dp,
                    bottom = 2.dp,
                ),
            text = score?.toString() ?: "?",
            color = neutral1,
            style = title1Bold.copy(
                fontSize = 30.sp,
                lineHeight = 36.sp,
            ),
        )
        // The 5dp top padding shifts this smaller suffix down relative to the 30sp score beside it
        // in the vertically centered row.
        Text(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    end = 0.dp,
                    top = 5.dp,
                    bottom = 0.dp,
                ),
            text = stringResource(
                R.string.driving_report_score_score_text,
            ),
            color = neutral1,
            style = headlineBold,
        )
    }
}

/**
 * Card holding the month header, the animated chart and a call-to-action button. Taps on the card
 * body report GRAPH and taps on the button report BUTTON.
 */
@Composable
fun DriveScoreBarGraph(
    chartList: List<ScoreData>,
    state: ProgressAnimState,
    discountPercent: Int?,
    targetScore: Int?,
    onClick: (ScoreSection) -> Unit
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(bg2)
                    .singleClickable { onClick(ScoreSection.GRAPH) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // last() throws on an empty list, so callers must pass at least one entry. The
                // header shows the month of the final entry, which is also the entry highlighted
                // in the chart.
                Text(
                    modifier = Modifier
                        .padding(
                            start = 25.dp,
                            top = 20.dp,
                            bottom = 15.dp,
                        ),
                    text = "${chartList.last().month}월",
                    color = neutral1,
                    style = headlineBold,
                )
                // targetScore is passed on as score. When it is null, the chart draws no dashed
                // target line and every bar uses the plain primary color.
                DriveScoreGraphContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp),
                    list = chartList,
                    state = state,
                    score = targetScore,
                )
                // Padding before the background makes the outer 12dp a margin outside the blue
                // pill. The 16dp vertical padding after the background is inner spacing that sets
                // the button's height.
                Text(
                    modifier = Modifier
                        .padding(
                            start = 12.dp,
                            top = 18.dp,
                            end = 12.dp,
                            bottom = 12.dp,
                        )
                        .fillMaxWidth()
                        .background(Color(0xFF4F8FFD), RoundedCornerShape(10.dp))
                        .padding(
                            vertical = 16.dp,
                        )
                        .singleClickable { onClick(ScoreSection.BUTTON) },
                    text = stringResource(R.string.driving_report_score_btn_text),
                    textAlign = TextAlign.Center,
                    color = primary2,
                    style = body2Bold,
                )
            }
        }
    )

}

/**
 * Entry point for the score section. It lays out one state-specific layout in a padded column with
 * 34dp spacing, then adds an 8dp full-width divider.
 */
@Composable
fun DriveScoreContent(
    driveScore: DriveScore,
    onClick: (ScoreSection) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(
                start = 20.dp,
                end = 20.dp,
                top = 26.dp,
                bottom = 26.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(34.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {

        // Each state helper emits its children straight into this column, so its title and graph
        // blocks become separate items with the 34dp spacing between them.
        when (driveScore) {
            DriveScore.Loading -> DriveScoreLoading()
            is DriveScore.NotRegistered -> DriveScoreNotRegistered(onItemClick = onClick)

            is DriveScore.Content -> {
                // rememberSaveable with the companion saver keeps the animation state across
                // configuration changes. A fresh card starts from progress 0 and a false flag.
                val progressAnimState = rememberSaveable(saver = ProgressAnimState.Companion.saver) {
                    val result = ProgressAnimState(0f, false)
                    result
                }
                // Keyed on Unit, the effect runs once each time the Content branch enters
                // composition, not on each recomposition. Switching to another state and back
                // launches it again after the 200 ms delay.
                LaunchedEffect(key1 = Unit) {
                    delay(200)
                    progressAnimState.enterAnimation()
                }
                NorleLixTitle(
                    level = driveScore.rank,
                    score = driveScore.score,
                    onClick = onClick
                )
                // targetScore is fixed to null here, so on this path the chart never shows the
                // target marker or the below-target bar colors.
                DriveScoreBarGraph(
                    chartList = driveScore.scores,
                    state = progressAnimState,
                    discountPercent = driveScore.discountPercent,
                    targetScore = null,
                    onClick = onClick,
                )
            }

            is DriveScore.Error -> DriveScoreError(
                level = driveScore.rank,
                score = driveScore.score,
                onItemClick = onClick
            )

            else -> {}
        }
    }
    // The divider is a sibling of the column, not a child, so its placement depends on the layout
    // that calls DriveScoreContent.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(bg2),
    )
}

@Composable
@Preview(
    backgroundColor = 0xFFFFFFFF,
    showBackground = true,
)
/**
 * Previews only the loading state, with a click handler that does nothing.
 */
private fun DriveScoreContentPreview() {
    TDesignTheme {
        DriveScoreContent(
            driveScore = DriveScore.Loading
        ) {
        }
    }
}

/**
 * Placeholder with a 170x24dp shimmer for the title and a 226dp rounded box for the graph, the
 * same height the error layout uses.
 */
@Composable
private fun DriveScoreLoading() {

    // Title
    Shimmer(
        modifier = Modifier.size(width = 170.dp, height = 24.dp),
    )

    // Graph
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(226.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(bg2),
    )
}

/**
 * The error layout keeps the title row, so any rank or score the error state carries is still
 * shown. It replaces the chart with a 226dp box that has the error message centered in it.
 */
@Composable
private fun DriveScoreError(
    level: Int?,
    score: Int?,
    onItemClick: (ScoreSection) -> Unit
) {
    NorleLixTitle(
        level = level,
        score = score,
        onClick = onItemClick
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(226.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(bg2),
        contentAlignment = Alignment.TopStart,
        content = {
            NorleLixErrorContent(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(
                    R.string.driving_report_error_msg
                ),
            )
        }
    )
}

/**
 * Teaser for users without a score: a title row showing a question mark, a looping Lottie
 * animation and a button. Taps report SCORE, GRAPH and BUTTON in the same way as the real card.
 */
@Composable
private fun DriveScoreNotRegistered(onItemClick: (ScoreSection) -> Unit) {
    // nextInt(3) yields 0, 1 or 2. remember keeps the pick fixed across recompositions, but it is
    // not saveable, so a configuration change can pick again.
    val random = remember { Random().nextInt(3) }
    val btnText = stringResource(R.string.driving_report_score_dummy_btn)
    // 0 falls through to the else branch, so 0, 1 and 2 select the first, second and third
    // animation in turn.
    val animRes = when (random) {
        1 -> R.raw.drive_score_not_regist_2
        2 -> R.raw.drive_score_not_regist_3
        else -> R.raw.drive_score_not_regist_1
    }

    // Mirrors NorleLixTitle without the rank badge, so a layout change to one title row needs a
    // matching change here.
    Row(
        modifier = Modifier
            .padding(
                top = 4.dp,
            )
            .singleClickable {
                onItemClick(ScoreSection.SCORE)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.driving_report_score_title),
            color = neutral1,
            style = headlineBold,
        )
        Text(
            modifier = Modifier
                .padding(
                    start = 6.dp,
                    end = 0.dp,
                    top = 0.dp,
                    bottom = 2.dp,
                ),
            text = "?",
            color = neutral1,
            style = title1Bold.copy(
                fontSize = 30.sp,
                lineHeight = 36.sp,
            ),
        )
        Text(
            text = stringResource(R.string.driving_report_score_score_text),
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    end = 0.dp,
                    top = 5.dp,
                    bottom = 0.dp,
                ),
            color = neutral1,
            style = headlineBold,
        )
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The delegate yields null until the raw resource has been parsed, so the 236dp box shows
        // only its background at first.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animRes))
        // Int.MAX_VALUE iterations keep the animation repeating for as long as it is on screen.
        val progress by animateLottieCompositionAsState(
            composition = composition,
            iterations = Int.MAX_VALUE,
        )
        LottieAnimation(
            modifier = Modifier
                .fillMaxWidth()
                .height(236.dp)
                .background(Color(0xFFF2F7FF), RoundedCornerShape(12.dp))
                .singleClickable {
                    onItemClick(ScoreSection.GRAPH)
                }
            ,
            composition = composition,
            progress = { progress },
            maintainOriginalImageBounds = true,
        )

        // Same blue button as in DriveScoreBarGraph, but with its own dummy text resource.
        Text(
            modifier = Modifier
                .padding(
                    start = 12.dp,
                    top = 18.dp,
                    end = 12.dp,
                    bottom = 12.dp,
                )
                .fillMaxWidth()
                .background(Color(0xFF4F8FFD), RoundedCornerShape(10.dp))
                .padding(
                    vertical = 16.dp,
                )
                .singleClickable { onItemClick(ScoreSection.BUTTON) },
            text = btnText,
            textAlign = TextAlign.Center,
            color = primary2,
            style = body2Bold,
        )
    }
}

/**
 * Draws the chart in two canvases: a 52dp one with grid lines, the optional target marker, bars
 * and score labels, and a month strip below it. Both fill the same width, so calculateCenterX
 * returns matching x positions and each month label stays centered under its bar.
 */
@Composable
private fun DriveScoreGraphContent(
    modifier: Modifier,
    list: List<ScoreData>,
    state: ProgressAnimState,
    score: Int?,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The marker, the bar labels and the month strip each use their own measurer, and so their
        // own layout cache.
        val textMeasurer = rememberTextMeasurer()
        val textMeasurer2 = rememberTextMeasurer()
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            onDraw = {
                drawGridLines(state = state)
                if (score != null) {
                    // The marker is drawn before the bars, so bars that reach past the target
                    // paint over the dashed line.
                    drawScoreMarker(
                        score = score,
                        textMeasurer = textMeasurer,
                        state = state,
                    )
                }
                var i = 0
                list.forEach { item ->
                    val itemScore = item.score ?: 0
                    // Only the bar is clamped, to a minimum of 10, so a zero or missing score
                    // still shows a stub. The label keeps the raw value, and there is no upper
                    // clamp. For example, a score of 4 draws a 10% bar labeled "4", and a score of
                    // 85 draws a bar at 0.85 of the canvas height.
                    var barScore = itemScore
                    if (barScore <= 10) {
                        barScore = 10
                    }
                    val scoreProgress = barScore / 100f

                    // translate moves the origin to the bar's left edge, so drawVerticalBarGraph
                    // draws from local x 0 and the 8dp bar ends up centered on barCenterX.
                    val barWidth = 8.dp.toPx()
                    val barCenterX = calculateCenterX(i, list.size, this.size)
                    val x = barCenterX - barWidth / 2
                    translate(x, 0f) {
                        // Scores below the target are faded, the latest one is drawn in red
                        val barColor = if (score != null && itemScore < score && i == list.lastIndex) {
                            red
                        } else if (score != null && itemScore < score) {
                            primary1.copy(alpha = 0.6f)
                        } else {
                            primary1
                        }
                        // The per-bar progress from getGraphProgress(i) scales the final score
                        // ratio, so each bar grows toward its target height as that progress
                        // advances.
                        drawVerticalBarGraph(
                            width = barWidth,
                            heightRatio = state.getGraphProgress(i) * scoreProgress,
                            color = barColor,
                            topCornerRadius = 8.dp,
                            bottomCornerRadius = 8.dp,
                        )
                    }
                    // Only the latest month's score label uses the primary color, and earlier
                    // labels are muted.
                    var textColor =
                        if (i == list.lastIndex) primary1 else neutral3
                    val textLayout = textMeasurer2.measure(
                        text = itemScore.toString(),
                        style = caption1Bold,
                    )
                    val textWidth = textLayout.size.width
                    val textHeight = textLayout.size.height
                    val textProgress = state.getScoreTextProgress(i)
                    // The label's top is the final bar top minus the label height. It uses
                    // scoreProgress rather than the animated height, so labels sit in their final
                    // spots and only fade in. For example, on a 156px canvas a score of 50 puts
                    // the bar top at 78px and a 30px-tall label at 48px.
                    drawText(
                        textLayoutResult = textLayout,
                        color = textColor,
                        topLeft = Offset(
                            barCenterX - textWidth / 2,
                            size.height - scoreProgress * size.height - textHeight,
                        ),
                        alpha = textProgress,
                    )
                    i++
                }
            }
        )
        // Each month label is laid out in a 26dp by 18dp box centered on its bar's x, and center
        // text alignment handles the horizontal centering inside that box.
        val barWidth = 26.dp.toPx()
        val textHeight = 18.dp.toPx()
        val textMeasurer3 = rememberTextMeasurer()
        // This resource is a format string, and String.format fills it with item.month for each
        // label.
        val monthFormat = stringResource(R.string.driving_report_card_month_name)
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .height(textHeight.toDp()),
            onDraw = {
                var i = 0
                list.forEach { item ->
                    val barCenterX = calculateCenterX(i, list.size, this.size)
                    val x = barCenterX - barWidth / 2
                    translate(x, 0f) {
                        drawText(
                            textMeasurer = textMeasurer3,
                            text = String.format(monthFormat, item.month),
                            style = if (i == list.lastIndex) {
                                caption1Bold.copy(
                                    color = neutral1,
                                    textAlign = TextAlign.Center,
                                )
                            } else {
                                caption1Regular.copy(
                                    color = neutral3,
                                    textAlign = TextAlign.Center,
                                )
                            },
                            size = Size(barWidth, textHeight),
                        )
                    }
                    i++
                }
            },
        )
    }
}

/**
 * Splits the width into size + 1 equal gaps and returns the end of gap index + 1, which leaves one
 * gap of margin at each edge. For example, width 300 with 5 items gives centers at 50, 100, 150,
 * 200 and 250. The + 1 also means an empty list never divides by zero.
 */
private fun calculateCenterX(
    index: Int,
    size: Int,
    drawSize: Size,
) = ((drawSize.width / (size + 1)) * (index + 1)).toFloat()

/**
 * Draws lines at the top, middle and bottom of the canvas. Bar heights are score/100 of the canvas
 * height, so these lines mark scores of 100, 50 and 0. Each line runs from x 0 to the width times
 * lineAnimProgress, so at 0.5 it covers the left half.
 */
private fun DrawScope.drawGridLines(state: ProgressAnimState) {
    drawLine(
        color = neutral6,
        start = Offset.Zero,
        end = Offset(
            x = size.width * state.lineAnimProgress,
            y = 0f
        ),
        strokeWidth = 1.dp.toPx(),
    )
    drawLine(
        color = neutral6,
        start = Offset(0f, size.height / 2f),
        end = Offset(
            x = size.width * state.lineAnimProgress,
            y = size.height / 2,
        ),
        strokeWidth = 1.dp.toPx(),
    )
    drawLine(
        color = neutral6,
        start = Offset(0f, size.height),
        end = Offset(
            x = size.width * state.lineAnimProgress,
            y = size.height,
        ),
        strokeWidth = 1.dp.toPx(),
    )
}

/**
 * Draws a dashed red line at the target score with the number at its right end. Both use
 * lineAnimProgress as alpha, so they fade in while the grid lines grow.
 */
private fun DrawScope.drawScoreMarker(
    score: Int,
    state: ProgressAnimState,
    textMeasurer: TextMeasurer,
) {

    val maxMarginScreen = 5.dp.toPx()
    val size = this.size
    val height = size.height
    val color = red
    val textLayoutResult = textMeasurer.measure(
        text = score.toString(),
        style = caption2Bold.copy(
            color = color,
            textAlign = TextAlign.Center,
        )
    )
    val alignTextWidth = textLayoutResult.size.width
    val alignTextHeight = textLayoutResult.size.height
    // Uses the same scale as the bars, so a bar with exactly the target score ends on this line.
    // For example, a target of 80 on a 150px canvas gives y = 30.
    val y = height - (score / 100f) * height
    // The line stops short by the text width plus 5dp, and the text starts 5dp after that, so its
    // right edge meets the canvas edge. At 1px per dp, a width of 300 and a 20px label end the
    // line at 275 and draw the text from 280 to 300.
    val lineEnd = Offset(
        size.width - (alignTextWidth + maxMarginScreen),
        y,
    )
    // The line starts 15dp in from the left, with 5dp dashes and 4dp gaps.
    drawLine(
        start = Offset(
            15.dp.toPx(),
            y,
        ),
        end = lineEnd,
        color = color.copy(alpha = state.lineAnimProgress),
        strokeWidth = 1.dp.toPx(),
        pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(5.dp.toPx(), 4.dp.toPx()),
        ),
    )
    // Subtracting half the text height centers the number vertically on the line.
    drawText(
        textLayoutResult = textLayoutResult,
        topLeft = Offset(
            lineEnd.x + maxMarginScreen,
            lineEnd.y - alignTextHeight / 2,
        ),
        alpha = state.lineAnimProgress,
    )
}
