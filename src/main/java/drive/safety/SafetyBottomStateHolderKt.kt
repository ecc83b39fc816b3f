/*
 * Creates a SafetyBottomStateHolder once per call site in the composition and keeps it across
 * recompositions.
 */
package drive.safety

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel.Type2
import app.progress.SafetyBottomUIModel

@Composable
fun rememberSafetyBottomStateHolder(
    uiModel: State<SafetyBottomUIModel>,
    type: State<Type2>,
    isPortrait: State<Boolean>,
    isNightMode: State<Boolean>,
    isLowVision: State<Boolean>,
): SafetyBottomStateHolder {
    // remember has no keys, so State objects passed on later calls are ignored; the holder keeps
    // the first ones, whose values still update.
    return remember {
        SafetyBottomStateHolder(
            uiModel,
            type,
            isPortrait,
            isNightMode,
            isLowVision,
        )
    }
}
