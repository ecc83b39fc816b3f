/*
 * Creates a FullRouteState once per composition position, handing it the caller's State objects
 * and scroll states. Updating those States stays with the caller.
 */
package fullroute

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import app.drive.model.DriveUIModel.Type2
import app.routes.RouteTabState
import app.theme.ThemeType

/**
画面のUI状態を保持する[FullRouteState]を一度だけ生成して記憶する
*/
@Composable
fun rememberFullRouteStateHolder(
    uiModel: State<RouteTabState>,
    stateType: State<Type2>,
    isPortrait: State<Boolean>,
    screenSize: State<Size>,
    isLowVision: State<Boolean>,
    isMelneNoOn: State<Boolean>,
    themeType: State<ThemeType>,
    portraitListState: LazyListState = rememberLazyListState(),
    landscapeListState: LazyGridState = rememberLazyGridState(),
): FullRouteState {
    // remember has no keys, so the instance keeps the State objects it captured in the first
    // composition. Passing different State instances later has no effect, although changes to
    // their values still show through.
    return remember {
        FullRouteState(
            uiModel,
            stateType,
            isPortrait,
            screenSize,
            isLowVision,
            isMelneNoOn,
            themeType,
            portraitListState,
            landscapeListState
        )
    }
}
