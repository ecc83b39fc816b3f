/*
 * Holds a traffic on/off flag as a StateFlow that starts Empty and becomes Filled once set.
 * setType resets the flag to false for Drive types other than full-route and section-info, and
 * leaves it unchanged for those two and for non-Drive types.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.navigation.state.ActiveState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TrafficStateViewModel() :
    GuideBaseViewModel() {

    private val trafficMutableState = MutableStateFlow<ActiveState>(ActiveState.Empty)
    private val trafficState: StateFlow<ActiveState> = trafficMutableState.asStateFlow()

    val data: StateFlow<ActiveState>
        get() = trafficState

    fun setTraffic(value: Boolean) {
        trafficMutableState.value = ActiveState.Filled(value)
    }

    override fun setOrientation(isPortrait: Boolean) {}

    override fun setType(type: DriveUIModel.Type2) {
        when (type) {
            is DriveUIModel.Type2.Drive.DriveFullRoute -> {}
            is DriveUIModel.Type2.Drive.DriveSectionInfo -> {}
            !is DriveUIModel.Type2.Drive -> {
                return
            }

            else -> {
                setTraffic(false)
            }
        }
    }
}
