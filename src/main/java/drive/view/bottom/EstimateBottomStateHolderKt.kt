/*
 * Creates an EstimateBottomStateHolder once per composition position and keeps it across
 * recompositions.
 */
package drive.view.bottom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import app.bottomsheet.BottomSheetState
import app.bottomsheet.rememberDriveBottomSheetState
import app.confirmdialog.UrlPlayerStateHolder
import app.confirmdialog.rememberUrlVideoPlayerStateHolder
import app.drive.model.DriveUIModel.Type2 as DriveGuidanceState
import app.progress.BottomProgressState

/**
 * remember has no keys, so the holder keeps the State objects and defaults from the first call;
 * passing other State instances later has no effect, while changes to their values still reach the
 * holder. The sheet and player holders default to their own remembered instances.
 */
@Composable
fun rememberEstimateBottomStateHolder(
    uiModel: State<BottomProgressState>,
    stateType: State<DriveGuidanceState>,
    isCompact: State<Boolean>,
    
    isLowVision: State<Boolean>,
    isNightMode: State<Boolean>,
    
    isExpandJc: State<Boolean>,
    screenSize: State<Size>,
    isPortrait: State<Boolean>,
    
    bottomSheetState: BottomSheetState = rememberDriveBottomSheetState(),
    urlPlayerStateHolder: UrlPlayerStateHolder = rememberUrlVideoPlayerStateHolder(),
    
    
) = remember {
    // isExpandJc becomes isShowJc, so while it is true isVisible is false.
    EstimateBottomStateHolder(
        uiModel = uiModel,
        bottomSheetState = bottomSheetState,
        urlPlayerStateHolder = urlPlayerStateHolder,
        isLowVision = isLowVision,
        isNightMode = isNightMode,
        isShowJc = isExpandJc,
        stateType = stateType,
        screenSize = screenSize,
        isPortrait = isPortrait,
        isCompact = isCompact,
    )
}
