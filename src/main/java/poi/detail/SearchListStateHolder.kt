/*
 * Holds the search result list's State inputs and its bottom sheet state, and derives whether that
 * list should be shown.
 */
package poi.detail

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.bottomsheet.BottomSheetState
import app.drive.model.DriveUIModel
import app.drive.model.isSearch
import app.search.state.SearchState

class SearchListStateHolder(
    val uiModel: State<SearchState>,
    val isNight: State<Boolean>,
    /** 검색결과list 바텀시트 상태 */
    val driveBottomSheetState: BottomSheetState,
    val type: State<DriveUIModel.Type2>,
) {
    /**
     * Recomputed when uiModel or type changes. It is true only when the search state is Loaded and
     * the type passes isSearch().
     */
    val visible : State<Boolean> = derivedStateOf {
        uiModel.value is SearchState.Loaded && type.value.isSearch()
    }
}
