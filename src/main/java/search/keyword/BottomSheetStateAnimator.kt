/*
 * Moves the scaffold's bottom sheet to a requested SheetValue, then tells the controller about
 * that value. Because run suspends on the sheet call, the controller hears about the value only
 * after that call returns.
 */
package search.keyword

import android.content.Context
import app.dialog2.isPortrait
import app.ui.scaffold.NaviScaffoldState
import app.ui.scaffold.SheetValue
import home.search.bottomsheet.SearchResultBottomSheetController

internal class BottomSheetStateAnimator(
        private val value: SheetValue,
        private val scaffoldState: NaviScaffoldState,
        private val context: Context,
        private val controller: SearchResultBottomSheetController
) {
    suspend fun run() {
        when (value) {
            // Half expansion takes the orientation from the context at the moment run executes.
            SheetValue.Half_expanded -> scaffoldState.bottomSheetState.expandHalf(context.isPortrait())
            SheetValue.Expanded -> scaffoldState.bottomSheetState.expand()
            SheetValue.Collapsed -> scaffoldState.bottomSheetState.collapse()
            else -> {}
        }
        // Reached for every value, including those the when leaves untouched.
        controller.handleBottomSheetStateChanged(value)
    }
}
