/*
 * Creates an IndoorSearchBtnStateHolder once and keeps it across recompositions. Because remember
 * takes no keys, State objects passed on later calls are ignored.
 */
package indoor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.parking.state3.InOutStatusState

@Composable
fun rememberIndoorSearchBtnStateHolder(
    isNight: State<Boolean>,
    uiModel: State<InOutStatusState>,
    type: State<DriveUIModel.Type2>,
) = remember {
    IndoorSearchBtnStateHolder(isNight, uiModel, type)
}
