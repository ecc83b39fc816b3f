package ui.compose.screen

import androidx.compose.runtime.Composable

/**
 * Fixed composable lambdas, created once as object vals and reused. 2 and 3 render
 * CustomMsgDialogPreview, 5 and 6 render DialogPreview, and 1 and 4 draw nothing.
 */
object DialogSingletons {
    // Start lambda 1 of 6
    internal val lambda1: @Composable () -> Unit = {
    }
    // End lambda 1 of 6

    // Start lambda 2 of 6
    internal val lambda2: @Composable () -> Unit = {
        CustomMsgDialogPreview()
    }
    // End lambda 2 of 6

    // Start lambda 3 of 6
    internal val lambda3: @Composable () -> Unit = {
        CustomMsgDialogPreview()
    }
    // End lambda 3 of 6

    // Start lambda 4 of 6
    internal val lambda4: @Composable () -> Unit = {
    }
    // End lambda 4 of 6

    // Start lambda 5 of 6
    internal val lambda5: @Composable () -> Unit = {
        DialogPreview()
    }
    // End lambda 5 of 6

    // Start lambda 6 of 6
    internal val lambda6: @Composable () -> Unit = {
        DialogPreview()
    }
    // End lambda 6 of 6
}
