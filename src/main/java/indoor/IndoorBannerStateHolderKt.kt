/*
 * Creates an IndoorBannerStateHolder once per composition slot and returns that same instance on
 * every recomposition.
 */
package indoor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.parking.state3.ParkingPassState

@Composable
fun rememberIndoorBannerStateHolder(
    uiModel: State<ParkingPassState>,
    isNight: State<Boolean>,
    type: State<DriveUIModel.Type2>,
): IndoorBannerStateHolder {
    // Has no keys, so the first State objects passed stay in use; later arguments are not picked
    // up unless the slot leaves the composition.
    return remember {
        IndoorBannerStateHolder(
            uiModel = uiModel,
            isNight = isNight,
            type = type
        )
    }
}
