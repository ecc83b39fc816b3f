/*
 * Draws a slider with an optional value label above it and an optional row of step indicators
 * below it, all arranged by a custom Layout. CustomSlider emits children tagged with
 * SliderLayoutId values. sliderMeasurePolicy measures them, stacks their heights and passes
 * precomputed positions to SliderPlacementBlock. Label and indicator positions use the slider
 * width minus one thumb width, so they follow the span the thumb centre can travel.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package compose.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import app.design.typography.neutral6
import app.design.typography.primary1

val primaryColor = primary1
val trackColor = neutral6
/**
 * Default range; with 0..10 the layout divides the usable width into 10 units.
 */
private val valueRange = 0.0f..10.0f

private val trackHeight = 8.dp
/**
 * Also the default thumb diameter.
 */
private val sliderHeight = 30.dp

@Composable
fun CustomSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    range: ClosedFloatingPointRange<Float> = valueRange,
    steps: Int = 1,
    showIndicator: Boolean = false,
    showLabel: Boolean = false,
    enabled: Boolean = true,
    thumb: @Composable (Int) -> Unit = {
        Box(
            modifier = Modifier.size(sliderHeight).clip(CircleShape).background(primaryColor)
        )
    },
    track: @Composable (SliderState) -> Unit = {
        Box(
            Modifier.progress(it)
                .background(primaryColor)
        )
    },
    indicator: @Composable (Int) -> Unit = {},
    label: @Composable (Int) -> Unit = {}
) {
    // Whole units in the range, used for the Material steps count and as the pixel divisor in the
    // measure policy; 0..10 gives 10.
    val totalSteps = (range.endInclusive - range.start).roundToInt()
    // A step size of 1 means a continuous slider without discrete steps
    val sliderSteps = if (steps == 1) 0 else (totalSteps / steps - 1).coerceAtLeast(0)

    Box(modifier = modifier) {
        Layout(
            content = {
                if (showLabel) {
                    Label(
                        modifier = Modifier.layoutId(SliderLayoutId.LABEL), value = value, content = label
                    )
                }

                Box(Modifier.layoutId(SliderLayoutId.THUMB)) {
                    // Measured only so the policy can read the thumb width.
                    thumb(value.roundToInt())
                }

                Slider(
                    value = value,
                    onValueChange = { onValueChange(it) },
                    modifier = Modifier.fillMaxWidth().layoutId(SliderLayoutId.SLIDER),
                    enabled = enabled,
                    steps = sliderSteps,
                    thumb = { thumb(value.roundToInt()) },
                    track = { track(it) },
                    valueRange = range
                )

                if (showIndicator) {
                    Indicator(
                        modifier = Modifier.layoutId(SliderLayoutId.INDICATOR),
                        range = range,
                        steps = steps,
                        content = indicator
                    )
                }
            },
            measurePolicy = sliderMeasurePolicy(totalSteps, steps, value, range.start)
        )
    }
}

@Composable
private fun Indicator(
    modifier: Modifier = Modifier, range: ClosedFloatingPointRange<Float>, steps: Int, content: @Composable (Int) -> Unit
) {
    // steps must be positive or Kotlin's step throws; 0..10 step 2 emits six indicators, all
    // sharing the INDICATOR id.
    for (i in with(range) { start.roundToInt()..endInclusive.roundToInt() step steps }) {
        Box(modifier = modifier) {
            content(i)
        }
    }
}

@Composable
private fun Label(
    modifier: Modifier = Modifier, value: Float, content: @Composable (Int) -> Unit
) {
    Box(contentAlignment = Alignment.Center, modifier = modifier) {
        content(value.roundToInt())
    }
}

private fun fraction(
    start: Float, end: Float, pos: Float
) = if (end - start == 0f) 0f else ((pos - start) / (end - start)).coerceIn(0f, 1f)

private fun sliderMeasurePolicy(
    totalSteps: Int, steps: Int, value: Float, start: Float
): MeasurePolicy {
    return MeasurePolicy { measurables, constraints ->
        val thumbPlaceable = measurables.first { it.layoutId == SliderLayoutId.THUMB }.measure(constraints)
        val thumbHalfWidth = thumbPlaceable.width / 2
        val indicatorPlaceables = measurables.filter { it.layoutId == SliderLayoutId.INDICATOR }.map { it.measure(constraints) }
        // The tallest indicator sets the row height, or 0 when none are shown.
        val indicatorHeight = indicatorPlaceables.maxByOrNull { it.height }?.height ?: 0
        val sliderPlaceable = measurables.first { it.layoutId == SliderLayoutId.SLIDER }.measure(constraints)
        // Pixel height of the Material slider; shadows the file-level dp value.
        val sliderHeight = sliderPlaceable.height
        val labelPlaceable = measurables.firstOrNull { it.layoutId == SliderLayoutId.LABEL }?.measure(constraints)
        val labelHeight = labelPlaceable?.height ?: 0

        // For width 300 px and a 30 px thumb the usable span is 270 px, so totalSteps 10 gives 27
        // px per unit; value 4 centres the label at 27 * 4 + 15 = 123 px, and steps 2 spaces
        // indicators 54 px apart from 15 px.
        layout(
            width = sliderPlaceable.width,
            height = labelHeight + sliderHeight + indicatorHeight,
            placementBlock = SliderPlacementBlock(
                (thumbHalfWidth.toFloat()),
                labelPlaceable,
                (sliderPlaceable.width - thumbHalfWidth * 2).toFloat() / totalSteps * (value - start) + thumbHalfWidth,
                sliderPlaceable,
                labelHeight,
                indicatorPlaceables,
                sliderHeight,
                (sliderPlaceable.width - thumbHalfWidth * 2).toFloat() / totalSteps * steps
            )
        )
    }
}

@Stable
fun Modifier.progress(sliderState: SliderState, height: Dp = trackHeight, shape: Shape = CircleShape) =
    fillMaxWidth(fraction(sliderState.valueRange.start, sliderState.valueRange.endInclusive, sliderState.value)).heightIn(min = height)
        .clip(shape)

@Stable
fun Modifier.track(height: Dp = trackHeight, shape: Shape = CircleShape) =
    fillMaxWidth().heightIn(min = height).clip(shape)
