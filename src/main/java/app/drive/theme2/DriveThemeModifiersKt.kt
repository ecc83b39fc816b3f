/*
 * Turns a ThemeType and a night flag into a Compose Modifier that paints a themed background
 * within a shape. rg1ColorModifier draws a diagonal two-color gradient for the default, character,
 * low-vision and gradient themes, and a flat color for navi-black and solid themes, clipping
 * through a graphics layer. rg2ColorModifier paints one flat color per theme, then draws a
 * translucent overlay over it. Neither function keeps state.
 */
package app.drive.theme2

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import app.drive.theme.NaviColors
import app.theme.ThemeType

/**
 * The shape lambda is only invoked inside each graphicsLayer block, where clip = true cuts the
 * following background to that shape. isNight picks between two color pairs for the gradient
 * themes, while navi-black and solid themes ignore it.
 */
fun Modifier.rg1ColorModifier(
    theme: ThemeType,
    shape: () -> Shape = { RectangleShape },
    isNight: Boolean = false
): Modifier {
    // Declared without a value, so the when below must assign it on every branch. With no else
    // branch, a new ThemeType subtype will not compile until it gets a branch here.
    val background: Modifier
    when (theme) {
        is ThemeType.ThemeTypeDefault, is ThemeType.Character, is ThemeType.LowVision -> {
            // Gradient.Blue below uses these same four colors, so it renders identically to these
            // themes.
            val colorEnd: Color = if (isNight) {
                Color(4278209985)
            } else {
                Color(4279002086)
            }
            val colorStart: Color = if (isNight) {
                Color(4278216930)
            } else {
                Color(4279865082)
            }
            // graphicsLayer must come before background because modifiers apply in chain order, so
            // only a background added after the clipping layer is cut to the shape. Compose
            // resolves Float.POSITIVE_INFINITY to the drawn width or height. As a result, colorEnd
            // sits at the bottom-left corner and colorStart at the top-right, whatever the size.
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Brush.linearGradient(listOf(colorEnd, colorStart), Offset(0.0f, Float.POSITIVE_INFINITY), Offset(Float.POSITIVE_INFINITY, 0.0f)))
        }
        is ThemeType.NaviBlack -> {
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(NaviColors.navi_black)
        }
        is ThemeType.Gradient.Red -> {
            val colorEnd: Color = if (isNight) {
                Color(4290068051)
            } else {
                Color(4292108148)
            }
            val colorStart: Color = if (isNight) {
                Color(4292497769)
            } else {
                Color(4292964484)
            }
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Brush.linearGradient(listOf(colorEnd, colorStart), Offset(0.0f, Float.POSITIVE_INFINITY), Offset(Float.POSITIVE_INFINITY, 0.0f)))
        }
        is ThemeType.Gradient.Blue -> {
            val colorEnd: Color = if (isNight) {
                Color(4278209985)
            } else {
                Color(4279002086)
            }
            val colorStart: Color = if (isNight) {
                Color(4278216930)
            } else {
                Color(4279865082)
            }
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Brush.linearGradient(listOf(colorEnd, colorStart), Offset(0.0f, Float.POSITIVE_INFINITY), Offset(Float.POSITIVE_INFINITY, 0.0f)))
        }
        is ThemeType.Gradient.Green -> {
            val colorEnd: Color = if (isNight) {
                Color(4279926087)
            } else {
                Color(4281310304)
            }
            val colorStart: Color = if (isNight) {
                Color(4279728195)
            } else {
                Color(4281111643)
            }
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Brush.linearGradient(listOf(colorEnd, colorStart), Offset(0.0f, Float.POSITIVE_INFINITY), Offset(Float.POSITIVE_INFINITY, 0.0f)))
        }
        is ThemeType.Solid.Red -> {
            // Solid themes use one fixed color each and never read isNight.
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Color(4292815154))
        }
        is ThemeType.Solid.Orange -> {
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Color(4293283624))
        }
        is ThemeType.Solid.Yellow -> {
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Color(4292980736))
        }
        is ThemeType.Solid.Green -> {
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Color(4282690136))
        }
        is ThemeType.Solid.Purple -> {
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Color(4284638178))
        }
        is ThemeType.Solid.Black -> {
            background = graphicsLayer {
                this.shape = shape()
                clip = true
            }.background(Color(4278981159))
        }
    }
    return background
}

/**
 * Unlike rg1, this passes the shape straight to each background call instead of using a graphics
 * layer. The default, character, low-vision and Gradient.Blue themes share one night/day pair,
 * which differs from the pairs rg1 uses.
 */
@Composable
public fun Modifier.rg2ColorModifier(themeType: ThemeType, shape: Shape = RectangleShape, isNight: Boolean = false): Modifier {
    // The when is an expression with no else, so it must cover every ThemeType. The flat fill is
    // drawn first, and the modifier passed to then is drawn over it. For example, Solid.Red ends
    // up as its fixed color under black at alpha 0.3, and NaviBlack gets white at alpha 0.2 at the
    // top, reaching alpha 0 by 80% of the height.
    return (when (themeType) {
        is ThemeType.ThemeTypeDefault, is ThemeType.Character, is ThemeType.LowVision -> background(if (isNight) Color(4278275261) else Color(4278412015), shape)
        is ThemeType.NaviBlack -> background(NaviColors.navi_black, shape)
        is ThemeType.Gradient.Red -> background(Color(if (isNight) 4290068308 else 4292108148), shape)
        is ThemeType.Gradient.Blue -> background(if (isNight) Color(4278275261) else Color(4278412015), shape)
        is ThemeType.Gradient.Green -> background(Color(if (isNight) 4279466818 else 4280913751), shape)
        is ThemeType.Solid.Red -> background(Color(4292815154), shape)
        is ThemeType.Solid.Orange -> background(Color(4293283624), shape)
        is ThemeType.Solid.Yellow -> background(Color(4292980736), shape)
        is ThemeType.Solid.Green -> background(Color(4282690136), shape)
        is ThemeType.Solid.Purple -> background(Color(4284638178), shape)
        is ThemeType.Solid.Black -> background(Color(4278981159), shape)
    }).then(
        // Overlay: a white sheen fading downwards on the black theme, otherwise a translucent tint
        if (themeType is ThemeType.NaviBlack) Modifier.background(
            Brush.verticalGradient(
                0.0f to NaviColors.navi_white.copy(alpha = 0.2f),
                0.8f to NaviColors.navi_white.copy(alpha = 0.0f),
                1.0f to NaviColors.navi_white.copy(alpha = 0.0f)
            ),
            shape
        ) else Modifier.background(if (themeType == ThemeType.Solid.Black) Color.White.copy(alpha = 0.1f) else Color.Black.copy(alpha = 0.3f), shape)
    )
}
