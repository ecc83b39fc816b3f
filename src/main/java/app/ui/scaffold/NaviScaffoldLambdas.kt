package app.ui.scaffold

import androidx.compose.runtime.Composable
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState

/**
 * 用以暂存一些 @Composable 的 Lambda
 */
object NaviScaffoldLambdas {
    /**
     * 用于构建 SnackbarHost
     */
    internal val SnackbarHostLambda:@Composable (SnackbarHostState) -> Unit = { state ->
        SnackbarHost(hostState = state)
    }
}
