package app.blackbox

import app.navigation.model.BottomInfo
import app.navigation6.GpsTimerData
import app.vertical.VerticalMelneNoApplyResult

/**
 * The drive state that DriveViewModel combines for the insurance view model: the bottom info, the
 * GPS timer, whether the map is panned, and the insurance state.
 */
data class MelneNoDriveState(
    val bottom: Result<BottomInfo>,
    val gpsTimer: GpsTimerData,
    val isPanning: Boolean,
    val insState: VerticalMelneNoApplyResult,
)
