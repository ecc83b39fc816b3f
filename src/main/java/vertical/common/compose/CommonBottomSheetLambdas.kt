package vertical.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState as s2_2

object CommonBottomSheetLambdas {
    /**
     * Shared single instance; it only forwards the given state to SnackbarHost.
     */
    internal val lambda1: @Composable (s2_2) -> Unit =
        @Composable { snackbarHostState: s2_2 ->
            SnackbarHost(hostState = snackbarHostState)
        }
}
