/*
 * Decides which driving overlay, lane guidance or Hi-Pass, should be visible, and holds that
 * overlay's measured size and screen position. visibleType is derived state, so it recomputes on
 * its own whenever stateType, laneUIModel or hipassUIModel changes. The width, height and offset
 * values start at zero and are written by code outside this class.
 */
package lane

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import app.drive.model.DriveUIModel
import app.state2.CodeState
import app.state2.LaneState

class LaneStateHolder(
    val laneUIModel: State<LaneState>,
    val hipassUIModel: State<CodeState>,
    private val stateType: State<DriveUIModel.Type2>,
    private val isPortrait: State<Boolean>,
    private val screenSize: State<Size>,
    val isLowVision: State<Boolean>,
) {
    /**
     * The possible results of visibleType. NONE means neither overlay is drawn.
     */
    enum class VisibleType {
        LANE,
        HiPASS,
        NONE
    }

    // Only shown in the default driving state; lane guidance takes precedence over Hi-Pass.
    val visibleType = derivedStateOf {
        // For example, any stateType other than DriveDefault gives NONE, even when Lane2 data is
        // present.
        if (stateType.value != DriveUIModel.Type2.Drive.DriveDefault)
            VisibleType.NONE
        else if (laneUIModel.value is LaneState.Lane2)
            VisibleType.LANE
        else if (hipassUIModel.value is CodeState.Codes)
            VisibleType.HiPASS
        else VisibleType.NONE
    }

    /**
     * Stays 0.dp until something assigns a measured width, as does height below.
     */
    val width = mutableStateOf(0.dp)
    val height = mutableStateOf(0.dp)
    /**
     * The overlay's position relative to the screen, which starts at Offset.Zero.
     */
    val offsetOfScreen = mutableStateOf(Offset.Zero)
}
