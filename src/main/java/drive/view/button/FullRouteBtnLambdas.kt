package drive.view.button

import androidx.compose.runtime.Composable

/**
 * Both lambdas render the button disabled, differing only in the selected state.
 */
object FullRouteBtnLambdas {
    @JvmField
    val `lambda$1`: @Composable () -> Unit = {
        FullRouteBtnContent(isSelected = false, isEnabled = false)
    }

    @JvmField
    val `lambda$2`: @Composable () -> Unit = {
        FullRouteBtnContent(isSelected = true, isEnabled = false)
    }
}
