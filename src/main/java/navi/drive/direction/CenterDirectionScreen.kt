/*
 * Draws a turn-guidance image and the remaining distance as outlined text, but only when the
 * holder's guidance is a distance step and the holder says the overlay is visible.
 * CenterDirectionScreen picks the case and CenterDirectionContent does the drawing. The content
 * fades in and out in a loop while the lifecycle is resumed, and it reports its measured size back
 * into the state holder's width and height.
 */
package navi.drive.direction

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import app.bottomsheet.StrokeText
import app.bottomsheet.TextStroke
import app.drive.theme.NaviColors
import app.drive.theme.navi_32B
import app.drive.theme.pretendardFamily
import app.drive.theme2.DistanceFormatter
import app.navigation5.Guidance
import app.toast.FloatAnimationState
import app.toast.rememberLifecycleEvent
import app.toast.toDp

@Composable
fun CenterDirectionScreen(
    modifier: Modifier,
    stateHolder: CenterDirectionStateHolder,
) {
    val uiModel = stateHolder.uiModel.value
    // Only the Distance2 case renders anything; Empty and every other Guidance variant leave the
    // slot blank.
    if (uiModel !is Guidance.Empty) {
        when (uiModel) {
            is Guidance.Distance2 -> {
                // Reading isVisible here means the content leaves composition as soon as any
                // expanded panel or bottom sheet condition in the holder turns true.
                if (stateHolder.isVisible.value) {
                    CenterDirectionContent(
                        modifier = modifier,
                        res = uiModel.res.value,
                        remainDistance = uiModel.remainDistance,
                        stateHolder = stateHolder
                    )
                }
            }

            else -> {}
        }
    }
}

@Composable
private fun CenterDirectionContent(
    modifier: Modifier,
    res: Int,
    remainDistance: Int,
    stateHolder: CenterDirectionStateHolder,
) {
    val lifecycleEvent by rememberLifecycleEvent()
    // Compact mode shrinks the image and the text height to 80%, so a 100.dp wide icon is drawn
    // 80.dp wide and the 35.dp text row becomes 28.dp.
    val scale = if (stateHolder.isCompact.value) 0.8f else 1f
    val density = LocalDensity.current
    // Remembered so the alpha value survives recompositions and lifecycle changes instead of
    // resetting on each one.
    val alphaAnimate = remember {
        FloatAnimationState(0f)
    }

    // The effect only exists while the latest event is ON_RESUME, so Compose cancels the loop once
    // another event arrives and starts it again from full opacity on the next resume.
    if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
        // Keep fading the indicator in and out while the screen is resumed
        LaunchedEffect(alphaAnimate) {
            // The first pass starts fully visible and fades out over 1000 ms. Each later cycle
            // fades in over 1000 ms, is pinned to exactly 1, then fades out again, so one blink
            // takes about 2 seconds.
            alphaAnimate.snapTo(1f)
            alphaAnimate.animateTo(0f, 1000L, fps = 30)

            while (true) {
                alphaAnimate.animateTo(1f, 1000L, fps = 30)
                alphaAnimate.snapTo(1f)
                alphaAnimate.animateTo(0f, 1000L, fps = 30)
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // Setting alpha on the layer fades the image and the text together as one unit.
                alpha = alphaAnimate.value
            },
        contentAlignment = Alignment.TopStart
    ) {
        val image = ImageVector.vectorResource(id = res)
        Column(
            modifier = modifier.onSizeChanged {
                // Publishes the column's laid-out size in dp so code holding the state holder can
                // read how much space the indicator takes.
                stateHolder.width.value = it.width.toDp(density)
                stateHolder.height.value = it.height.toDp(density)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (image != null) {
                Image(
                    imageVector = image,
                    contentDescription = "RG이미지",
                    modifier = Modifier
                        .width(image.defaultWidth * scale)
                        .height(image.defaultHeight * scale),
                    contentScale = ContentScale.Inside,
                )

                Spacer(modifier = Modifier.height(2.dp))
            }

            val isNight = stateHolder.isNight.value
            // Day and night swap fill and outline colours: black text with a 5.dp white stroke by
            // day, and white text with a black stroke at night.
            StrokeText(
                text = DistanceFormatter.distanceToKmText(remainDistance),
                textStyle = navi_32B.copy(fontFamily = pretendardFamily),
                color = if (isNight) NaviColors.navi_white else NaviColors.navi_black,
                height = 35.dp * scale,
                stroke = TextStroke(if (isNight) NaviColors.navi_black else NaviColors.navi_white, 5.dp),
            )
        }
    }
}
