/*
 * Draws a horizontal stepped slider made of a track card, tick marks with labels, and a round
 * thumb drawn on a canvas. The caller passes in the value, and a StepScale built from the steps
 * turns that value into a Dp offset. That offset places the thumb and the point where the
 * unselected track colour starts. Pointer positions go the other way: they are turned back into
 * values through the same StepScale and sent out through the callbacks. The thumb moves only when
 * the caller passes a new value back in.
 */
package electro.main.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ElectroMainSlider(
    modifier: Modifier,
    value: Float,
    thumbInfo: ThumbInfo,
    trackInfo: TrackInfo,
    indicatorInfo: IndicatorInfo,
    steps: List<Step>, // Step list containing the discrete map of Value & Label
    onValueChange: (Float, Step) -> Unit = { _, _ -> }, // Triggered on press
    onValueChangeFinished: (Float) -> Unit = {}, // Triggered on drag start
    onDragging: (Float) -> Unit, // Triggered while dragging
    onDragCancel: (Step) -> Unit = {}, // Hook when drag cancels
    onDragEnd: (Step) -> Unit = {}, // Hook when drag ends
) {
    BoxWithConstraints(modifier = Modifier.wrapContentHeight().then(modifier)) {
        // Maps step values to thumb positions
        val stepScale = remember(steps, thumbInfo.radius, maxWidth) {
            // The usable width excludes the thumb diameter
            StepScale(steps = steps, maxWidth = maxWidth - (thumbInfo.radius * 2))
        }
        // Keyed on value, so the offset is recomputed from the caller's value on each change;
        // gestures never write this state, so a caller that ignores the callbacks leaves the thumb
        // in place.
        val xOffset = remember(steps, value, stepScale) { mutableStateOf(stepScale.normalizeToDp(value)) }

        // Track Backgrounds
        Card(
            modifier = Modifier.fillMaxWidth().height(trackInfo.height).align(Alignment.Center),
            shape = trackInfo.shape,
            border = trackInfo.border,
            elevation = 0.dp,
        ) {
            // The brush fills the whole card, and the unselected track drawn next covers it from
            // the thumb centre to the right, so the brush shows only to the left of the thumb.
            SelectedSliderTrack(brush = trackInfo.selectedTrackBrush)
            UnSelectedSliderTrack(
                offset = xOffset.value,
                radius = thumbInfo.radius,
                color = trackInfo.unSelectedTrackColor,
            )
        }
        // When the thumb is taller than the track, the indicator is pushed lower: with radius 12dp
        // and track height 8dp, 24 > 8, so y = 8 + (12 - 4) = 16dp; otherwise y is just the track
        // height.
        val indicatorHeight = if ((thumbInfo.radius * 2f) > trackInfo.height) {
            trackInfo.height + (thumbInfo.radius - (trackInfo.height / 2f))
        } else {
            trackInfo.height
        }
        DefaultIndicator(
            y = indicatorHeight,
            steps = steps,
            radius = thumbInfo.radius,
            indicatorInfo = indicatorInfo,
            stepScale = stepScale,
        )
        SliderThumb(
            offset = xOffset.value,
            radius = thumbInfo.radius,
            color = thumbInfo.color,
            strokeColor = thumbInfo.strokeColor,
            onTap = { position ->
                // Converts the pressed position to a value and reports it with the nearest step
                val newNormalValue = stepScale.normalizeToValue(position)
                onValueChange(newNormalValue, stepScale.findNearStep(newNormalValue))
            },
            onDragStart = { position ->
                onValueChangeFinished(stepScale.normalizeToValue(position))
            },
            onDrag = { position -> onDragging(stepScale.normalizeToValue(position)) },
            onDragCancel = { onDragCancel(stepScale.findNearStep(value)) },
            onDragEnd = {
                onDragEnd(stepScale.findNearStep(value))
            }
        )
    }
}

@Composable
private fun DefaultIndicator(
    y: Dp,
    steps: List<Step>,
    radius: Dp,
    indicatorInfo: IndicatorInfo,
    stepScale: StepScale,
) {
    // Mark positions are computed once per steps list and scale.
    val dp = remember(steps, stepScale) {
        // Each pair holds the Dp offset of a step's value and the text shown for that step.
        mutableStateOf(steps.map { Pair(stepScale.normalizeToDp(it.value), it.displayValue) })
    }
    Column(
        modifier = Modifier.fillMaxWidth().offset(y = y),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The horizontal padding by radius matches the thumb canvas padding, so a tick at offset x
        // lines up with the thumb centre at the same offset.
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = radius), contentAlignment = Alignment.TopStart) {
            dp.value.forEach {
                Spacer(
                    Modifier.width(1.dp).height(8.dp)
                        .offset(x = it.first)
                        .background(Color.Gray),
                )
            }
        }
        // This box has no padding, so each label starts one radius to the left of its tick: with
        // radius 12dp, a step at offset 0 has its tick at 12dp and its label starting at 0.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            dp.value.forEach {
                Text(
                    text = it.second,
                    modifier = Modifier.offset(x = it.first),
                    color = indicatorInfo.textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = indicatorInfo.textStyle
                )
            }
        }
    }
}

@Composable
private fun SelectedSliderTrack(
    brush: Brush,
) {
    Spacer(Modifier.fillMaxSize().background(brush))
}

@Composable
private fun UnSelectedSliderTrack(
    offset: Dp,
    radius: Dp,
    color: Color,
) {
    // Adding radius turns the canvas-relative offset into a track position: with offset 50dp and
    // radius 12dp the grey starts at 62dp, under the thumb centre.
    Spacer(Modifier.offset(x = offset + radius).fillMaxSize().background(color))
}

@Composable
private fun SliderThumb(
    offset: Dp,
    radius: Dp,
    color: Color,
    strokeColor: Color,
    onTap: (Dp) -> Unit,
    onDragStart: (Dp) -> Unit,
    onDrag: (Dp) -> Unit,
    onDragCancel: () -> Unit,
    onDragEnd: () -> Unit,
) {
    // pointerInput(Unit) never restarts its gesture coroutines, so each callback is read through
    // updated state to reach the newest lambda instead of the one captured on first composition.
    val onTap = rememberUpdatedState(onTap)
    val onDragStart = rememberUpdatedState(onDragStart)
    val onDrag = rememberUpdatedState(onDrag)
    val onDragCancel = rememberUpdatedState(onDragCancel)
    val onDragEnd = rememberUpdatedState(onDragEnd)

    // Reported positions are relative to this padded canvas, so x = 0 is the leftmost thumb
    // centre, and the usable width is the full width minus two radii, the same width given to
    // StepScale.
    Canvas(
        modifier = Modifier
            .padding(horizontal = radius)
            .fillMaxWidth()
            .height(radius * 2)
            .pointerInput(Unit) {
                // onPress fires on every pointer down, including one that then becomes a drag, so
                // onValueChange can run just before the drag callbacks.
                detectTapGestures(onPress = { onTap.value.invoke(it.x.toDp()) })
            }
            .pointerInput(Unit) {
                detectHorizontalDragGestures(
                    onDragStart = { onDragStart.value.invoke(it.x.toDp()) },
                    onDragEnd = { onDragEnd.value.invoke() },
                    onDragCancel = { onDragCancel.value.invoke() },
                    onHorizontalDrag = { change, _ ->
                        onDrag.value.invoke(change.position.x.toDp())
                    }
                )
            }
    ) {
        // drawCircle with no radius uses half the smaller canvas dimension; the height is radius *
        // 2, so the circle's radius equals the thumb radius.
        drawCircle(color = color, center = Offset(x = offset.toPx(), y = center.y))
        drawCircle(
            color = strokeColor,
            center = Offset(x = offset.toPx(), y = center.y),
            style = Stroke(width = 1.dp.toPx())
        )
    }
}
