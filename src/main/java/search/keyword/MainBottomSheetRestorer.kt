package search.keyword

import androidx.compose.runtime.DisposableEffectResult as Disposable2
import home.search.bottomsheet.SearchResultBottomSheetController

internal class MainBottomSheetRestorer(
        private val controller: SearchResultBottomSheetController
) : Disposable2 {
    /**
     * Disposal makes the main bottom sheet visible again.
     */
    override fun dispose() {
        controller.changeMainBottomSheetVisibility(true)
    }
}
