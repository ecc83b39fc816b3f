/*
 * Wraps three Compose states and derives from them whether the indoor parking guide is shown.
 * isNight, uiModel and type are exposed unchanged, and visible recomputes whenever the type or
 * uiModel value it reads changes.
 */
package indoor

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.navigation6.InOutStatus
import app.parking.state3.IndoorInfoState

class IndoorParkingGuideStateHolder(
    isNight: State<Boolean>,
    uiModel: State<IndoorInfoState>,
    type: State<DriveUIModel.Type2>,
) {
    val type = type
    val uiModel: State<IndoorInfoState> = uiModel
    /**
     * Example: type IndoorPanning with a Data state whose status is INDOOR gives true, while
     * IndoorDefault with any non-Data state gives false.
     */
    val visible = derivedStateOf {
        // Any state other than Data, or a missing status, counts as UNKNOWN and hides the guide.
        val inOutStatus = (uiModel.value as? IndoorInfoState.Data)?.indoorInfo?.inOutStatus ?: InOutStatus.UNKNOWN
        (type.value == DriveUIModel.Type2.Indoor.IndoorDefault ||
         type.value == DriveUIModel.Type2.Indoor.IndoorPanning)&&
        inOutStatus == InOutStatus.INDOOR
    }
    val isNight: State<Boolean> = isNight
}
