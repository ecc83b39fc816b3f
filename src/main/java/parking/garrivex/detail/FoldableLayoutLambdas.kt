package parking.garrivex.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FoldableLayoutLambdas {
    val body: @Composable () -> Unit = { Text("content") }

    /**
     * Passes body as the layout's content, so both lambdas show the same text.
     */
    val foldableLayout: @Composable () -> Unit = {
        FoldableLayout(title = "타이틀", body)
    }
}
