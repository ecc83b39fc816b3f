/*
 * Turns each requested SheetValue into a coroutine that runs a BottomSheetStateAnimator. This lets
 * a plain, non-suspending callback drive the suspending sheet moves.
 */
package search.keyword

import android.content.Context
import app.ui.scaffold.NaviScaffoldState
import app.ui.scaffold.SheetValue
import home.search.bottomsheet.SearchResultBottomSheetController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BottomSheetStateCollector(
        private val scope: CoroutineScope,
        private val scaffoldState: NaviScaffoldState,
        private val context: Context,
        private val controller: SearchResultBottomSheetController
) : (SheetValue) -> Unit {
    override fun invoke(value: SheetValue) {
        // Every call starts its own job in the given scope; earlier jobs are not cancelled or
        // awaited here.
        scope.launch {
            BottomSheetStateAnimator(value, scaffoldState, context, controller).run()
        }
    }
}
