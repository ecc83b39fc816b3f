package vertical.common.compose

import androidx.compose.runtime.Composable
import l2.SnackbarHost
import l2.s2_2

object CommonBottomSheetLambdas {
    /**
     * Shared single instance; it only forwards the given state to SnackbarHost.
     */
    internal val lambda1: @Composable (s2_2) -> Unit =
        @Composable { snackbarHostState: s2_2 ->
            SnackbarHost(hostState = snackbarHostState)
        }
}
