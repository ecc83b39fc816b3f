/*
 * Draws a Material Card with a colored shadow and picks how the shadow is drawn by API level. On P
 * and above, the coloredShadow modifier on the card draws it. Below P, a ShadowView is constrained
 * to the card's bounds and scaled outward so its blurred edge shows past the card. The card's
 * laid-out size is stored in state through onGloballyPositioned, and that size drives the scale.
 */
package vertical.common.compose

import android.os.Build
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

@Composable
fun ColoredShadowCard(
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.medium,
    color: Color = MaterialTheme.colors.surface,
    shadowProperty: ShadowProperty,
    border: BorderStroke? = null,
    content: @Composable () -> Unit
) {
    // Starts at 1x1 so the scale math never divides by zero before the first layout. When the real
    // size arrives, the shadow is recomposed with it.
    var shadowSize by remember { mutableStateOf(IntSize(1, 1)) }
    ConstraintLayout(modifier) {
        val (shadow, card) = createRefs()
        // Before Android P the shadow is drawn by a software-rendered view behind the card
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            with(LocalDensity.current) {
                val shadowRadius: Float = shadowProperty.shadowRadius.toPx()
                // The update block turns off clipChildren on the host parent so the scaled view
                // can draw outside it. It also makes the main fill transparent, so only the
                // blurred shadow shows.
                AndroidView(
                    factory = ::ShadowView,
                    modifier = Modifier.constrainAs(shadow) {
                        start.linkTo(card.start)
                        top.linkTo(card.top)
                        end.linkTo(card.end)
                        bottom.linkTo(card.bottom)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }.graphicsLayer {
                        // The view grows by 2 * shadowRadius on each axis around its centre, which
                        // offsets ShadowView's inset of shadowRadius per side. For example, radius
                        // 8px on a 200px card gives scaleX 1.08, which is 216px wide.
                        scaleX = shadowRadius * 2 / shadowSize.width + 1
                        scaleY = shadowRadius * 2 / shadowSize.height + 1
                    },
                    update = {
                        (it.parent as ViewGroup).clipChildren = false
                        it.mainColor = Color.Transparent.toArgb()
                        it.shadowColor = shadowProperty.color.copy(alpha = shadowProperty.alpha).toArgb()
                        it.borderRadius = shadowProperty.borderRadius.toPx()
                        it.shadowRadius = shadowRadius
                        it.invalidate()
                    }
                )
            }
        }
        // The card fills the parent's width and wraps its content's height, and the shadow view
        // follows these bounds.
        val cardModifier = Modifier.constrainAs(card) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }.onGloballyPositioned {
            shadowSize = it.size
        }.then(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Modifier.coloredShadow(
                    shadowProperty.color,
                    shadowProperty.alpha,
                    shadowProperty.borderRadius,
                    shadowProperty.shadowRadius,
                    shadowProperty.offsetY,
                    shadowProperty.offsetX
                )
            } else Modifier
        )

        // Elevation is zero so the default Material shadow does not stack on top of the colored
        // one.
        Card(
            modifier = cardModifier,
            shape = shape,
            backgroundColor = color,
            border = border,
            elevation = 0.dp,
            content = content
        )
    }
}
