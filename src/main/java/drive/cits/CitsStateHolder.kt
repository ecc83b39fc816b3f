/*
 * Holds Compose state for the traffic-light view. Width and height start at 0.dp, and visibility
 * is derived from the traffic-light state and the drive type.
 */
package drive.cits

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import app.drive.model.DriveUIModel
import app.navigation.state.TrafficLightState

class CitsStateHolder(
    val uiModel: State<TrafficLightState>,
    private val type: State<DriveUIModel.Type2>
) {
    internal var width by mutableStateOf(0.dp)

    internal var height by mutableStateOf(0.dp)

    /**
     * Visible only while traffic-light data is present and the type is DriveDefault or
     * DrivePanning; it recomputes when either State changes.
     */
    val visible = derivedStateOf {
        uiModel.value is TrafficLightState.TrafficLightData && (type.value == DriveUIModel.Type2.Drive.DriveDefault || type.value == DriveUIModel.Type2.Drive.DrivePanning)
    }

}
