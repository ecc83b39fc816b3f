/*
 * Renders a search-radius slider whose positions 100, 400 and 700 stand for 1, 3 and 5 km, while
 * every other position stands for 10 km; two lookup functions convert between position and radius.
 * TrendRadiusSlider keeps the slider position in local state, seeded from the incoming radius.
 * Dragging the slider and tapping a label both update that state and send the converted radius to
 * the caller. A private row of ticks and labels and a preview are also defined.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package home.trend.content

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.TDesignTheme
import app.design.typography.neutral3
import app.design.typography.primary1
import app.design.typography.robotoFamily
import compose.slider.CustomSlider
import compose.slider.CustomSliderDefaults

@Composable
fun TrendRadiusSlider(modifier: Modifier, radiusValue: Int, onValueChanged: (Int) -> Unit) {
    // State is remembered without a key, so a later change to radiusValue from the caller does not
    // move the slider. Only the two callbacks below change it.
    var indicatorValue by remember { mutableIntStateOf(radiusToSliderValue(radiusValue)) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The indicator label shows the mapped radius divided by 1000 with integer division, so
        // position 400 reads 3km and position 100 reads 1km.
        CustomSlider(
            value = indicatorValue.toFloat(),
            onValueChange = remember(onValueChanged) {
                {
                        // The float is cut to an Int before both uses. Any position other than
                        // exactly 100, 400 or 700 reports 10000, so a drag that stops at 250 sends
                        // 10000 metres.
                        newValue: Float ->
                    indicatorValue = newValue.toInt()
                    onValueChanged(sliderValueToRadius(newValue.toInt()))
                }
            },
            modifier = Modifier.fillMaxWidth(),
            range = 100f..1000f,
            steps = 300,
            showIndicator = true,
            thumb = {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .background(color = primary1, shape = CircleShape),
                )
            },
            indicator = { value ->
                val indicatorText = "${sliderValueToRadius(value) / 1000}km"
                val color = if (indicatorValue == value) {
                    // Highlighted when this label's position equals the current slider position,
                    // for example after a tap on it.
                    primary1
                } else {
                    neutral3
                }
                val textStyle = TextStyle(
                    fontFamily = robotoFamily,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    color = color,
                    lineHeight = 20.sp,
                )
                CustomSliderDefaults.Indicator(
                    text = indicatorText,
                    Modifier
                        .padding(start = if (value == 100) 24.dp else 0.dp, end = if (value == 1000) 32.dp else 0.dp)
                        .clickable(
                            onClick = remember(value, onValueChanged) {
                                {
                                    // The round trip maps 100, 400, 700 and 1000 back to
                                    // themselves: 100 goes to 1000 m and back to 100, and 1000
                                    // goes to 10000 m and back to 1000. Any other value, such as
                                    // 250, lands on 1000.
                                    indicatorValue = radiusToSliderValue(sliderValueToRadius(value))
                                    onValueChanged(sliderValueToRadius(value))
                                }
                            },
                        ),
                    style = textStyle,
                )
            },
        )
    }
}

/**
 * Draws a row of 1 dp by 8 dp gray ticks inside horizontalPadding, with a row of labels below it,
 * each shifted right by its computed x offset. The whole column is moved down by offsetY.
 */
@Composable
private fun DefaultIndicator(
    offsetY: Dp,
    indicators: List<Step>,
    horizontalPadding: Dp,
    indicatorStyle: IndicatorInfo,
    scale: StepScale,
) {
    // Horizontal position of each indicator paired with its label
    val positions = remember(indicators) {
        // The offsets are remembered by indicators alone, so a new scale passed with the same list
        // keeps the old offsets. The state holder is never reassigned here.
        mutableStateOf(indicators.map { scale.normalizeToDp(it.value) to it.displayValue })
    }
    Column(modifier = Modifier.fillMaxWidth().offset(y = offsetY)) {
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding)) {
            positions.value.forEachIndexed { _, pair ->
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .height(8.dp)
                        .offset(x = pair.first)
                        .background(Color.Gray),
                )
            }
        }
        // Labels reuse the tick offsets, but this row has no horizontal padding.
        Box(modifier = Modifier.fillMaxWidth()) {
            positions.value.forEachIndexed { _, pair ->
                Text(
                    text = pair.second,
                    modifier = Modifier.offset(x = pair.first),
                    color = indicatorStyle.textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = indicatorStyle.textStyle,
                )
            }
        }
    }
}

// Maps a search radius in meters to its slider position
private fun radiusToSliderValue(radiusValue: Int): Int = when (radiusValue) {
    // Radii other than 3000, 5000 and 10000, including 1000, fall to the left end at 100.
    3000 -> 400
    5000 -> 700
    10000 -> 1000
    else -> 100
}

// Maps a slider position back to a search radius in meters
private fun sliderValueToRadius(indicatorValue: Int): Int = when (indicatorValue) {
    // Only these three positions map to smaller radii. Position 1000 and every position in
    // between, such as 250 or 850, give 10000.
    400 -> 3000
    700 -> 5000
    100 -> 1000
    else -> 10000
}

@Composable
@Preview(showBackground = true)
fun ParkingCostFilterContentPreview() = TDesignTheme {
    // A radius of 3000 m starts the preview thumb at position 400, with the 3km label highlighted.
    TrendRadiusSlider(modifier = Modifier, radiusValue = 3000, onValueChanged = {})
}
