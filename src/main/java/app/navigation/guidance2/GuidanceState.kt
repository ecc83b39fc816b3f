/*
 * Models the guidance screen as either a filled state or a single empty state. Because the
 * hierarchy is sealed, a consumer's when expression must handle both branches.
 */
package app.navigation.guidance2

import app.lab.ArrivalDisplayMode
import app.navigation.model.GuideItem
import app.navigation.model.LaneInfo

sealed class GuidanceState {
    /**
     * Times and distances arrive already formatted as strings. The next-step fields and the guide
     * sign are nullable so they can be absent, while the current-step fields are always required.
     */
    data class GuidanceData(
        val timeDisplay: ArrivalDisplayMode,
        val time: String,
        val remainDistance: String,
        val currentRGImageRes: Int,
        val currentRGDistance: String,
        val currentRGName: String,
        val lane: List<LaneInfo>,
        val hipassLane: List<Int>,
        val nextRGImageRes: Int?,
        val nextRGDistance: String?,
        val guideSign: GuideItem?,
        val currentSpeed: Int,
        val isFlip: Boolean,
        val isOrientationLocked: Boolean,
        val useAutoRotate: Boolean
    ) : GuidanceState()
    /**
     * A single shared instance with no fields. As a data object, its toString prints "GuidanceEmpty".
     */
    data object GuidanceEmpty : GuidanceState()
}
