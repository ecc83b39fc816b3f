/*
 * Builds a SignStateHolder once for this composition position and keeps the same instance across
 * recompositions.
 */
package navi.drive.sign

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import app.drive.fin.FinUIModel
import app.drive.model.DriveUIModel
import app.drive.sign.SignStyle

@Composable
fun rememberSignStateHolder(
    uiModel: State<SignStyle>,
    finUIModel: State<FinUIModel>,
    stateType: State<DriveUIModel.Type2>,
    isLowVision: State<Boolean>,
    isPortrait: State<Boolean>,
    screenSize: State<Size>,
): SignStateHolder {
    // With no keys, the holder keeps the State objects from the first call, so later calls passing
    // different State instances do not replace it.
    return remember {
        SignStateHolder(
            uiModel = uiModel,
            stateType = stateType,
            isPortrait = isPortrait,
            finUIModel = finUIModel,
            isLowVision = isLowVision,
            screenSize = screenSize
        )
    }
}
