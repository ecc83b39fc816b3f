/*
 * Holds one shared composable lambda that shows a SnackbarHost driven by the SnackbarHostState its
 * caller passes in.
 */
package vertical.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState

object CommonBottomSheetLambdas {
    internal val lambda1: @Composable (SnackbarHostState) -> Unit =
        @Composable { snackbarHostState: SnackbarHostState ->
            SnackbarHost(hostState = snackbarHostState)
        }
}
