/*
 * Draws a clickable pill button with a reload icon and a text label, and shows or hides it with an
 * animation. SearchRefreshScreen reads the holder's state: visible drives the AnimatedVisibility,
 * and isNight or isLowVision picks the dark styling passed to SearchRefreshContent. Clicks go
 * straight to the caller's onClick, with no state changed here.
 */
package drive.view.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import app.design.typography.body1Regular
import app.drive.theme.NaviColors
import app.toast.toTextDp
import compose.extension.advancedShadow
import drive.viewmodel.DrawableIds

/**
 * Stateless: the look depends only on isDark, and a tap just calls onClick.
 */
@Composable
fun SearchRefreshContent(
    isDark: Boolean,
    onClick: () -> Unit,
) {
    // Tints the label only; the icon picks its own dark or light drawable below.
    val contentColor = if (isDark)
        NaviColors.D_Navi_primary300
    else
        NaviColors.navi_cool

    // The order of the modifiers matters. The shadow is drawn before the background, so it sits
    // underneath it. The click handler is applied before the padding, so the whole 40dp pill,
    // padding included, responds to taps. With a height of 40dp, a 20dp corner radius makes both
    // ends fully round.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .clearAndSetSemantics {
                // Replaces the children's semantics, so accessibility services read one button
                // instead of the icon and the text separately.
                role = Role.Button
                // Uses the same string as the visible Text label.
                contentDescription = "\ud604 \uc9c0\ub3c4\uc5d0\uc11c \uc7ac\uac80\uc0c9"
            }
            .height(40.dp)
            .advancedShadow(
                color = Color(0x0F1C37),
                alpha = 0.1f,
                cornersRadius = 12.dp,
                shadowBlurRadius = 12.dp,
                offsetY = 4.dp,
                offsetX = 0.dp
            )
            .background(
                color = if (isDark) {
                    // The 0xF2 alpha byte makes this dark grey about 95% opaque (242 of 255).
                    Color(0xF2222222)
                } else {
                    NaviColors.navi_white
                },
                shape = RoundedCornerShape(20.dp)
            )
            .border(
                width = 0.5.dp,
                color = NaviColors.navi_black10,
                shape = RoundedCornerShape(20.dp)
            )
            .clickable { onClick() }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon's contentDescription is null because the Row's semantics already describe the
        // button.
        Image(
            painter = painterResource(
                id = if (isDark) DrawableIds.ic_drive_reload_d_blue else DrawableIds.ic_drive_reload_blue
            ),
            contentDescription = null
        )

        Spacer(
            modifier = Modifier.width(4.dp)
        )

        Text(
            text = "\ud604 \uc9c0\ub3c4\uc5d0\uc11c \uc7ac\uac80\uc0c9",
            modifier = Modifier,
            color = contentColor,
            fontSize = 16.toTextDp(),
            style = body1Regular,
        )
    }
}

/**
 * Needs a holder, usually from rememberSearchRefreshStateHolder. Reading its states here makes
 * this composable recompose when they change.
 */
@Composable
fun SearchRefreshScreen(
    modifier: Modifier,
    searchRefreshStateHolder: SearchRefreshStateHolder,
    onClick: () -> Unit,
) {
    // On entry, the button slides down from half its own height above its place while fading in,
    // both over 300 ms; exit reverses this. For example, a 40dp-tall button starts 20dp higher.
    androidx.compose.animation.AnimatedVisibility(
        visible = searchRefreshStateHolder.visible.value,
        modifier = modifier,
        enter = slideInVertically(
            animationSpec = tween(300),
            initialOffsetY = { -it / 2 }
        ) + fadeIn(animationSpec = tween(300)),
        exit = slideOutVertically(
            animationSpec = tween(300),
            targetOffsetY = { -it / 2 }
        ) + fadeOut(animationSpec = tween(300))
    ) {
        // Either night mode or low vision turns on the dark palette.
        SearchRefreshContent(
            isDark = searchRefreshStateHolder.isNight.value || searchRefreshStateHolder.isLowVision.value,
            onClick = onClick
        )
    }
}
