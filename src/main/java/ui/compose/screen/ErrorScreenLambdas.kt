/*
 * Keeps ready-made composable lambdas that show ErrorScreen for a network error and for an unknown
 * error, each once on its own and once inside a full-size Surface. The Surface versions pass the
 * bare lambdas as their content, so each error layout is written only once. Every retry callback
 * here does nothing.
 */
package ui.compose.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ErrorScreenLambdas {
    internal val lambda1: @Composable () -> Unit = {
        ErrorScreen(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            type = ErrorType.NETWORK_ERROR,
            onClickRetry = {},
        )
    }

    /**
     * Surface paints its background behind the same content that lambda1 draws; lambda4 does the
     * same for lambda3.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = lambda1,
        )
    }

    internal val lambda3: @Composable () -> Unit = {
        ErrorScreen(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            type = ErrorType.UNKNOWN_ERROR,
            onClickRetry = {},
        )
    }

    internal val lambda4: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = lambda3,
        )
    }
}
