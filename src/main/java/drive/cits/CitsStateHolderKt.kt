/*
 * Keeps one CitsStateHolder across recompositions; remember has no keys, so State objects passed
 * in later are ignored.
 */
package drive.cits

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import app.navigation.state.TrafficLightState

@Composable
fun rememberCitsStateHolder(
    uiModel: State<TrafficLightState>,
    type: State<DriveUIModel.Type2>
) = remember { CitsStateHolder(uiModel, type) }
