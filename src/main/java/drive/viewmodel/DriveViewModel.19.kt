/*
 * Turns upstream flows into the small values the drive screen needs. Each private map helper turns
 * one source flow into a Boolean, a goal or a position, and combineRoutes joins the display state
 * with the primary and secondary route lists. The constructor passes its parameters on to
 * BaseDrivingViewModel, except the cache manager and tracker, which stay here. The insurance view
 * model and the media presenter come lazily from Koin. Ending drive tracking runs as a coroutine
 * in viewModelScope.
 */
package drive.viewmodel

import androidx.lifecycle.viewModelScope
import app.blackbox.MelneNoViewModel
import app.display.DisplayState
import app.drive.model.DriveUIModel
import app.geo.NPCoordKatec
import app.guidance.image.UiMode
import app.navi.route.AppResult
import app.route2.NpRoute
import app.route2.NppPoi
import app.search.state.PoiSearchState
import app.tracking.DriveTracker
import app.vertical.VerticalMelneNoApplyResult
import app.vertical.isMelneNoApplyOk
import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.MediaPlayerPresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DriveViewModel(
    private val navigationStateCacheManager: NavigationStateCacheManager,
    private val driveTracker: DriveTracker,
    signalFlowUseCase: DriveSignalFlowUseCase,
    uiSettings: DriveUISettings,
    routeActionHandler: DriveRouteActionHandler,
    resolveCurtainDrivingState: (DriveUIModel) -> IsDrivingUIState,
) : BaseDrivingViewModel<DriveUIModel, DriveAction>(
    signalFlowUseCase = signalFlowUseCase,
    uiSettings = uiSettings,
    routeActionHandler = routeActionHandler,
    resolveCurtainDrivingState = resolveCurtainDrivingState,
), KoinComponent {

    /**
     * by inject() resolves the instance on first access, not at construction, so the Koin
     * definition only has to exist by the time the property is first read.
     */
    private val melneNoViewModel: MelneNoViewModel by inject()

    private val mediaPlayerPresenter: MediaPlayerPresenter by inject()

    private fun mapIsCompact(uiModeFlow: Flow<UiMode>): Flow<Boolean> =
        uiModeFlow.map { it == UiMode.COMPACT }

    private fun mapIsNight(displayStateFlow: Flow<DisplayState>): Flow<Boolean> =
        displayStateFlow.map { it.isNight }

    // Every emission re-reads the goal of the current trip.
    private fun mapGoal(resultFlow: Flow<AppResult>): Flow<NppPoi?> =
        resultFlow.map { _ -> navigationStateCacheManager.trip?.goal }

    private fun mapMelneNoApplyOk(resultFlow: Flow<VerticalMelneNoApplyResult>): Flow<Boolean> =
        resultFlow.map { isMelneNoApplyOk(it) }

    // Position of the selected POI, or null when no detail list is shown.
    private fun mapSelectedPoiPos(searchStateFlow: Flow<PoiSearchState>): Flow<NPCoordKatec?> =
        searchStateFlow.map { state ->
            val detail = state as? PoiSearchState.Detail
            // getOrNull keeps an out-of-range selectIndex from throwing. For example, selectIndex
            // 3 on a two-item detail list yields null, as does any non-Detail state.
            detail?.poiDetailList?.getOrNull(detail.selectIndex)?.poi?.pos
        }

    /**
     * combine emits nothing until all three flows have emitted once. After that it re-emits the
     * latest triple whenever any one of them changes. A null secondary list passes through
     * unchanged.
     */
    private fun combineRoutes(
        displayFlow: Flow<DisplayState.Active>,
        routeListFlow: Flow<List<NpRoute>>,
        secondaryRouteListFlow: Flow<List<NpRoute>?>,
    ): Flow<Triple<DisplayState.Active, List<NpRoute>, List<NpRoute>?>> =
        combine(displayFlow, routeListFlow, secondaryRouteListFlow) { active, routes, secondaryRoutes ->
            Triple(active, routes, secondaryRoutes)
        }

    private fun endTrackingDrive() {
        // Launching in viewModelScope ties the call to this view model's lifetime. If the view
        // model is cleared before the call finishes, the coroutine is cancelled.
        viewModelScope.launch {
            driveTracker.endTrackingDrive()
        }
    }
}
