/*
 * Turns each ScreenAction2 effect from the drive screen into a UI side effect: a sheet animation,
 * navigation, a dial intent, a CCTV timer, a report capture or a widget refresh. Sheet and timer
 * work is launched on the given scope, with a fresh action built around the shared panel states
 * for each effect. Navigation, dialing, capture and the widget refresh run inline. Expansion and
 * vertical id changes go back to the caller through the two callbacks.
 */
package navi.drive.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.torravan.ApiContainer
import app.drive.map.MapScreenController
import app.drive.model.ScreenAction2
import app.guidance.image.UiMode
import app.navigation.ScreenNavigator
import app.webview.WebViewMode
import drive.viewmodel.DriveViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density

class HomeEffectHandler(
    private val scope: CoroutineScope,
    private val screenNavigator: ScreenNavigator,
    private val activity: AppCompatActivity,
    private val context: Context,
    private val drivePanelStates: DrivePanelStates,
    private val onExpandedChanged: (Boolean) -> Unit,
    private val onVerticalIdChanged: (String) -> Unit,
    private val driveViewModel: DriveViewModel,
    private val mapController: MapScreenController,
    private val apiContainer: ApiContainer,
    private val uiModeState: State<UiMode>,
    private val density: Density
) {
    /**
     * Needs a coroutine caller. The animated branches launch separate children of scope, so
     * effects that arrive back to back can animate at the same time rather than in order.
     */
    suspend fun handle(effect: ScreenAction2) {
        when (effect) {
            is ScreenAction2.ScrollRgToFirst -> {
                scope.launch {
                    AnimateRgToFirst(drivePanelStates, uiModeState)()
                }
            }
            is ScreenAction2.GoneBottomScreen -> {
                scope.launch {
                    HideEstimateSheet(drivePanelStates)()
                }
            }
            is ScreenAction2.CollapseBottomScreen -> {
                scope.launch {
                    CollapseEstimateSheet(drivePanelStates)()
                }
            }
            is ScreenAction2.ExpandBottomScreen -> {
                scope.launch {
                    ExpandEstimateSheet(drivePanelStates)()
                }
            }
            is ScreenAction2.ShowBottomCoachMark -> {
                scope.launch {
                    SlideEstimateSheetOffset(density, drivePanelStates)()
                }
            }
            is ScreenAction2.ShowWebView ->
                screenNavigator.moveNaviWebViewScreen(
                    context = activity,
                    naviWebViewType = WebViewMode.BROWSER_FULL,
                    title = null,
                    url = effect.url
                )
            is ScreenAction2.ShowPhoneCall -> {
                try {
                    // The number is appended raw after tel:. ACTION_DIAL only opens the dialer
                    // with the number filled in, so no call permission is needed.
                    val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${effect.tel}"))
                    context.startActivity(dialIntent)
                } catch (_: Exception) {
                    // Failures to open the dialer are ignored
                }
            }
            is ScreenAction2.StartCCTVTimer -> {
                // The timer starts only while the CCTV panel is visible; a false or null
                // visibility drops the effect.
                if (drivePanelStates.cctvStateHolder.isVisible.value == true) {
                    scope.launch {
                        StartCctvTimer(drivePanelStates, driveViewModel)()
                    }
                }
            }
            is ScreenAction2.FinishDrive -> onExpandedChanged(false)
            is ScreenAction2.FinishWithChargerVertical -> {
                onVerticalIdChanged(effect.verticalId)
            }
            is ScreenAction2.TakeReport -> {
                // takeCapture is called directly on the handler's coroutine, not launched on
                // scope.
                takeCapture(activity, driveViewModel, mapController, apiContainer)
            }
            is ScreenAction2.GoSafety -> { }
            is ScreenAction2.RefreshHomeWidget -> {
                // The refresh runs in the caller's coroutine and gets the plain context rather
                // than the activity.
                apiContainer.homeWidgetApi.refreshHomeWidget(context)
            }
        }
    }
}
