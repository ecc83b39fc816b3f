/*
 * Holds four composable lambdas stored once as object fields, each forwarding to a
 * CustomSliderDefaults function; three pass an Int as its decimal string.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package compose.slider

import androidx.compose.runtime.Composable
import androidx.compose.material3.SliderState

internal object CustomSliderSingletons {
    internal val lambda1: @Composable (Int) -> Unit = { value ->
        CustomSliderDefaults.Thumb(value.toString())
    }
    /**
     * Unlike the other three, this one passes the slider state through as is.
     */
    internal val lambda2: @Composable (SliderState) -> Unit = { sliderState ->
        CustomSliderDefaults.Track(sliderState)
    }
    internal val lambda3: @Composable (Int) -> Unit = { value ->
        CustomSliderDefaults.Indicator(value.toString())
    }

    internal val lambda4: @Composable (Int) -> Unit = { value ->
        CustomSliderDefaults.Label(value.toString())
    }
}
