@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package compose.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The parts CustomSlider is drawn with: a round thumb, a track filled up to the value, and the
 * texts of the indicator marks and the label.
 */
object CustomSliderDefaults {

    @Composable
    fun Thumb(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = primaryColor,
        size: Dp = 30.dp,
        shape: Shape = CircleShape,
        style: TextStyle = LocalTextStyle.current,
    ) {
        Box(
            modifier = modifier.size(size).clip(shape).background(color),
            contentAlignment = Alignment.Center
        ) {
            if (text.isNotEmpty()) {
                Text(text = text, style = style)
            }
        }
    }

    @Composable
    fun Track(
        sliderState: SliderState,
        modifier: Modifier = Modifier,
        color: Color = primaryColor,
        backgroundColor: Color = trackColor,
        height: Dp = 8.dp,
        shape: Shape = CircleShape,
    ) {
        val range = sliderState.valueRange
        val span = range.endInclusive - range.start
        val fraction = if (span == 0f) 0f else ((sliderState.value - range.start) / span).coerceIn(0f, 1f)
        Box(modifier = modifier.track(height, shape).background(backgroundColor)) {
            Box(
                Modifier.fillMaxWidth(fraction).heightIn(min = height).clip(shape).background(color)
            )
        }
    }

    @Composable
    fun Indicator(
        text: String,
        modifier: Modifier = Modifier,
        style: TextStyle = LocalTextStyle.current,
    ) {
        Text(text = text, modifier = modifier, style = style)
    }

    @Composable
    fun Label(
        text: String,
        modifier: Modifier = Modifier,
        style: TextStyle = LocalTextStyle.current,
    ) {
        Text(text = text, modifier = modifier, style = style)
    }
}
