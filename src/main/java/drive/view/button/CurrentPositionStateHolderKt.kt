/*
 * Keeps one holder per composition position; remember has no keys, so State objects passed on
 * later recompositions are ignored.
 */
package drive.view.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel

@Composable
fun rememberCurrentPositionStateHolder(
    isLowVision: State<Boolean>,
    type: State<DriveUIModel.Type2>
) = remember { CurrentPositionStateHolder(isLowVision, type) }
