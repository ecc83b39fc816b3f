/*
 * Supplies the scaffold's bottom-sheet swipe progress on demand, reading the property on every
 * invocation rather than holding a captured value.
 */
package search.keyword

import app.ui.scaffold.NaviScaffoldState
import app.ui.scaffold.SheetValue
import app.ui.scaffold.SwipeProgress

internal class BottomSheetProgressProvider(
        private val scaffoldState: NaviScaffoldState
) : () -> SwipeProgress<SheetValue> {
    override fun invoke() = scaffoldState.bottomSheetState.progress
}
