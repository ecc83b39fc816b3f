/*
 * Creates one CompassStateHolder for this point in the composition; later recompositions reuse it
 * and ignore any new State arguments.
 */
package drive.view.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel

@Composable
fun rememberCompassStateHolder(
    isNight: State<Boolean>,
    isLowVision: State<Boolean>,
    type: State<DriveUIModel.Type2>,
    angle: State<Float>,
): CompassStateHolder = remember { CompassStateHolder(isNight, isLowVision, angle, type) }
