package drive.viewmodel

import androidx.lifecycle.viewModelScope
import app.drive.model.DriveUIModel.Type2
import app.drive.model.isDefault
import app.drive.model.isPanning
import app.navigation.state.SearchState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handles one change of the drive screen's state. It returns the new state, which becomes the
 * previous state of the next change.
 */
internal object GuideStateChangeHandler {
    operator fun invoke(viewModel: DriveViewModel, prevType: Type2, newType: Type2): Type2 {
        // Back on the default or panning map, the selected around search runs again shortly after.
        if (prevType != newType && (newType.isDefault() || newType.isPanning())) {
            val searchState = viewModel.searchCategoryController.data.value
            if (searchState is SearchState.Filled) {
                viewModel.viewModelScope.launch {
                    delay(700L)
                    viewModel.requestAroundSearchThrottled(searchState.selectedSearchType)
                }
            }
        }
        // Leaving the section info clears the section marker that selectSectionInfoItem set.
        if (prevType is Type2.Drive.DriveSectionInfo && newType != prevType) {
            viewModel.mapController.clearSectionMarkers()
        }
        return newType
    }
}
