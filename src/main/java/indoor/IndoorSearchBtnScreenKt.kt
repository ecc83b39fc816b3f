/*
 * Renders a circular indoor-search button with a tooltip image above it, fading the whole control
 * in and out as the state holder's visibility changes. IndoorSearchBtnScreen reads visibility,
 * night mode and in/out status from IndoorSearchBtnStateHolder. Each new in/out status starts a
 * 10-second wait, after which the tooltip shows if the button is still visible.
 * IndoorSearchBtnContent turns that flag into an animated alpha and stacks the tooltip over the
 * icon. Tapping either the icon or the tooltip clears the flag, which fades the tooltip out.
 */
package indoor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInCubic
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.drive.theme.navi_black
import app.drive.theme.navi_white
import app.navigation6.InOutStatus
import app.parking.state3.InOutStatusState
import app.res.R
import compose.extension.advancedShadow
import kotlinx.coroutines.delay

@Composable
fun IndoorSearchBtnContent(
    isNight: Boolean,
    showTooltip: Boolean,
    onClick: () -> Unit,
    onClickTooltip: () -> Unit
) {
    // Starting at 0 keeps the tooltip hidden at first; a change of showTooltip cancels the running
    // animation and moves from the current alpha, so a mid-fade toggle reverses over 300 ms,
    // easing in when showing and out when hiding.
    val animatedAlpha = remember { Animatable(0f) }
    LaunchedEffect(showTooltip) {
        animatedAlpha.animateTo(
            targetValue = if (showTooltip) 1f else 0f,
            animationSpec = tween(durationMillis = 300, easing = if (showTooltip) EaseInCubic else EaseOutCubic)
        )
    }

    // The size fits both children: the tooltip is 116 + 12 = 128 dp wide and 46 dp tall, and the
    // icon takes 48 + 8 + 12 = 68 dp, giving 114 dp; bottom-end placement keeps the icon still
    // when the tooltip appears.
    Column(
        modifier = Modifier.size(width = 128.dp, height = 114.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.End
    ) {
        IndoorSearchTooltipLayout(animatedAlpha.value, onClickTooltip)
        IndoorSearchIcLayout(isNight, onClick)
    }
}

@Preview
@Composable
fun IndoorSearchBtnContentPreview() {
    TDesignTheme {
        IndoorSearchBtnContent(
            isNight = false,
            showTooltip = true,
            onClick = { },
            onClickTooltip = { }
        )
    }
}

@Composable
fun IndoorSearchBtnScreen(
    modifier: Modifier,
    stateHolder: IndoorSearchBtnStateHolder,
    onClick: () -> Unit
) {
    val visible = stateHolder.visible.value
    // Any uiModel that is not Data counts as UNKNOWN, and a switch to or from UNKNOWN also
    // restarts the tooltip timer.
    val inOutStatus = (stateHolder.uiModel.value as? InOutStatusState.Data)?.inOutStatus ?: InOutStatus.UNKNOWN

    // 실내외 상태가 바뀌면 툴팁ui 표시
    var showTooltip by remember { mutableStateOf(false) }
    // Lets the delayed effect see later visibility changes without visibility being a key that
    // would restart the wait.
    val currentVisible by rememberUpdatedState(visible)
    // Also runs on first composition, so the tooltip can appear 10 s after the screen first shows
    // even without a status change.
    LaunchedEffect(inOutStatus) {
        delay(10_000)   // 10초 후
        // Uses the visibility at the moment the wait ends, not when this effect started.
        showTooltip = currentVisible   // 화면에 보여줌
    }

    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(tween(300)),
        exit = fadeOut(tween(300))
    ) {
        val isNight = stateHolder.isNight.value
        IndoorSearchBtnContent(
            isNight = isNight,
            showTooltip = showTooltip,
            onClick = {
                showTooltip = false
                onClick()
            },
            onClickTooltip = {
                showTooltip = false
            }
        )
    }
}

@Composable
fun IndoorSearchIcLayout(isNight: Boolean, onClick: () -> Unit) {
    // Remembered so the ripple state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes before size, so the 48 dp circle sits in a 72 by 68 dp area; the shadow is
    // drawn before background and clip, and clipping before clickable keeps the ripple inside the
    // circle.
    Box(
        modifier = Modifier
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 12.dp)
            .size(48.dp)
            .advancedShadow(
                Color(990263),
                .1F, //투명도
                8.dp,
                12.dp, //그림자 크기
                4.dp,
            )
            .background(
                color = if (isNight) navi_white else navi_black,
                shape = CircleShape
            )
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Centred by its own align, whatever the Box's TopStart alignment; the drawable follows
        // isNight like the background.
        Image(
            modifier = Modifier.align(Alignment.Center).size(32.dp),
            painter = painterResource(if (isNight) R.drawable.ic_indoor_serch_n else R.drawable.ic_indoor_serch),
            contentDescription = "검색"
        )
    }
}

@Composable
fun IndoorSearchTooltipLayout(alpha: Float, onClick: () -> Unit) {
    // At zero alpha the tooltip leaves composition and cannot be tapped; during a fade-out it
    // stays clickable, with no ripple.
    if (alpha > 0f) {
        val interactionSource = remember { MutableInteractionSource() }
        Image(
            modifier = Modifier
                .padding(end = 12.dp)
                .size(116.dp, 46.dp)
                .alpha(alpha)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                ),
            painter = painterResource(R.drawable.ic_tooltip_message_indoor),
            contentDescription = "툴팁"
        )
    }
}
