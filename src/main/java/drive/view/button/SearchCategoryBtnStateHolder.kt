/*
 * Creates a SearchCategoryBtnState once per composition slot and keeps it across recompositions.
 */
package drive.view.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.navigation.state.SearchState

@Composable
fun rememberSearchCategoryBtnStateHolder(
    uiModel: State<SearchState>,
    isNight: State<Boolean>,
    isCompact: State<Boolean>,
    isLowVision: State<Boolean>,
    isExpandHighway: State<Boolean>,
    type: State<DriveUIModel.Type2>,
): SearchCategoryBtnState {
    // remember has no keys, so later calls that pass other State objects still get the first
    // instance.
    return remember {
        SearchCategoryBtnState(uiModel, isNight, isCompact, isLowVision, isExpandHighway, type)
    }
}
