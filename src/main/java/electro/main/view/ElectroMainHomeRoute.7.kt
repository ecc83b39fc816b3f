package electro.main.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.caption1Bold
import app.design.typography.primary2
import app.design.typography.primary5
import app.toast.toPx
import app.toast.updateSizeToDp

// The two preview composables, and the linear progress graph with its text flag.

@Composable
fun PreviewElectroMainPassBanner() {
    TDesignTheme {
        ElectroMainPassBanner(
            passExpireAtLabel = "2024.12.14까지",
            currentUsedPassCountLabel = "2회",
            totalPassCountLabel = "4회",
            passProgresses = listOf(
                PassProgress(passName = "이용모드", count = 1, maxCount = 4),
                PassProgress(passName = "패스모드", count = 1, maxCount = 4),
                PassProgress(passName = "번개모드", count = 0, maxCount = 1)
            ),
            buyPassButtonClick = {}
        )
    }
}

@Preview
@Composable
fun PreviewElectroMainPointAndCoupon() {
    TDesignTheme {
        ElectroMainPointAndCoupon(
            modifier = Modifier,
            usablePointAmount = "1,200",
            todayDonaInformation = stringResource(Res.string.dnd),
            electroCouponCount = listOf(
                ElectroMainCouponCount(
                    couponCount = 1,
                    couponType = couponType(Res.string.free_coupon)
                ),
                ElectroMainCouponCount(
                    couponCount = 2,
                    couponType = couponType(Res.string.pay_coupon)
                )
            ),
            pointOrCouponClick = {}
        )
    }
}

@Composable
private fun LinearProgressGraph(
    modifier: Modifier,
    height: Dp,
    progress: Float,
    brush: Brush,
    color: Color,
    backgroundColor: Color?,
    text: String?
) {
    val cornerRadius = CornerRadius(20.dp.toPx())

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .align(Alignment.BottomStart),
            onDraw = {
                // 전체 배경
                drawRoundRect(
                    color = color,
                    cornerRadius = cornerRadius,
                    style = Fill
                )

                if(backgroundColor != null) {
                    // Drawn after the base fill, so the outline sits on top of the track. The
                    // progress fill drawn later covers it along its filled length.
                    drawRoundRect(
                        color = backgroundColor,
                        cornerRadius = cornerRadius,
                        style = Stroke(
                            width = 1.dp.toPx()
                        )
                    )
                }

                // 프로그레스
                if(progress > 0f) {
                    // Only reached for progress above 0. A zero-width rect would still get its 1dp
                    // stroke and show a sliver at the start. With a 300px width and 0.25 progress,
                    // the fill is 75px wide.
                    val progressGraphSize = this.size.copy(
                        width = this.size.width * progress
                    )
                    drawRoundRect(
                        brush = brush,
                        size = progressGraphSize,
                        cornerRadius = cornerRadius,
                        style = Fill
                    )

                    // The 1dp stroke in the same brush is drawn over the fill, matching the
                    // track's outline thickness.
                    drawRoundRect(
                        brush = brush,
                        size = progressGraphSize,
                        cornerRadius = cornerRadius,
                        style = Stroke(
                            width = 1.dp.toPx()
                        )
                    )
                }
            }
        )

        // A null text draws the bar alone, with no flag or arrow.
        if(text != null) {
            TextFlag(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart),
                height = height,
                text = text,
                style = caption1Bold.updateSizeToDp(),
                backgroundColor = primary5,
                textColor = primary2,
                progress = progress
            )
        }
    }
}

@Composable
private fun TextFlag(
    modifier: Modifier,
    height: Dp,
    text: String,
    style: TextStyle,
    backgroundColor: Color,
    textColor: Color,
    progress: Float,
) {
    // Starts at zero, so before onSizeChanged reports the card, every shift that uses the card
    // width is 0.
    var boxWidth by remember { mutableStateOf(IntSize.Zero) }
    val arrowHeight = 6.dp
    val arrowWidth = 12.dp

    BoxWithConstraints(
        modifier = modifier
    ) {
        // Moves the flag above the graph, next to the progress position
        val graphicsLayerBlock = remember<GraphicsLayerScope.() -> Unit>(this, progress, height) {
            {
                val progressWidthValue = maxWidth * progress

                if(progress == 0f) {
                    translationX = 0f
                } else if(progress >= 1f) {
                    translationX = - boxWidth.width.toFloat()
                } else if (progressWidthValue.value - boxWidth.width < maxWidth.value / 2) {
                    // The 0.7 factor matches the arrow's own 0.7 offset. For a 100px card, the
                    // flag moves 70px left and the arrow sits 70px into it, so the arrow lands at
                    // the unshifted start.
                    translationX = - boxWidth.width.toFloat() * 0.7f
                } else {
                    translationX = - boxWidth.width.toFloat()
                }

                // Lifts the flag above the bar plus the arrow. For an 8dp bar that is -(8 + 6) =
                // -14dp, converted to px.
                translationY = - (height + arrowHeight).toPx()
            }
        }

        Column(
            modifier = Modifier
                .graphicsLayer(graphicsLayerBlock)
                .align(Alignment.BottomStart),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Remembered so the same callback instance is passed to onSizeChanged on each
            // recomposition.
            val onSizeChanged = remember<(IntSize) -> Unit> {
                { boxWidth = it }
            }

            Card(
                modifier = Modifier.onSizeChanged(onSizeChanged),
                shape = RoundedCornerShape(2.dp),
                backgroundColor = backgroundColor,
                elevation = 0.dp,
                content = {
                    Text(
                        text = text,
                        color = textColor,
                        style = style
                    )
                }
            )

            // The arrow's offset reads boxWidth inside the layer block, so it tracks the measured
            // card without keys on remember.
            Canvas(
                modifier = Modifier
                    .width(arrowHeight)
                    .height(arrowWidth)
                    .graphicsLayer(
                        remember<GraphicsLayerScope.() -> Unit> {
                            { translationX = boxWidth.width * 0.7f }
                        }
                    ),
                onDraw = {
                    // Arrow pointing down from the flag
                    val path = Path().apply {
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(size.width / 2, size.height)
                        close()
                    }
                    drawPath(path = path, color = primary5)
                }
            )
        }
    }
}
