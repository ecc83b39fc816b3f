/*
 * Holds parking-lot state and night flag for an indoor loading UI that shows while entering a lot.
 */
package indoor

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.navigation6.InOutStatus
import app.parking.state3.ParkingLotState

class IndoorLoadingStateHolder(
    val isNight: State<Boolean>,
    val uiModel: State<ParkingLotState>,
    private val type: State<DriveUIModel.Type2>
) {
    val visible: State<Boolean> = derivedStateOf {
        // Needs the Indoor type, ParkingLotData, and status OUT_TO_IN; any other status or
        // non-data state hides it.
        type.value is DriveUIModel.Type2.Indoor && uiModel.value.let {
            it is ParkingLotState.ParkingLotData && it.indoorInfo.inOutStatus == InOutStatus.OUT_TO_IN
        }
    }
}
