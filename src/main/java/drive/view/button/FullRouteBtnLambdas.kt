package drive.view.button

import androidx.compose.runtime.Composable

/**
 * Both lambdas render the button without low vision, differing only in night mode.
 */
object FullRouteBtnLambdas {
    @JvmField
    val `lambda$1`: @Composable () -> Unit = {
        FullRouteBtnContent(isNight = false, isLowVision = false)
    }

    @JvmField
    val `lambda$2`: @Composable () -> Unit = {
        FullRouteBtnContent(isNight = true, isLowVision = false)
    }
}
