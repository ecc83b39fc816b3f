/*
 * Acts as the cleanup of a Compose DisposableEffect. When the effect leaves composition or
 * restarts, it makes the main bottom sheet visible again.
 */
package search.keyword

import androidx.compose.runtime.DisposableEffectResult
import home.search.bottomsheet.SearchResultBottomSheetController

internal class MainBottomSheetRestorer(
        private val controller: SearchResultBottomSheetController
) : DisposableEffectResult {
    override fun dispose() {
        controller.changeMainBottomSheetVisibility(true)
    }
}
