/*
 * Builds the route result screen inside a full-size box. It owns one saveable visibility flag and
 * passes that flag to the bottom sheet and the trip panel. It also sets the result panel, the map
 * overlay and a toast at the bottom centre. Two effects drive side work. One clears the flag two
 * seconds after the button shows. The other sends the measured status bar height to the fragment's
 * trip view.
 */
package app.route.result

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.LaunchedEffect
import app.toast.roundToPx
import app.drive.theme2.statusBarHeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.route.map.TeslaButtonSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment

internal class RouteResultContentComposable(
    private val routeResultFragment: RouteResultFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val fragment = routeResultFragment
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Because this is rememberSaveable with TeslaButtonSaver, the flag survives
            // recreation. It starts as true, so the button shows again only in fresh state.
            val teslaButtonVisible = rememberSaveable(
                saver = TeslaButtonSaver,
                init = TeslaButtonVisibleStateInit
            )
            val teslaButtonUiModelState = fragment.routeResultViewModel.teslaButtonUIModel.collectAsStateWithLifecycle()

            // The effect runs only while both the local flag and the view model's UI model allow
            // the button. When the flag becomes false this branch leaves composition, so the hide
            // runs at most once per showing.
            if (teslaButtonVisible.value && teslaButtonUiModelState.value.isVisible) {
                LaunchedEffect(Unit) {
                    TeslaButtonAutoHideEffect(
                        teslaButtonVisible = teslaButtonVisible
                    )()
                }
            }

            // The current flag value is passed in here, so these panels recompose when the
            // auto-hide clears it.
            fragment.routeMapBottomSheet.setContent(teslaButtonVisible.value)
            fragment.routeTripPanel.setContent(teslaButtonVisible.value)
            fragment.routeResultPanel.setContent()
            fragment.mapOverlayHelper.setContent()
            fragment.RouteResultToast(Modifier.align(Alignment.BottomCenter))

            val statusBarHeightPx = statusBarHeight().roundToPx()
            // The effect is keyed on the pixel height, so it is cancelled and relaunched whenever
            // the status bar height changes. This sends each new value to the trip view.
            LaunchedEffect(statusBarHeightPx) {
                StatusBarHeightEffect(fragment, statusBarHeightPx)()
            }
        }
    }
}
