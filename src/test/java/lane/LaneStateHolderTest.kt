package lane

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import app.drive.model.DriveUIModel
import app.navigation.model.LaneGroup
import app.state2.CodeState
import app.state2.LaneState
import org.junit.Assert.assertEquals
import org.junit.Test

// The drive screen shows the lane panel or the Hi-Pass panel only in the default driving mode, and
// lanes before Hi-Pass.
class LaneStateHolderTest {

    private fun holder(lane: LaneState, hipass: CodeState, type: DriveUIModel.Type2) = LaneStateHolder(
        mutableStateOf(lane), mutableStateOf(hipass), mutableStateOf(type),
        mutableStateOf(true), mutableStateOf(Size(1080f, 1920f)), mutableStateOf(false)
    ).visibleType.value

    private val lanes = LaneState.Lane2(LaneGroup(emptyList(), 300))
    private val hipass = CodeState.Codes(listOf(1))
    private val driving = DriveUIModel.Type2.Drive.DriveDefault

    @Test
    fun lanesComeBeforeHipassAndNeitherLeavesNone() {
        assertEquals(LaneStateHolder.VisibleType.LANE, holder(lanes, hipass, driving))
        assertEquals(LaneStateHolder.VisibleType.HiPASS, holder(LaneState.EmptyLane, hipass, driving))
        assertEquals(LaneStateHolder.VisibleType.NONE, holder(LaneState.EmptyLane, CodeState.EmptyCodes, driving))
    }

    @Test
    fun anyModeButDefaultDrivingHidesBoth() {
        assertEquals(LaneStateHolder.VisibleType.NONE, holder(lanes, hipass, DriveUIModel.Type2.Drive.DrivePanning))
    }

    @Test
    fun theShownPanelFollowsTheLaneState() {
        val laneState = mutableStateOf<LaneState>(LaneState.EmptyLane)
        val holder = LaneStateHolder(laneState, mutableStateOf(CodeState.EmptyCodes), mutableStateOf(driving),
            mutableStateOf(true), mutableStateOf(Size(1080f, 1920f)), mutableStateOf(false))
        assertEquals(LaneStateHolder.VisibleType.NONE, holder.visibleType.value)
        laneState.value = lanes
        assertEquals(LaneStateHolder.VisibleType.LANE, holder.visibleType.value)
    }
}
