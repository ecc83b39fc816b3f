/*
 * Draws driving-cost cards as bar charts on a Compose Canvas. DriveCostCard compares two amounts:
 * either the average against the current month, or the previous month against the current month.
 * It scales both bars against the larger amount. DriveCostNotRegisteredCard draws one bar at full
 * scale. Both pass each bar to drawItem, which places the rounded bar, an amount label from
 * formatCost and a caption inside one item-wide column.
 */
package app.norlelix.infocard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.caption2Regular
import app.drive.ui.ReportState
import norlelix.content.CardItemLayout
import norlelix.content.EnterAnimationProgress
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import ui.graph.drawVerticalBarGraph
import ui.vectorres.StringResources

@Composable
fun DriveCostCard(
    isBefore: Boolean,
    drivingCost: ReportState.Content.ReportInfo,
    onClick: () -> Unit,
) {
    // The value is kept with rememberSaveable so it survives recreation. Its progress is
    // multiplied into each cost passed as the bar value, so bar heights follow it while the amount
    // labels always show the unscaled figure.
    val viewAnimationProgress =
        rememberSaveable(saver = EnterAnimationProgress.saver) { EnterAnimationProgress(1f, true) }
    val headerTitle = if (isBefore) {
        stringResource(StringResources.driving_report_card_cost_before_title)
    } else {
        stringResource(StringResources.driving_report_card_cost_after_title)
    }
    CardItemLayout(headerTitle, onClick = onClick) {
        // With isBefore the left bar is the average. Otherwise it is the previous month, and a
        // null previous-month value becomes 0, so that bar draws with ratio 0 and its label reads
        // zero won.
        val drawAverageCost = if (isBefore) {
            drivingCost.averageData
        } else {
            drivingCost.beforeMonthData ?: 0L
        }
        val drawCurrentCost = drivingCost.currentMonthData

        // Both bars share this scale. For example, with 30,000 and 60,000 the second bar gets
        // ratio 1.0 and the first gets 0.5.
        val maxCost = max(drawAverageCost, drawCurrentCost)

        val barDesc1 = if (isBefore) {
            stringResource(StringResources.driving_report_card_cost_average_name)
        } else {
            // The month-name resource is a format string filled with the month value, so both
            // captions use the same pattern.
            stringResource(StringResources.driving_report_card_month_name).format(drivingCost.beforeMonth)
        }
        val barDesc2 = if (isBefore) {
            stringResource(StringResources.driving_report_card_cost_before_me_text)
        } else {
            stringResource(StringResources.driving_report_card_month_name).format(drivingCost.currentMonth)
        }
        val wonText = stringResource(StringResources.driving_report_card_won)
        val manWonText = stringResource(StringResources.driving_report_card_man_won)
        val textMeasurer = rememberTextMeasurer()

        Canvas(
            modifier = Modifier
                .padding(top = 19.dp, start = 26.dp, end = 26.dp)
                .fillMaxWidth()
                .weight(1f),
            onDraw = {
                val barColor1 = DesignColorPalette.gray_n5
                val barColor2 = Color(0xFFC893FD)
                drawItem(
                    itemWidth = 70.dp,
                    barWidth = 40.dp,
                    barMaxHeight = 56.dp,
                    barColor = barColor1,
                    maxCost = maxCost,
                    cost = (drawAverageCost * viewAnimationProgress.progress).roundToLong(),
                    costStr = drawAverageCost.formatCost(wonText, manWonText),
                    descStr = barDesc1,
                    textMeasurer = textMeasurer,
                )

                translate(left = (70.dp + 8.dp).toPx(), top = 0f) {
                    // This call runs inside a translate of the 70dp item width plus an 8dp gap, so
                    // the second column starts 78dp from the left.
                    drawItem(
                        itemWidth = 70.dp,
                        barWidth = 40.dp,
                        barMaxHeight = 56.dp,
                        barColor = barColor2,
                        maxCost = maxCost,
                        cost = (drawCurrentCost * viewAnimationProgress.progress).roundToLong(),
                        costStr = drawCurrentCost.formatCost(wonText, manWonText),
                        descStr = barDesc2,
                        textMeasurer = textMeasurer,
                    )
                }
            },
        )
    }
}

@Composable
fun DriveCostNotRegisteredCard(
    maxCost: Long,
    onClick: () -> Unit
) {
    // Here maxCost is both the value and the scale, so once progress reaches 1 the ratio is 1. The
    // 144dp item width makes drawItem centre this single bar and its texts over a wider column.
    val viewAnimationProgress =
        rememberSaveable(saver = EnterAnimationProgress.saver) { EnterAnimationProgress(1f, true) }
    CardItemLayout(
        title = stringResource(StringResources.driving_report_card_cost_seven_day_title),
        onClick = onClick
    ) {
        val textMeasurer = rememberTextMeasurer()
        val barDesc = stringResource(StringResources.driving_report_card_seven_day_text)
        val wonText = stringResource(StringResources.driving_report_card_won)
        val manWonText = stringResource(StringResources.driving_report_card_man_won)
        Canvas(
            modifier = Modifier
                .padding(top = 19.dp, start = 26.dp, end = 26.dp)
                .fillMaxWidth()
                .weight(1f),
            onDraw = {
                val barColor = Color(0xFFC893FD)
                drawItem(
                    itemWidth = 144.dp,
                    barWidth = 40.dp,
                    barMaxHeight = 56.dp,
                    barColor = barColor,
                    maxCost = maxCost,
                    cost = (maxCost * viewAnimationProgress.progress).roundToLong(),
                    costStr = maxCost.formatCost(wonText, manWonText),
                    descStr = barDesc,
                    textMeasurer = textMeasurer,
                )
            },
        )
    }
}

@Composable
private fun DriveCostCardPreview() {
    TDesignTheme {
    }
}

/**
 * Every offset is relative to the current origin, so callers position a column by translating
 * before the call. The bar is drawn at the top, the amount text below the bar's maximum height and
 * the caption under that, each centred on widthPx / 2.
 */
private fun DrawScope.drawItem(
    itemWidth: Dp,
    barWidth: Dp,
    barMaxHeight: Dp,
    barColor: Color,
    maxCost: Long,
    cost: Long,
    costStr: String,
    descStr: String,
    textMeasurer: TextMeasurer,
) {
    val widthPx = itemWidth.toPx()
    // This holds the bar width in pixels and is used only to centre the bar. For example, a 70dp
    // item and a 40dp bar give a left offset of 35dp − 20dp = 15dp.
    val heightPx = barWidth.toPx()
    val paddingPx = 1.dp.toPx()
    val spacingPx = 0.dp.toPx()
    // A zero cost returns 0 directly, so a zero maxCost with a zero cost never divides 0 by 0. For
    // example, a cost of 15,000 against a max of 60,000 gives 0.25.
    val barRatio = if (cost == 0L) 0f else (cost / maxCost.toFloat())
    translate((widthPx / 2f) - (heightPx / 2f).toFloat(), top = 0f) {
        // The bar width is passed as the minimum height, and the 0–1 ratio is passed as the value
        // alongside the maximum height.
        drawVerticalBarGraph(
            width = barWidth.toPx(),
            maxHeight = barMaxHeight.toPx(),
            minHeight = barWidth.toPx(),
            value = barRatio,
            color = barColor,
            topRadius = 5.dp,
            bottomRadius = 5.dp,
        )
    }

    val costTextResult = textMeasurer.measure(costStr, caption2Regular)
    // The label's top is fixed at the full maximum bar height plus 1dp rather than the animated
    // height, so the text does not move while the bar grows.
    translate(
        left = (widthPx / 2f) - (costTextResult.size.width / 2f),
        top = barMaxHeight.toPx() + paddingPx
    ) {
        drawText(
            textLayoutResult = costTextResult,
            color = DesignColorPalette.neutral3,
        )
    }

    // Limiting the caption to the item width makes long text wrap inside its own column instead of
    // running into the neighbouring one.
    val constraints = Constraints(maxWidth = widthPx.roundToInt())
    val descTextResult =
        textMeasurer.measure(
            text = descStr,
            style = body2Regular,
            constraints = constraints,
        )
    // The caption is stacked under the amount text using that text's measured height. Since
    // spacingPx is zero, the two blocks touch.
    translate(
        left = (widthPx / 2f) - (descTextResult.size.width / 2f),
        top = barMaxHeight.toPx() + paddingPx + costTextResult.size.height + spacingPx
    ) {
        drawText(
            textLayoutResult = descTextResult,
            color = DesignColorPalette.neutral1,
        )
    }
}

// Shows small amounts in won and larger ones in units of 10,000 won, with one decimal when needed.
internal fun Long.formatCost(wonFormatString: String, manWonFormatString: String): String {
    // Amounts below 1,000, including negatives, print as 0 won. If the remainder below 10,000 is
    // under 1,000, the amount is truncated to whole units of 10,000; for example, 30,500 gives 3
    // plus the man-won suffix. Otherwise one decimal is shown; for example, 25,000 gives 2.5. That
    // decimal uses the default locale's formatting.
    return when {
        this == 0L -> "0$wonFormatString"
        this / 10000.0 < 0.1 -> "0$wonFormatString"
        this % 10000 < 1000L -> "${(this / 10000.0).toInt()}$manWonFormatString"
        else -> "%.1f$manWonFormatString".format(this / 10000.0)
    }
}
