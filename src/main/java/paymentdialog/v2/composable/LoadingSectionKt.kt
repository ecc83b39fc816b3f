/*
 * Shows a Lottie loading animation from a raw resource, looping forever inside a box sized by the
 * caller's modifier.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.resources2.RawResources
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LoadingSection(
    modifier: Modifier = Modifier
) {
    // The composition loads asynchronously, and its value stays null until loading finishes, so
    // the animation draws nothing at first.
    val lottieState =
        rememberLottieComposition(spec = LottieCompositionSpec.RawRes(RawResources.t_loading))

    // The box's TopStart alignment is overridden for this child by its own Center alignment.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        LottieAnimation(
            composition = lottieState.value,
            modifier = Modifier.align(Alignment.Center),
            iterations = LottieConstants.IterateForever
        )
    }
}
