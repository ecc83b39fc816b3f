/*
 * Keeps two composable lambdas for the trend radius slider in a singleton object. One draws a 24dp
 * slider thumb in the theme's primary color, and the other shows the radius slider set to a value
 * of 3000.
 */
package home.trend.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.slider.CustomSliderDefaults

/**
 * TrendRadiusProgress 컴포저블의 람다 캐싱
 * 컴포저블 람다를 싱글톤으로 보관
 */
internal object TrendRadiusProgressLambdas {

    // Slider의 Thumb 람다
    val lambda1: @Composable (Int) -> Unit = @Composable { sliderValue ->
        CustomSliderDefaults.Thumb(
            text = "",
            color = MaterialTheme.colors.primary,
            size = 24.dp,
        )
    }

    // TrendRadiusSlider 호출
    val lambda2: @Composable () -> Unit = @Composable {
        // onValueChanged is empty, so value changes are not passed anywhere. The padding comes
        // before fillMaxWidth, so the 12dp side insets sit outside the filled width.
        TrendRadiusSlider(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, bottom = 16.dp)
                .fillMaxWidth(),
            radiusValue = 3000,
            onValueChanged = { },
        )
    }
}
