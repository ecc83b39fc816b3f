/*
 * Creates a SearchListStateHolder inside composition and remembers it. Unless the caller passes a
 * sheet state, the drive bottom sheet starts as Gone.
 */
package poi.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.bottomsheet.BottomSheetState
import app.bottomsheet.SheetValue
import app.bottomsheet.rememberDriveBottomSheetState
import app.drive.model.DriveUIModel
import app.search.state.SearchState

/**
 * 검색결과list(근처, 경로&주차) 상태 바텀시트 선언
 */
@Composable
fun rememberSearchListStateHolder(
    uiModel: State<SearchState>,
    isNight: State<Boolean>,
    type: State<DriveUIModel.Type2>,
    driveBottomSheetState: BottomSheetState = rememberDriveBottomSheetState(SheetValue.Gone),
): SearchListStateHolder {
    // No keys are given, so the first holder is kept across recompositions. New values inside the
    // passed State objects still flow through. Passing different State objects or another sheet
    // state later has no effect.
    return remember {
        SearchListStateHolder(
            uiModel = uiModel,
            isNight = isNight,
            driveBottomSheetState = driveBottomSheetState,
            type = type,
        )
    }
}
