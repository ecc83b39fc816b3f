/*
 * Reacts to changes in the drive screen's state type and runs the start and end of route guidance.
 * Each state-type change can fire the guide-start event, clear CCTV selection and section markers,
 * and re-run a search when the guide view returns. Other flows are combined with the state type
 * into single tuples. Starting guidance applies route options before switching state and playing
 * the start sound; finishing shows a dialog and schedules guide-line cleanup.
 */
package drive.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.drive.feedback.SoundType
import app.drive.feedback.ToastMessage
import app.drive.log.AppsFlyerEvent
import app.blackbox.DriveEvent
import app.drive.model.DriveUIModel
import app.drive.model.isGuideDefault
import app.drive.model.isGuidePanning
import app.guide.model.RouteAvoidType
import app.navi.route.Quadruple
import app.navigation.state.SearchState
import app.route2.DriveInfo
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.runningReduce
import kotlinx.coroutines.launch

class DriveViewModel : ViewModel() {

    /**
     * runningReduce passes the first emission through unchanged, then gets the previous and new
     * type; returning newType keeps the accumulator at the last type, so each check compares
     * consecutive states.
     */
    private fun stateTypeChanges() = stateType.runningReduce { oldType, newType ->
        if (oldType != newType && newType is DriveUIModel.StateType.Guide.Default) {
            driveEvent.emit(DriveEvent.GuideStarted)
        }
        if (oldType != newType) {
            val mapSetting = mapUiState.value.invoke()?.mapSetting?.invoke()
            if (mapSetting != null && mapSetting.onCCTV) {
                mapController.clearCctvSelected()
            }
        }
        // Because && binds tighter than ||, any emission after SectionDetail clears markers, while
        // SectionSummary clears them only on an actual change.
        if (oldType is DriveUIModel.StateType.Guide.SectionDetail ||
            oldType is DriveUIModel.StateType.Guide.SectionSummary && newType != oldType
        ) {
            mapController.clearSectionMarkers()
        }
        if (oldType != newType && (isGuideDefault(newType) || isGuidePanning(newType))) {
            val searchState = searchController.data.value
            if (searchState is SearchState.Result) {
                // Re-run the selected search shortly after the guide screen comes back.
                viewModelScope.launch {
                    delay(700L)
                    requestSearch(searchState.selectedSearchType)
                }
            }
        }
        val guideState = navigationState.guideState.name
        logger.sendLog("old type = $oldType, new type = $newType, guideState = $guideState")
        newType
    }

    private fun stateWithLocations() =
        combine(stateType, startLocation, goalLocation) { type, start, goal ->
            Triple(type, start, goal)
        }

    /**
     * The route result is destructured into routes and routeInfo, so any change in the three
     * sources emits one Quadruple.
     */
    private fun stateWithRoutes() =
        combine(stateType, routeResult, alternativeRoutes) { type, (routes, routeInfo), alternatives ->
            Quadruple(type, routes, routeInfo, alternatives)
        }

    private fun guidanceWithGuideLine() =
        combine(currentGuidance, isGuideLineVisible) { guidance, visible ->
            guidance to visible
        }

    fun startGuide(driveInfo: DriveInfo, routeAvoids: Set<RouteAvoidType>) {
        viewModelScope.launch {
            // A null trip or priority throws here, ending the coroutine before any option is
            // applied.
            val trip = driveInfo.trip!!
            val priority = driveInfo.priority!!
            applyRouteOption(trip, priority, routeAvoids)
            // Sound setup runs alongside the state switch; awaiting it first means the start sound
            // plays only after initialization finishes.
            val soundReady = async { soundPlayer.initialize() }
            setStateType(DriveUIModel.StateType.Guide.Default)
            soundReady.await()
            soundPlayer.playSound(SoundType.GUIDE_START)
            if (routeAvoids.contains(RouteAvoidType.RouteAvoidSZone)) {
                showToast(ToastMessage.SZoneAvoided)
            }
            sendNaviPageView(routeAvoids, priority)
            logger.sendAppsFlyer(AppsFlyerEvent.DriveStart)
        }
    }

    fun onGuideFinished() {
        finishDialogController.show(
            onConfirm = { toastController.showToast(ToastMessage.GuideFinished) },
            onDismiss = {},
        )
        // Hide the guide line if the guide is still finished after five minutes.
        viewModelScope.launch {
            delay(300000L)
            // The state is read after the delay, so a guide restarted meanwhile keeps its line.
            if (stateType.value is DriveUIModel.StateType.Finished) {
                isGuideLineVisible.value = false
                mapController.clearGuideLine()
            }
        }
    }
}
