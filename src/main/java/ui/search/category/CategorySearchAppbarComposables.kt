package ui.search.category

import androidx.compose.runtime.Composable

// Composable lambdas used by the category search app bar.
@Suppress("ObjectPropertyName", "ObjectPropertyNaming")
internal object CategorySearchAppbarComposables {

    internal var `lambda-1`: @Composable () -> Unit = @Composable {
        // The click action is empty, so tapping this title bar does nothing.
        TitleBar(
            title = "테스트",
            onBackPressed = {}
        )
    }
}
