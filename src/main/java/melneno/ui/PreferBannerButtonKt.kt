/*
 * Shows a white, rounded, pill-shaped banner button that fades in and out over 500 ms and calls
 * onClick when tapped. The row's height comes from its tallest child, and a full-height canvas
 * uses that height. Exactly one leading element is shown: either a bitmap drawn into that canvas
 * with its bottom edge lined up with the row's bottom, or a car emoji. A fixed label always
 * follows the leading element.
 */
package melneno.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Bold
import app.resources4.DrawableIds
import app.toast.toDp
import app.toast.updateSizeToDp
import compose.extension.noRippleSingleClickable
import kotlin.math.roundToInt

/**
 * visible drives the fade animation, and showCarIcon picks the emoji (true) or the bitmap (false)
 * as the leading element.
 */
@Composable
fun PreferBannerButton(
    visible: Boolean,
    showCarIcon: Boolean,
    onClick: () -> Unit
) {
    // Both directions use the same 500 ms tween, so showing and hiding take equal time.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(500)),
        exit = fadeOut(tween(500))
    ) {
        // Shadow, border and background all take this one shape, so their outlines match.
        val shape = RoundedCornerShape(30.dp)
        // IntrinsicSize.Max sizes the row to its tallest child, which is the 10 dp-padded text, so
        // the canvas's fillMaxHeight below has a bounded height to fill.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .shadow(
                    elevation = 0.dp,
                    shape = shape,
                    clip = false,
                )
                .border(BorderStroke(0.5.dp, Color.Black.copy(alpha = 0.1f)), shape)
                .background(Color.White, shape)
                .semantics(false) {
                    // Adds the Button role to this node without merging the children's semantics.
                    role = Role.Button
                }
                .noRippleSingleClickable {
                    // Taps go through noRippleSingleClickable, so no ripple is drawn.
                    onClick()
                }
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (showCarIcon.not()) {
                // The canvas is as wide as the bitmap. In the offset below, a 60 px image in a 40
                // px canvas is drawn at y = -20, and a 30 px image is drawn at y = +10, so the
                // bottom edges always meet.
                ImageBitmap.imageResource(DrawableIds.img_indiroute_ip).let { image ->
                    Canvas(
                        modifier = Modifier
                            .width(image.width.toDp())
                            .fillMaxHeight()
                    ) {
                        // Shift the image up so its bottom edge lines up with the bottom of the canvas
                        drawImage(
                            image, dstOffset = IntOffset(
                                0,
                                -(image.height - size.height.roundToInt())
                            )
                        )
                    }
                }
            }
            if (showCarIcon) {
                // The -2 dp offset raises the glyph, and the padding matches the label's padding
                // so both texts share a baseline row height.
                Text(
                    text = "🚗 ",
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .offset(y = -(2).dp),
                    style = body2Bold.updateSizeToDp()
                )
            }
            // This label is shown in both branches, in the palette's primary1 color.
            Text(
                text = "내가 좋아하는 길은?",
                modifier = Modifier.padding(vertical = 10.dp),
                color = DesignColorPalette.primary1,
                style = body2Bold.updateSizeToDp()
            )
        }
    }
}

/**
 * Renders the banner visible with the car emoji.
 */
@Preview
@Composable
fun PreviewPreferBanner() {
    TDesignTheme {
        PreferBannerButton(true, true, {})
    }
}

/**
 * Uses the same arguments as the preview above.
 */
@Preview
@Composable
fun PreviewUplusPreferBanner() {
    TDesignTheme {
        PreferBannerButton(true, true, {})
    }
}
