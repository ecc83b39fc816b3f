/*
 * Draws an animated loading placeholder: a faint two-tone diagonal gradient that slides across
 * whatever area a modifier chain covers. shimmerBackground builds the animation inside composed,
 * so each element that uses it gets its own infinite transition. ShimmerSpacer applies it with 2
 * dp rounded corners to an empty Spacer, so the caller's modifier sets the size.
 */
package app.compose.shimmer

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette

@Composable
fun ShimmerSpacer(modifier: Modifier) {
    // The shimmer is appended after the caller's modifiers, so their size constraints decide the
    // painted area.
    val brush = modifier.shimmerBackground(RoundedCornerShape(2.dp))
    Spacer(modifier = brush)
}

fun Modifier.shimmerBackground(
    shape: Shape = RectangleShape,
): Modifier = composed {
    // Remembered per composed element, so the animation survives recomposition.
    val transition = rememberInfiniteTransition()
    // Moves from 0 to 400 px over 2000 ms, easing fast then slow, then jumps back to 0.
    val translateAnim by transition.animateFloat(
        initialValue = 0f,
        targetValue = 400f,
        animationSpec = infiniteRepeatable(
            tween(2000, easing = LinearOutSlowInEasing),
            RepeatMode.Restart
        )
    )
    // Start and end stay 100 px apart on the diagonal. At 150 the band runs from (150,150) to
    // (250,250), and Mirror repeats it outside that span so the whole shape stays filled.
    val brush = Brush.linearGradient(
        colors = listOf(
            DesignColorPalette.neutral6.copy(alpha = 0.1f),
            DesignColorPalette.neutral6.copy(alpha = 0.06f),
        ),
        start = Offset(translateAnim, translateAnim),
        end = Offset(translateAnim + 100f, translateAnim + 100f),
        tileMode = TileMode.Mirror,
    )

    then(background(brush, shape = shape))
}
