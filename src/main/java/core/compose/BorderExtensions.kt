/*
 * Draws a dashed, rounded-rectangle outline behind the modified element. Inside composed, the Dp
 * width and radius are turned into pixels with the current LocalDensity. The draw lambda is
 * remembered on those pixel values and the color, so drawWithCache gets the same lambda until one
 * of them changes.
 */
package core.compose

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * 绘制虚线圆角边框。
 */
fun Modifier.dashedBorder(
    width: Dp,
    color: Color,
    radius: Dp
) = composed(
    factory = {

        val density = LocalDensity.current

        val strokeWidthPx = density.run { width.toPx() }
        val radiusPx = density.run { radius.toPx() }

        then(
            Modifier.drawWithCache(
                remember<CacheDrawScope.() -> DrawResult>(strokeWidthPx, radiusPx, color) {
                    {
                        // onDrawBehind paints before the content, so the element draws over the
                        // outline; the stroke is centred on the bounds edge, so half its width
                        // falls outside them.
                        onDrawBehind {
                            // Dash and gap are 10 raw pixels each, not Dp, so dashes look shorter
                            // on denser screens.
                            drawRoundRect(
                                color = color,
                                cornerRadius = CornerRadius(radiusPx),
                                style = Stroke(
                                    width = strokeWidthPx,
                                    pathEffect = PathEffect.dashPathEffect(
                                        intervals = floatArrayOf(10f, 10f),
                                        phase = 0f
                                    )
                                )
                            )
                        }
                    }
                }
            )
        )
    }
)
