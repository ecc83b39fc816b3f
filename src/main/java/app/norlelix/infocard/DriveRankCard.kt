/*
 * Renders a driving-report card that pairs a rounded-triangle gauge with a caption giving the
 * user's rank as a percentage. DriveRankCard passes the same nullable rank to drawRankTriangle,
 * which maps it to a fill bucket, and to the caption, which prints it almost unchanged. One
 * saveable EnterAnimationProgress is shared with the gauge, where its progress value moves the
 * fill boundary. A null rank shows "?" and a 60% fill, while -1 shows 0 and a gray gauge.
 */
package app.norlelix.infocard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import norlelix.content.CardItemLayout
import norlelix.content.EnterAnimationProgress
import app.resources4.StringResourceIds
import app.toast.toPx
import app.toast.updateSizeToDp
import ui.graph.roundTrianglePath

@Composable
fun DriveRankCard(rank: Int?, onClick: () -> Unit) {
    // Saved with EnterAnimationProgress.saver so the animation state survives recreation instead
    // of restarting; it starts at 1f.
    val progress = rememberSaveable(saver = EnterAnimationProgress.saver) { EnterAnimationProgress(1f, true) }
    CardItemLayout(title = stringResource(StringResourceIds.driving_report_card_rank_title), onClick = onClick) {
        // Fixed 78x66dp box, centered horizontally; the Canvas takes its size from this box.
        val committedModifier = Modifier.padding(top = 6.dp)
            .width(78.dp)
            .height(66.dp)
            .align(Alignment.CenterHorizontally)
        drawRankTriangle(modifier = committedModifier, progress = progress, rank = rank)
        // -1 is printed as 0 and null as "?"; any other value, including other negatives or values
        // above 100, is printed as is.
        val value = rank?.let { if (it == -1) 0 else it } ?: "?"
        val committedModifier1 = Modifier.fillMaxWidth().padding(top = 17.dp)
        val annotatedString3 = buildAnnotatedString {
            append(stringResource(StringResourceIds.driving_report_card_rank_user_text))
            // Only the leading label is unstyled; the bold green span holds the second label, the
            // value and the percent sign, so rank 37 ends in "37%".
            withStyle(
                style = SpanStyle(
                    color = Color(0xFF4FC26B),
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(
                    " ${stringResource(StringResourceIds.driving_report_card_rank_upper_text)} $value" +
                            "%"
                )
            }
        }
        Text(
            text = annotatedString3,
            modifier = committedModifier1,
            textAlign = TextAlign.Center,
            style = body2Regular.updateSizeToDp(),
        )
    }
}

@Composable
@Preview
private fun previewDriveCoastCard() {
    TDesignTheme {

        // A null rank previews the fallback: "?" in the caption and a 60% gauge.
        DriveRankCard(rank = null) {

        }
    }
}

@Composable
private fun drawRankTriangle(modifier: Modifier, progress: EnterAnimationProgress, rank: Int?) {
    // Fill level of the triangle per rank bucket; an unknown rank shows 60%
    val percent = rank?.let {
        // Arms are checked in order, so each one catches the range above the previous bound: 0-20
        // gives 25, 21-40 gives 40, 41-60 gives 60, 61-80 gives 80, and 81 or more gives 100.
        when {
            it < 0 -> 0
            it < 21 -> 25
            it < 41 -> 40
            it < 61 -> 60
            it < 81 -> 80
            else -> 100
        }
    } ?: 60
    // Fraction of the canvas height covered by the dark green fill, measured down from the top.
    val heightPercent = percent / 100f
    // Dash and gap lengths are computed in the composable body rather than inside the draw lambda.
    val dashLength = 4.dp.toPx()
    val dashGap = 4.dp.toPx()
    // At progress 1 the boundary sits at height times fraction, and lower progress pushes it
    // toward the bottom. For example, a 66dp height, 40% and progress 0.5 give 26.4 + 39.6*0.5 =
    // 46.2dp. The green rect uses SrcAtop, so it paints only over the light base inside the
    // triangle clip.
    Canvas(modifier = modifier, onDraw = {
        val itemWidth = size.width
        val itemHeight = size.height
        val lineWidth: Float = 1.dp.toPx()
        val start = itemHeight * heightPercent

        val maxOffset = (itemHeight - start) * (1 - progress.progress)

        val startPx = start + maxOffset
        val color1 = if (percent == 0) DesignColorPalette.gray_n5 else Color(0xFFC3EDCE)
        val path1 = roundTrianglePath(9.dp.toPx())

        clipPath(path1, ClipOp.Intersect, block = {
            drawRect(color = color1, size = size)
            drawRect(
                color = Color(0xFF4FC26B), size = Size(
                    width = itemWidth,
                    height = startPx
                ), blendMode = BlendMode.SrcAtop

            )
        })
        if (percent !in listOf(100, 0)) {

            // Skipped at 0 and 100, where the boundary lies on the top or bottom edge. It is drawn
            // after the clip block, so it spans the full width minus one line width on each side
            // rather than following the triangle.
            drawLine(
                color = Color(0xFF168330),
                start = Offset(
                    x = lineWidth,
                    y = startPx
                ),
                end = Offset(
                    x = itemWidth - lineWidth,
                    y = startPx
                ),
                strokeWidth = 1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(
                    intervals = floatArrayOf(
                        dashLength,
                        dashGap,
                    ),
                    phase = 0f,
                ),
            )
        }
    })
}
