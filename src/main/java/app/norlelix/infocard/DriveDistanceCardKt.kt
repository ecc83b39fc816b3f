/*
 * Draws driving-distance report cards. DriveDistanceCard compares two distances in a pair of
 * horizontal bars built with DriveDistanceItem. Both bars are scaled against the larger of the two
 * values. DriveDistanceNotRegisteredCard instead draws, on one Canvas, a track bar, a filled bar,
 * a car marker above the bar's end and a centred seven-day distance caption. Distances arrive as
 * Long values, are divided by 1000 and shown with a "km" suffix.
 */
package app.norlelix.infocard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.gray_n5
import app.drive.ui.ReportState
import app.toast.toDp
import app.toast.toPx
import app.toast.updateSizeToDp
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import norlelix.content.CardItemLayout
import norlelix.content.EnterAnimationProgress
import ui.graph.drawHorizontalBarGraph
import java.text.NumberFormat
import kotlin.math.max

/**
 * The title and the first bar's label and value depend on isBefore. When it is true, the first bar
 * is the average. Otherwise the first bar is the previous month.
 */
@Composable
fun DriveDistanceCard(
    isBefore: Boolean,
    drivingDistance: ReportState.Content.ReportInfo,
    onClick: () -> Unit,
    ) {
    drivingDistance.averageData
    val animationProgress = rememberSaveable(saver = EnterAnimationProgress.saver) {
        EnterAnimationProgress(1f, true)
    }

    val title: String =
        if (isBefore) stringResource(StringResourceIds.driving_report_card_distance_before_title)
        else stringResource(StringResourceIds.driving_report_card_distance_after_title)

    CardItemLayout(title, onClick) {
        // A missing previous-month value is treated as 0, so its bar falls to the minimum width.
        val averageValue =
            if (isBefore) drivingDistance.averageData
            else drivingDistance.beforeMonthData ?: 0L

        val currentMonthData = drivingDistance.currentMonthData
        // Both items share this maximum, so the larger value fills the full bar width. For
        // example, 120000 against 60000 gives bars of ratio 1 and 0.5.
        val maxDistance = max(averageValue, currentMonthData)

        // The month label is built by substituting the month value into a formatted string
        // resource.
        val item1 = if (isBefore) stringResource(StringResourceIds.driving_report_card_distance_average_name)
        else "${String.format(stringResource(StringResourceIds.driving_report_card_month_name), drivingDistance.beforeMonth)}"
        val item2 = String.format(stringResource(StringResourceIds.driving_report_card_month_name), drivingDistance.currentMonth)

        Column(
            modifier = Modifier.padding(start = 21.dp, top = 17.dp, end = 26.dp, bottom = 15.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            DriveDistanceItem(
                item1,
                averageValue,
                maxDistance,
                gray_n5,
            )
            // The current month always comes second and is drawn in the blue accent colour; the
            // comparison bar uses gray_n5.
            DriveDistanceItem(
                item2,
                currentMonthData,
                maxDistance,
                Color(0xFF619CFE),
            )
        }
    }
}

@Preview(backgroundColor = 0xFFF0F4F8)
@Composable
private fun CarDistanceCardPreview() {
    TDesignTheme {
    }
}

/**
 * Draws on a single Canvas, with all positions derived from the canvas size and the bitmap size.
 */
@Composable
fun DriveDistanceNotRegisteredCard(
    distance: Long,
    onClick: () -> Unit,
) {
    // The progress is kept through the saver, so it survives recreation, and it starts at 1f.
    val animationProgress = rememberSaveable(saver = EnterAnimationProgress.saver) {
        EnterAnimationProgress(1f, true)
    }

    CardItemLayout(
        title = stringResource(StringResourceIds.driving_report_card_distance_seven_day_title),
        onClick = onClick
    ) {
        val bitmap = ImageBitmap.imageResource(DrawableIds.ic_52_category_rentcar)
        // This is a float half width; the clamp below also mixes in an integer half width from
        // bitmap.width / 2.
        val halfBitmapWidth = bitmap.width / 2f

        val textMeasurer = rememberTextMeasurer()
        val bitmapTop = Color(0xFF619CFE)

        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp)
                .weight(1f)
        ) {

            val topSize = distance

            val total = distance
            // Because both operands equal distance, the ratio is 1 for any non-zero distance and 0
            // for zero. The next line then lifts 0 to the 0.064 minimum.
            val radio = if (total == 0L) 0f else (topSize.toFloat() / total)
            val topValue = minOf(1f, if (radio < 0.064f) 0.064f else radio)

            val topDrawRatio = topValue * animationProgress.progress

            // Back drawing
            val barTrackTopPadding = 60.dp.toPx()
            val barHeight = 10.dp.toPx()

            // The translation moves both bars down by barTrackTopPadding. It is undone after the
            // second bar so that the marker and text offsets are again measured from the canvas
            // top.
            drawContext.transform.translate(top = barTrackTopPadding)
            // The grey track always spans the full width (perBarWidth 1f). The blue bar drawn next
            // covers topDrawRatio of that width.
            drawHorizontalBarGraph(
                barHeight = barHeight,
                color = Color(0xFFDCDDDF),
                perBarWidth = 1f,
                topLeftRadius = 10.dp,
                topRightRadius = 10.dp,
            )

            // Top drawing
            drawHorizontalBarGraph(
                barHeight = barHeight,
                color = bitmapTop,
                perBarWidth = topDrawRatio,
                topLeftRadius = 10.dp,
                topRightRadius = 10.dp,
            )
            drawContext.transform.translate(top = -barTrackTopPadding)

            // Bitmap drawing
            val marker1Left = size.width - bitmap.width

            val topDrawPixel = size.width * topDrawRatio
            // The marker is shifted up by its own height, so its bottom edge rests on the bar's
            // top.
            val bitmapOffset = barTrackTopPadding - (bitmap.height / 1f)
            // Center the marker on the bar end, clamped to the canvas edges
            val marker1 =
                Offset(
                    if (topDrawPixel - bitmap.width / 2 <= halfBitmapWidth) 0f
                    else if (topDrawPixel - bitmap.width / 2 >= marker1Left)
                        marker1Left
                    else topDrawPixel - bitmap.width / 2,
                    0f
                )

            // The marker is drawn inside a temporary translation that is reverted straight
            // afterwards, for the same reason as the bar translation.
            drawContext.transform.translate(top = bitmapOffset)
            drawImage(bitmap, topLeft = marker1)
            drawContext.transform.translate(top = -bitmapOffset)

            // The distance is shown in whole km by integer division, so 7999 shows as 7km. The
            // number is bold and in the bar colour, after a plain fixed prefix.
            val text = buildAnnotatedString {
                append("최근 7일 ")
                withStyle(style = SpanStyle(color = bitmapTop, fontWeight = FontWeight.Bold)) {
                    append("${distance / 1_000}km")
                }
            }

            // The text is measured first so its width can be used to centre it horizontally.
            val valueLayoutResult = textMeasurer.measure(text = text, style = body2Regular)

            // The caption sits 17dp below the bar's bottom edge.
            drawText(
                valueLayoutResult,
                topLeft = Offset(
                    (size.width - valueLayoutResult.size.width) / 2,
                    barTrackTopPadding + barHeight + 17.dp.toPx()
                )
            )
        }
    }
}

/**
 * Renders a fixed-width label, then a right-aligned value above a bar. The bar's length is
 * proportional to the value relative to maxDistance.
 */
@Composable
private fun DriveDistanceItem(
    item: String,
    distanceSumByAllMonth: Long,
    maxDistance: Long,
    color: Color,
) {
    // Every label uses the same 39dp width, so the bars of both items start at the same x
    // position.
    val modifier = Modifier
        .width(39.dp)

    // km 단위로 계산
    val averageExhaust = if (distanceSumByAllMonth == 0L) 0L else distanceSumByAllMonth / 1000
    // Integer division also truncates the maximum to whole km before the ratio is taken.
    val currentMonth = if (maxDistance == 0L) 0L else maxDistance / 1_000

    // If either value is under 1000, the ratio becomes 0f, which gives the minimum bar. For
    // example, 45000 against 90000 gives 45/90 = 0.5.
    val ratio = if (averageExhaust == 0L || currentMonth == 0L) 0f
    else averageExhaust.toFloat() / currentMonth.toFloat()

    val maxDrawWidth = 105.dp.toPx()
    // Single-line labels are pushed down 8dp; labels containing a line break get no extra padding.
    val topDrawUpPadding = if(item.contains("\n")) 0.dp else 8.dp
    // The bar is never shorter than 0.105 of the maximum width. With ratio 0.5 it is 52.5dp wide,
    // and with ratio 0 it is about 11dp.
    val innerWidthDP = maxOf(ratio, 0.105f) * maxDrawWidth

    // NumberFormat.getInstance() uses the default locale, so 12345 may appear as "12,345km".
    val text = "${NumberFormat.getInstance().format(averageExhaust)}km"

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = item,
            style = body2Regular.updateSizeToDp(),
            modifier = modifier.padding(top = topDrawUpPadding),
            textAlign = TextAlign.Center,
        )

        Column(
            modifier = Modifier
                .padding(start = 10.dp, bottom = 10.dp)
                .wrapContentWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = text,
                style = body2Bold.updateSizeToDp(),
                modifier = Modifier.padding(bottom = 2.dp),
                color = color,
            )

            Box(contentAlignment = Alignment.TopStart) {
                // This invisible copy of the value text gives the Box at least the text's width at
                // a 10dp height. The bar is then drawn over it from the start edge.
                Text(
                    text = text,
                    style = body2Bold.updateSizeToDp(),
                    modifier = Modifier.height(10.dp),
                    color = Color.Transparent,
                )

                // The width is converted back to dp through toDp. Only the end corners are
                // rounded, so the bar's left edge stays square.
                Box(
                    modifier = Modifier
                        .size(
                            width = innerWidthDP.toDp(),
                            height = 10.dp,
                        )
                        .background(
                            color = color,
                            shape = RoundedCornerShape(
                                topEnd = 30.dp,
                                bottomEnd = 30.dp
                            )
                        ))
            }
        }
    }
}
