/*
 * Keeps composable lambdas as single shared instances. One is a main screen fed with mock state
 * and no-op callbacks; the others are list items that each wrap one layout.
 */
package app.electro.pass

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PassMainScreenSingletons {
    // Main screen filled with mock data
    val mockMainScreen: @Composable () -> Unit = {
        BriteRioMainScreen(
            BriteRioMainViewModel.BriteRioMainUiState().mockData,
            clickRegister = {},
            showStationDetail = {},
            finish = {}
        )
    }

    /**
     * Typed as an extension on LazyItemScope, so it can be passed directly as lazy list item
     * content.
     */
    val titleItem: @Composable LazyItemScope.() -> Unit = {
        TitleLayout()
    }

    val contentItem: @Composable LazyItemScope.() -> Unit = {
        ContentLayout()
    }

    val infoItem: @Composable LazyItemScope.() -> Unit = {
        InfoLayout()
    }
}
