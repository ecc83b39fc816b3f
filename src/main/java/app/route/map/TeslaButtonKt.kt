/*
 * Renders a red, pill-shaped collapsable button that fades and slides in from the right edge when
 * visibility turns on, and draws a diagonal white shimmer over it while collapsed. A None state
 * composes nothing, and a Loading state keeps the button shown but drops its clicks. An infinite
 * transition produces a 0-to-1 progress value that the drawWithContent block reads only at draw
 * time, so each frame of the sweep only redraws. The expanded flag also animates the start padding
 * and enables the button. TeslaButtonSaver saves a Boolean MutableState as its plain value and
 * restores it into a new state.
 */
package app.route.map

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.resources4.DrawableIds
import melneno.ui.CollapsableButton
import melneno.ui.TextDirection

/**
 * Saving keeps only the Boolean, and restoring wraps it in a fresh mutableStateOf, so the restored
 * state is a new object.
 */
val TeslaButtonSaver: Saver<MutableState<Boolean>, Boolean> = Saver({ it.value }, { mutableStateOf(it) })

@Composable
fun RouteResultTeslaButton(
    modifier: Modifier,
    isExpanded: Boolean,
    state: RouteButtonState,
    visibility: Boolean,
    onClick: () -> Unit
) {
    // Returning here skips the transition and the visibility animation, so a None state shows no
    // button at all.
    if (state == RouteButtonState.None) return
    val infiniteTransition = rememberInfiniteTransition(label = "")

    // Shimmer progress, only animated while the button is collapsed
    val offset: State<Float>? = if (!isExpanded) {
        // Progress runs 0 to 1 over 1000 ms, then back down, and waits 1000 ms before the first
        // run.
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000),
                repeatMode = RepeatMode.Reverse,
                initialStartOffset = StartOffset(
                    offsetMillis = 1000,
                    offsetType = StartOffsetType.Delay
                )
            ),
            label = ""
        )
    } else {
        // A null progress makes the draw block skip the overlay, so an expanded button has no
        // shimmer.
        null
    }
    AnimatedVisibility(
        visible = visibility,
        modifier = modifier,
        enter = fadeIn(tween(500)) + slideInHorizontally(
            animationSpec = tween(500),
            initialOffsetX = { it }
        ),
        exit = fadeOut(tween(500)) + slideOutHorizontally(
            animationSpec = tween(500),
            targetOffsetX = { it }
        )
    ) {
        // Only the start padding animates, from 8 dp collapsed to 12 dp expanded; the other sides
        // stay at 8 dp.
        val padding by animateDpAsState(if (isExpanded) 12.dp else 8.dp, animationSpec = tween(500), label = "")
        val clipped = Modifier
            .clip(shape = RoundedCornerShape(30.dp))
            .drawWithContent {
                val w = size.width
                val current = offset?.value
                drawContent()
                current?.let {
                    // The band starts one width before the origin, so with w = 200 and progress
                    // 0.5 this gives -100.
                    val from = -(w) + (it * w)
                    withTransform({
                        rotate(135f)
                        // The rotation turns the shifted band diagonal, and the clip keeps it
                        // inside the rounded button.
                        translate(0f, size.height * it + from)
                    }) {
                        // The square w by w band fades from faint to half white and back across
                        // its width.
                        drawRect(
                            brush = Brush.verticalGradient(
                                0f to Color(0x1AFFFFFF),
                                0.5f to Color(0x80FFFFFF),
                                1f to Color(0x1AFFFFFF),
                                startY = 0f,
                                endY = w
                            ),
                            size = size.copy(width = w, height = w)
                        )
                    }
                }
            }
        val paddingValues = PaddingValues(start = padding, top = 8.dp, end = 8.dp, bottom = 8.dp)
        // The button only takes clicks while expanded, because enabled follows isExpanded.
        CollapsableButton(
            modifier = clipped,
            textDirection = TextDirection.RTL,
            enabled = isExpanded,
            color = Color(0xFFF52830),
            contentPadding = paddingValues,
            text = "도착지 보내기",
            textColor = DesignColorPalette.primary2,
            iconId = DrawableIds.ic_map_tesla,
            contentDescription = "테슬라에 도착지 보내기"
        ) {
            // Clicks while loading are ignored, so onClick runs only in the Success state.
            if (state == RouteButtonState.Loading) return@CollapsableButton
            onClick.invoke()
        }
    }
}
