package app.ui.scaffold

import androidx.compose.runtime.Composable
import l2.SnackbarHost
import l2.s2_2

/**
 * 用以暂存一些 @Composable 的 Lambda
 */
object LockableScaffoldLambdas {
    /**
     * 用于构建 SnackbarHost
     */
    internal val SnackbarHostLambda:@Composable (s2_2) -> Unit = { state ->
        SnackbarHost(hostState = state)
    }
}
