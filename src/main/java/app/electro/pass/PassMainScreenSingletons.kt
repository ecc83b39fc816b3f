package app.electro.pass

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Each lambda is built once here, so every caller gets the same instance on every use.
 */
internal object PassMainScreenSingletons {
    // Main screen filled with mock data
    val lambda1: @Composable () -> Unit = {
        BriteRioMainScreen(
            BriteRioMainViewModel.BriteRioMainUiState().mockData,
            clickRegister = {},
            showStationDetail = {},
            finish = {}
        )
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        TitleLayout()
    }

    val lambda3: @Composable LazyItemScope.() -> Unit = {
        ContentLayout()
    }

    val lambda4: @Composable LazyItemScope.() -> Unit = {
        InfoLayout()
    }
}
