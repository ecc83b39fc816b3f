/*
 * Renders a floating map zoom control: a zoom-in and a zoom-out image button stacked in a rounded,
 * bordered column and split by a hairline divider. ZoomBtnScreen reads the visibility, night and
 * low-vision flags from the shared MapOverlayState and shows or hides ZoomBtnContent with
 * animation. ZoomBtnContent holds no state of its own and takes the flags and click callbacks as
 * parameters, so the previews can render it directly.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviColors
import app.drive.theme2.BUTTON_LOW_VISION_COLOR
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import app.design.typography.TDesignTheme
import app.toast.scaledDp
import compose.extension.noRippleSingleClickable
import drive.viewmodel.DrawableIds

/**
 * Compose Screen
 */
@Composable
internal fun ZoomBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClickZoomIn: () -> Unit,
    onClickZoomOut: () -> Unit,
) {
    // When zoomBtnVisible changes, the enter or exit animation plays rather than the control
    // appearing or vanishing at once.
    AnimatedVisibility(
        visible = stateHolder.zoomBtnVisible.value,
        modifier = modifier,
        enter = floatingButtonEnterAnimation,
        exit = floatingButtonExitAnimation,
    ) {
        ZoomBtnContent(
            isNight = stateHolder.isNight.value,
            isLowVision = stateHolder.isLowVision.value,
            onClickZoomIn = onClickZoomIn,
            onClickZoomOut = onClickZoomOut
        )
    }
}

@Composable
internal fun ZoomBtnContent(
    isNight: Boolean,
    isLowVision: Boolean,
    onClickZoomIn: () -> Unit = {},
    onClickZoomOut: () -> Unit = {},
) {
    // This factor goes to scaledDp for both the outer button size and the inner 32 icon size, so
    // low-vision mode changes both by the same factor.
    val scale = if (isLowVision) 1.1F else 1F
    val borderColor =
        if (isNight) NaviColors.navi_white10 else NaviColors.navi_black10

    // IntrinsicSize.Max makes the column as wide as its widest child, so the divider's
    // fillMaxWidth matches the button width instead of the parent's width. Because padding comes
    // before border, the 12dp border wraps the buttons inside the padding.
    Column(
        modifier = Modifier
            .padding(
                horizontal = FLOATING_BUTTON_HORIZONTAL_PADDING,
                vertical = FLOATING_BUTTON_VERTICAL_PADDING
            )
            .width(IntrinsicSize.Max)
            .border(
                width = 0.5.dp,
                color = borderColor,
                shape = RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Modifier order matters here. The first size sets the area for the background and the
        // click. wrapContentSize then centres the second, smaller size, which only shrinks the
        // drawn icon. Moving the click after the inner size would shrink the tap area to 32.
        Image(
            painter = painterResource(
                id = if (!isNight && !isLowVision) {
                    DrawableIds.ic_drive_zoomin
                } else {
                    DrawableIds.ic_drive_zoomin_n
                }
            ),
            contentDescription = "확대",
            modifier = Modifier
                .size(scaledDp(FLOATING_BUTTON_SIZE, scale))
                .semantics { role = Role.Button }
                .background(
                    color = if (isLowVision) {
                        // Low vision is checked first, so it overrides the night background.
                        BUTTON_LOW_VISION_COLOR
                    } else if (isNight) {
                        NaviColors.navi_gray900
                    } else {
                        NaviColors.navi_white
                    },
                    shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)
                )
                .noRippleSingleClickable { onClickZoomIn.invoke() }
                .wrapContentSize(
                    Alignment.Center
                )
                .size(scaledDp(32, scale)),
            contentScale = ContentScale.FillBounds,
        )

        // This 0.5dp line spans the intrinsic column width. It uses the dark tint only in the
        // light, non-low-vision case, matching the icon choice.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(
                    color = if (!isNight && !isLowVision) {
                        NaviColors.navi_black10
                    } else {
                        NaviColors.navi_white20
                    }
                )
        )

        // This mirrors the zoom-in button, with the bottom corners rounded instead so the pair
        // fills the bordered shape.
        Image(
            painter = painterResource(
                id = if (!isNight && !isLowVision) {
                    DrawableIds.ic_drive_zoomout
                } else {
                    DrawableIds.ic_drive_zoomout_n
                }
            ),
            contentDescription = "축소",
            modifier = Modifier
                .size(scaledDp(FLOATING_BUTTON_SIZE, scale))
                .semantics { role = Role.Button }
                .background(
                    color = if (isLowVision) {
                        BUTTON_LOW_VISION_COLOR
                    } else if (isNight) {
                        NaviColors.navi_gray900
                    } else {
                        NaviColors.navi_white
                    },
                    shape = RoundedCornerShape(0.dp, 0.dp, 12.dp, 12.dp)
                )
                .noRippleSingleClickable { onClickZoomOut.invoke() }
                .wrapContentSize(
                    Alignment.Center
                )
                .size(scaledDp(32, scale)),
            contentScale = ContentScale.FillBounds,
        )
    }
}


/**
 * The previews pass (isNight, isLowVision) and keep the no-op default callbacks, which together
 * cover all four flag combinations.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun ZoomBtnScreenPreView1() {
    TDesignTheme {
        // Night mode, normal vision.
        ZoomBtnContent(true, false)
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun ZoomBtnScreenPreView2() {
    TDesignTheme {
        // Day mode, normal vision: light icons, white background, black10 divider and border.
        ZoomBtnContent(false, false)
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun ZoomBtnScreenPreView3() {
    TDesignTheme {
        // Night mode with low vision. Icons, background and divider match the day low-vision
        // preview; only the border differs.
        ZoomBtnContent(true, true)
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun ZoomBtnScreenPreView4() {
    TDesignTheme {
        // Day mode with low vision. Only the black10 border differs from the night low-vision
        // preview.
        ZoomBtnContent(false, true)
    }
}
