/*
 * Builds a CheckInPopupState inside remember so one instance survives recompositions at the call
 * site.
 */
package checkin2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.drive.model.DriveUIModel
import androidx.compose.ui.geometry.Size
import routing.result.RouteResult

@Composable
fun rememberCheckInPopupStateHolder(
    uiModel: State<RouteResult>,
    type: State<DriveUIModel.Type2>,
    isPortrait: State<Boolean>,
    screenSize: State<Size>,
    isNight: State<Boolean>,
    isMelneNoOn: State<Boolean>,
): CheckInPopupState {
    // With no keys, later arguments are ignored; updates arrive only through the captured State
    // objects.
    return remember {
        CheckInPopupState(uiModel, type, isPortrait, screenSize, isNight, isMelneNoOn)
    }
}
