/*
 * Turns a center-direction update into one Guidance value and publishes it through a read-only
 * state flow. fetchData checks the center-guidance setting first. buildCenterState then looks up
 * the direction image and applies the distance limits, returning Empty whenever a check fails.
 * setType and setOrientation do nothing here.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.guidance.image.RgImage
import app.guidance.image.RgImage.Companion.directionRgImage
import app.navi.settings4.NaviSettingManager
import app.navigation.model.NPCenterDirection
import app.navigation5.Guidance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class CenterGuidanceViewModel(
    private val settingBridge: NaviSettingManager
) : GuideBaseViewModel() {
    private val mutableState = MutableStateFlow<Guidance>(Guidance.Empty)
    val data = mutableState.asStateFlow()

    override fun setType(type: DriveUIModel.Type2) {}

    override fun setOrientation(isPortrait: Boolean) {}

    private fun buildCenterState(centerDirection: NPCenterDirection): Guidance {
        val resource = centerDirection.rgCode.directionRgImage() ?: return Guidance.Empty
        // Highway maneuvers pass at 550 or less, other maneuvers at 350 or less. For example, a
        // remaining distance of 400 passes on a highway and gives Empty off it.
        if (centerDirection.isHighway) {
            if (centerDirection.remainDistance > 550) return Guidance.Empty
        } else {
            if (centerDirection.remainDistance > 350) return Guidance.Empty
        }

        // A zero or negative distance also gives Empty, so Distance2 is built only for 1 to 350,
        // or 1 to 550 on highways.
        if (centerDirection.remainDistance <= 0) {
            return Guidance.Empty
        }

        return Guidance.Distance2(
            resource,
            centerDirection.remainDistance,
            centerDirection.isHighway
        )
    }

    fun fetchData(centerDirection: NPCenterDirection) {
        if (!settingBridge.useCenterGuidance) {
            mutableState.value = Guidance.Empty
            return
        }
        val centerState = buildCenterState(
            centerDirection = centerDirection
        )
        mutableState.value = centerState
    }
}
