/*
 * Creates one LaneStateHolder per call site with remember and no keys. Later recompositions that
 * pass different State objects keep the first holder. New values inside the original State objects
 * still reach it, because the holder reads them lazily.
 */
package lane

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import app.drive.model.DriveUIModel
import app.state2.CodeState
import app.state2.LaneState

@Composable
fun rememberLaneStateHolder(
    laneUIModel: State<LaneState>,
    hipassUIModel: State<CodeState>,
    stateType: State<DriveUIModel.Type2>,
    isPortrait: State<Boolean>,
    screenSize: State<Size>,
    isLowVision: State<Boolean>,
) = remember {
    LaneStateHolder(laneUIModel, hipassUIModel, stateType, isPortrait, screenSize, isLowVision)
}
