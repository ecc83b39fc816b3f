package indoor

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.parking.state3.ParkingPassState

class IndoorBannerStateHolder(
    uiModel: State<ParkingPassState>,
    val isNight: State<Boolean>,
    private val type: State<DriveUIModel.Type2>
) {

    // Shown only in indoor parking while no parking pass is held
    val visible = derivedStateOf {
        // Copied to a local so the Data check can smart-cast; State.value is a getter and cannot
        // be smart-cast.
        val passState = uiModel.value
        // Any state other than Data, such as while loading, keeps the banner hidden.
        type.value is DriveUIModel.Type2.Indoor.IndoorParking && passState is ParkingPassState.Data && !passState.parkingPass
    }

}
