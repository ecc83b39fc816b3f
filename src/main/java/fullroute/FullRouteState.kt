/*
 * Bundles the screen's observed State inputs with both list scroll states, and derives a
 * visibility flag plus a mutable list size that views read through listSize.
 */
package fullroute

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import app.drive.model.DriveUIModel.Type2
import app.routes.RouteTabState
import app.theme.ThemeType

/**
該当画面のUI状態を保持・管理するクラス
画面に渡される引数のstateは、このクラスではなくcomposable関数にて生成され直接渡される
そのため、rememberFullRouteStateHolder内で毎回新規インスタンスがnewされるのを抑制するためにstate変数の群はここに共存する
*/
class FullRouteState(
    val uiModel: State<RouteTabState>,
    private val stateType: State<Type2>,
    private val isPortrait: State<Boolean>,
    private val screenSize: State<Size>,
    private val isLowVision: State<Boolean>,
    val isMelneNoOn: State<Boolean>,
    val themeType: State<ThemeType>,

    internal val portraitListState: LazyListState,
    internal val landscapeListState: LazyGridState,
) {
    /**
     * Starts at zero until a caller writes a measured size, and listSize exposes the same object
     * read-only.
     */
    internal val _listSize = mutableStateOf(IntSize.Zero)
    val listSize: State<IntSize> = _listSize

    /**
    同画面の表示/非表示判定を制御するプロパティ
    */
    val isVisible = derivedStateOf {
        // Recomputes only when the uiModel or stateType values change. Both conditions must hold,
        // so any non-data tab state hides the screen whatever the type.
        uiModel.value is RouteTabState.RouteTabData && stateType.value == Type2.Drive.DriveFullRoute
    }
}
