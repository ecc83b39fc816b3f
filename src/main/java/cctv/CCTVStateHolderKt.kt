/*
 * Creates a CCTVStateHolder once per call site and keeps it across recompositions.
 */
package cctv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import app.poi.model.CctvData
import app.confirmdialog.UrlVideoPlayerStateHolder
import app.confirmdialog.rememberUrlVideoPlayerStateHolder
import app.drive.model.DriveUIModel.Type2
import navi.drive.view.DriveProgressTimer
import navi.drive.view.rememberTimerStateHolder

@Composable
fun rememberCCTVStateHolder(
    uiModel: State<CctvData>,
    type: State<Type2>,
    isPortrait: State<Boolean>,
    screenSize: State<Size>,
    urlVideoPlayerStateHolder: UrlVideoPlayerStateHolder = rememberUrlVideoPlayerStateHolder(),
    timerState: DriveProgressTimer = rememberTimerStateHolder(),
): CCTVStateHolder {
    // remember has no keys, so the holder keeps the first State objects and holders it received.
    // Later instances are ignored, but value changes inside the same States still flow through.
    return remember {
        CCTVStateHolder(
            type, isPortrait, screenSize, uiModel, urlVideoPlayerStateHolder, timerState
        )
    }
}
