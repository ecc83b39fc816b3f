package parking.garrivex.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FoldableLayoutLambdas {
    val lambda1: @Composable () -> Unit = { Text("content") }

    /**
     * Passes lambda1 as the body, so both lambdas show the same text.
     */
    val lambda2: @Composable () -> Unit = {
        FoldableLayout(title = "타이틀", lambda1)
    }
}
