/*
 * Shows a Lottie loading animation from a raw resource, centred both ways inside a Column sized by
 * the caller's modifier.
 */
package paymentmethod.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import app.resources2.RawResources
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
internal fun LoadingSection(modifier: Modifier = Modifier.Companion) {
    // The composition stays null while the raw resource is parsed, so the animation draws nothing
    // until it arrives.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(
            RawResources.t_loading,
        ),
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With Int.MAX_VALUE iterations, the animation keeps repeating for as long as this section
        // stays on screen.
        LottieAnimation(
            composition = composition,
            iterations = Int.Companion.MAX_VALUE
        )
    }
}
