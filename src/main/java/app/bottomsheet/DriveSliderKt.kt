/*
 * Draws a horizontal slider whose position is mapped through a StepScale built from the given
 * steps, and forwards taps and drags as scale values or nearest steps. DriveSlider measures the
 * available width and builds the scale over that width minus one thumb diameter. It derives the
 * thumb offset in Dp from `value` and layers a Card track under a Canvas thumb. SliderThumb turns
 * pointer positions into Dp offsets on that same inset width. DriveSlider's lambdas convert those
 * offsets back through the scale before calling the caller's callbacks.
 */
package app.bottomsheet

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

@Composable
fun DriveSlider(
    modifier: Modifier,
    value: Float,
    thumbInfo: ThumbStyle,
    trackInfo: TrackInfo,
    steps: List<Step2>,
    onStepChange: (stepValue: Float, step: Step2) -> Unit = { _, _ -> },
    onValueChange: (value: Float) -> Unit = {},
    onDragging: (value: Float) -> Unit,
    onStepSelected: (Step2) -> Unit = {},
    onStepReleased: (Step2) -> Unit = {},
    enabled: Boolean = true,
) {

    BoxWithConstraints(modifier = modifier) {

        // The scale spans maxWidth less twice the radius, so with a 300dp box and a 12dp radius it
        // covers 276dp, which is the same width as the padded track and thumb canvas.
        val stepScale = remember(steps, thumbInfo.radius, maxWidth) {
            StepScale(steps, maxWidth - thumbInfo.radius * 2)
        }

        // This is recomputed whenever the caller passes a new value, so the thumb shows the
        // caller's value and is never moved by gestures directly.
        val thumbValue = remember(steps, value, maxWidth) {
            mutableStateOf(stepScale.normalizeToDp(value))
        }

        // The horizontal padding of one radius keeps the track's left edge at offset zero of the
        // scale, so thumb and fill stay aligned.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(trackInfo.height)
                .padding(horizontal = thumbInfo.radius, vertical = 0.dp)
                .align(Alignment.Center),
            shape = trackInfo.shape,
            border = trackInfo.border,
            elevation = 0.dp
        ) {

            // The brush fills the whole track, and the unselected layer drawn next covers
            // everything to the right of the thumb, leaving only the left part showing the brush.
            SelectedSliderTrack(trackInfo.selectedTrackBrush)
            // Shifting this layer right by the thumb offset uncovers exactly the span from the
            // track start to the thumb.
            UnSelectedSliderTrack(thumbValue.value, trackInfo.unSelectedTrackColor)
        }

        // The cancel and end callbacks take no position and use DriveSlider's current `value`
        // parameter, so the reported step comes from whatever value the caller last supplied, not
        // from the final pointer position.
        SliderThumb(
            value = thumbValue.value,
            radius = thumbInfo.radius,
            color = thumbInfo.color,
            strokeColor = thumbInfo.strokeColor,
            strokeWidth = thumbInfo.strokeWidth,
            onTap = { value ->
                stepScale.normalizeToValue(value)
                    .also { newValue ->
                        val step = stepScale.findNearStep(newValue)
                        onStepChange(newValue, step)
                    }
            },
            onDragStart = { value ->
                onValueChange(stepScale.normalizeToValue(value))
            },
            onDrag = { value ->
                onDragging(stepScale.normalizeToValue(value))
            },
            onDragCancel = { onStepSelected(stepScale.findNearStep(value)) },
            onDragEnd = { onStepReleased(stepScale.findNearStep(value)) },
            enabled = enabled
        )
    }
}

@Composable
private fun SelectedSliderTrack(
    borderBrush: Brush,
) {
    Spacer(
        modifier = Modifier
            .fillMaxSize()
            .background(borderBrush)
    )
}


@Composable
private fun UnSelectedSliderTrack(
    thumbValue: Dp,
    color: Color
) {
    // The offset moves the full-size layer without resizing it, so its left edge sits at the
    // thumb.
    Spacer(
        modifier = Modifier
            .fillMaxSize()
            .offset { IntOffset(thumbValue.roundToPx(), 0) }
            .background(color)
    )
}

/**
 * Pointer modifiers come before the padding, so gesture coordinates include the inset while
 * drawing coordinates do not.
 */
@Composable
private fun SliderThumb(
    value: Dp,
    radius: Dp,
    color: Color,
    strokeColor: Color,
    strokeWidth: Dp,
    onTap: (Dp) -> Unit,
    onDragStart: (Dp) -> Unit,
    onDrag: (Dp) -> Unit,
    onDragCancel: () -> Unit,
    onDragEnd: () -> Unit,
    enabled: Boolean
) {
    // pointer handlers are keyed only on enabled, so they read the latest callbacks
    val currentOnTap by rememberUpdatedState(onTap)
    val currentOnDragStart by rememberUpdatedState(onDragStart)
    val currentOnDrag by rememberUpdatedState(onDrag)
    val currentOnDragCancel by rememberUpdatedState(onDragCancel)
    val currentOnDragEnd by rememberUpdatedState(onDragEnd)

    // Both circles use drawCircle's default radius, half the smaller canvas dimension, which is
    // the thumb radius here because the height is twice it. The stroke is drawn over the fill.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(radius * 2)
            .pointerInput(enabled) {
                // The tap detector stays installed when disabled and only skips the callback.
                // Subtracting the radius maps a tap at x = 12dp with a 12dp radius to offset 0dp.
                detectTapGestures {
                    if (enabled) currentOnTap(it.x.toDp() - radius)
                }
            }
            .pointerInput(enabled) {
                // Drag detection is only started while enabled, and the enabled key restarts it on
                // change. Each move reports the absolute pointer position, not dragAmount.
                if (enabled)
                    detectHorizontalDragGestures(
                        onDragStart = { currentOnDragStart(it.x.toDp() - radius) },
                        onDragEnd = { currentOnDragEnd() },
                        onDragCancel = { currentOnDragCancel() }
                    ) { change, dragAmount ->
                        currentOnDrag(change.position.x.toDp() - radius)
                    }
            }
            .padding(horizontal = radius, vertical = 0.dp)
    ) {

        // background circle
        drawCircle(
            color = color,
            center = Offset(value.toPx(), center.y)
        )
        // stroke circle
        drawCircle(
            color = strokeColor,
            center = Offset(value.toPx(), center.y),
            style = Stroke(width = strokeWidth.toPx())
        )
    }
}
