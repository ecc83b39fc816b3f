/*
 * Handles selecting an entity inside a package. It first makes sure the bottom sheet is asked to
 * half-expand, then stores the package index, the entity index and the marker flag in the view
 * model.
 */
package search.keyword

import app.ui.scaffold.NaviScaffoldState
import app.ui.scaffold.SheetValue
import home.search.bottomsheet.SearchBottomSheetViewModel

internal class SelectedIndexUpdater(
        private val scaffoldState: NaviScaffoldState,
        private val bottomSheetViewModel: SearchBottomSheetViewModel,
        private val viewModel: SearchViewModel2
) : (Int, Int, Boolean) -> Unit {
    override fun invoke(packageIndex: Int, entityIndex: Int, fromMapMarker: Boolean) {
        // When the sheet is already half expanded, no change is requested; any other state is
        // asked to move to half expansion.
        if (!scaffoldState.bottomSheetState.isHalfExpanded) {
            bottomSheetViewModel.changeBottomSheetValue(SheetValue.Half_expanded)
        }
        viewModel.updateSelectedIndex(packageIndex, entityIndex, fromMapMarker)
    }
}
