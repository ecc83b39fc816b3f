/*
 * Holds three fixed composable lambdas, one per recall screen state: loading, the recall list
 * built from RecallState.mockData with no-op callbacks, and the error screen with no-op actions.
 */
package app.recall

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.compose.screen.LoadingDialogScreen

internal object RecallComposableSingletons {
    // 1. 로딩 상태
    val lambda1: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The full-size, center-aligned Box puts the loading dialog in the middle of the whole
            // available area.
            LoadingDialogScreen()
        }
    }

    // 2. 데이터 로드 성공 상태
    val lambda2: @Composable () -> Unit = {
        RecallScreen(
            state = RecallState.mockData,
            onItemClick = {},
            onRetry = {},
            onBack = {}
        )
    }

    // 3. 에러 상태
    val lambda3: @Composable () -> Unit = {
        RecallErrorScreen({}, {})
    }
}
