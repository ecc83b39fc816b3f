/*
 * Runs a single dialog slot for the guidance screen. Each show method builds one DialogState whose
 * callbacks close the dialog and emit a RouteAction, then publishes it through a StateFlow that
 * the UI observes. The show methods launch on viewModelScope and take a shared mutex: if something
 * is already shown, its onHide runs, the slot clears, a 300 ms pause follows, and only then is the
 * new state set. Route requests leave as RouteAction values on a SharedFlow for collectors to act
 * on. Other paths refresh distances in open dialogs as the location changes, turn POI search
 * states into detail sheets, and offer an opposite-side guide once per goal.
 */
package app.blackbox

import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.cruise.DriveGuideLogger
import app.common3.NaviEngine
import app.drive.model.DriveUIModel
import app.drive.model.RemainTime
import app.drive.theme2.AppEnvironment
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.GetGuideStateUseCase
import app.error.ErrorCode
import app.guidance.model.RoadEvent
import app.guide.model.MapSeasonTheme
import app.guide.model.RoadType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.navigation.model.OppositeGuide
import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.route2.NppPoi
import app.route2.RouteOption
import app.search.state.PoiSearchState
import com.brisavik.navi.drive.sdk.domain.model.NPError
import navigation.util.getRemainDist
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * viewModelScope is passed in, so every coroutine launched here, including those started from
 * dialog button callbacks, lives as long as that outside scope.
 */
class OppositeGuideViewModel(
    internal val contextManager: AppEnvironment,
    private val guideStateUseCase: GetGuideStateUseCase,
    internal val viewModelScope: CoroutineScope,
    internal val sdkRepository: NaviEngine,
    internal val getDriveInfoUseCase: GetDriveInfoUseCase
) : GuideBaseViewModel(), KoinComponent {

    /**
     * Guards the hide, wait and set sequence of every show method and every POI search branch. A
     * kotlinx Mutex is not reentrant, so code already running under it that tried to lock it again
     * would suspend forever.
     */
    private val mutex = Mutex()

    // 1. _uiState를 DialogState 타입으로 선언합니다.
    private val _uiState = MutableStateFlow<DialogState>(DialogState.EmptyState)
    /**
     * Module-internal writable handle to the same flow that data exposes; emitSearchEvent writes
     * through it.
     */
    internal val mutableUiState get() = _uiState
    /**
     * Read-only view for the UI. It always holds exactly one DialogState, and EmptyState means
     * nothing is shown.
     */
    val data: StateFlow<DialogState> = _uiState.asStateFlow()

    // 이벤트 채널
    private val _event = MutableSharedFlow<RouteAction>()
    internal val mutableEvents get() = _event
    /**
     * Created with no replay and no extra buffer. Each emit suspends until every current
     * subscriber has taken the value, and a value emitted while nobody collects is lost.
     */
    val event: SharedFlow<RouteAction> = _event.asSharedFlow()

    /**
     * Holds the last type passed to setType and stays null until setType is first called.
     */
    internal val mutableGuideType = MutableStateFlow<DriveUIModel.Type2?>(null)

    /**
     * Goal keys from guideKey for which the opposite-guide dialog was already shown. Entries are
     * only added and checked, never removed here, so a goal is offered that dialog at most once
     * per view model instance.
     */
    private val handledGuideKeys = mutableSetOf<String>()

    /**
     * Resolved lazily from Koin on first use, which is why the class implements KoinComponent.
     */
    private val clickEventSender: DriveGuideLogger by inject()

    internal fun getClickEventSender() = clickEventSender

    /**
     * Returns at once. The work runs on viewModelScope and waits its turn on the mutex inside
     * emitSearchEvent.
     */
    fun handlePoiDetail(searchInfoState: PoiSearchState) {
        viewModelScope.launch {
            // Each search state is shown as its POI detail sheet.
            emitSearchEvent(searchInfoState)
        }
    }

    /**
     * Only the opposite-guide dialog closes on a map interaction; every other dialog stays up.
     */
    fun handleMapAction() {
        if (_uiState.value is DialogState.OppositeGuideState) {
            hide()
        }
    }

    // --- EmptyState ---
    fun hide() {
        // The outgoing state's onHide runs while that state is still the current value, so its
        // cleanup sees the old state. The slot is reset only afterwards.
        _uiState.value.onHide.invoke()
        _uiState.value = DialogState.EmptyState
    }

    // --- ErrorState ---
    fun show(error: NPError, onBack: () -> Unit = {}) {
        // The caller's onBack is wrapped per error code in createErrorState, so it runs after the
        // dialog's own close step.
        viewModelScope.launch {
            mutex.withLock {
                // A visible dialog is closed first and the next one is shown after a short delay.
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    // The pause runs inside the lock, so any show call queued behind this one also
                    // waits it out before its own state appears.
                    delay(300L)
                }
                _uiState.value = createErrorState(error, onBack)
            }
        }
    }

    /**
     * Picks the actions the error dialog offers from the error code. The positional lambdas fill
     * ErrorState's parameters in order, so their roles come from that constructor.
     */
    private fun createErrorState(error: NPError, onBack: () -> Unit): DialogState.ErrorState =
        when (error.code) {
            // These codes get one retry action plus back. emitRetryEvent emits
            // RouteAction.ReRoute, the same value emitRerouteEvent sends.
            ErrorCode.R20410,
            ErrorCode.R20411,
            ErrorCode.R20412,
            ErrorCode.R20413,
            ErrorCode.R20414,
            ErrorCode.R20010,
            ErrorCode.R20014,
            ErrorCode.R20015,
            ErrorCode.R20016,
            ErrorCode.R20417,
            ErrorCode.R20418,
            ErrorCode.R50001 -> DialogState.ErrorState(
                error,
                { viewModelScope.launch { emitRetryEvent() } },
                onBack = {
                    hide()
                    onBack()
                },
            )

            // R20416 offers a reroute action and a finish-drive action that emits CancelRoute.
            ErrorCode.R20416 -> DialogState.ErrorState(
                error,
                { viewModelScope.launch { emitRerouteEvent() } },
                { viewModelScope.launch { emitFinishDriveEvent() } },
                {
                    hide()
                    onBack()
                },
            )

            // R20415 differs from R20416 only in its first action, which is retry instead of
            // reroute, though both end up emitting RouteAction.ReRoute.
            ErrorCode.R20415 -> DialogState.ErrorState(
                error,
                { viewModelScope.launch { emitRetryEvent() } },
                { viewModelScope.launch { emitFinishDriveEvent() } },
                {
                    hide()
                    onBack()
                },
            )

            ErrorCode.R20011,
            ErrorCode.R20012,
            ErrorCode.R20013 -> DialogState.ErrorState(
                error,
                { viewModelScope.launch { emitRerouteEvent() } },
                { viewModelScope.launch { emitRetryEvent() } },
                {
                    // For these three codes, back also ends the drive. Inside one coroutine the
                    // dialog hides, CancelRoute is emitted (which may suspend until subscribers
                    // take it), and only then does the caller's onBack run.
                    viewModelScope.launch {
                        hide()
                        emitFinishDriveEvent()
                        onBack()
                    }
                },
            )

            else -> DialogState.ErrorState(
                error,
                { viewModelScope.launch { emitRetryEvent() } },
                onBack = {
                    hide()
                    onBack()
                },
            )
        }

    // --- GoalChangeState ---
    fun showChangeGoalDialog(
        goal: NppPoi,
        vias: List<NppPoi>?,
        extraClickPositive: (Boolean) -> Unit = {},
        extraClickNegative: () -> Unit = {},
    ) {
        // On positive, the dialog closes, ChangeGoal is emitted in its own coroutine with a null
        // vias list turned into an empty one, and extraClickPositive runs at once without waiting
        // for that emit.
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                // The state receives vias as given, possibly null. Its onBack clears the slot
                // directly instead of calling hide, so the state's onHide is not invoked on back.
                _uiState.value = DialogState.GoalChangeState(
                    vias,
                    onClickPositive = { ignoreYugo ->
                        hide()
                        viewModelScope.launch { emitRouteEvent(goal, vias.orEmpty(), ignoreYugo) }
                        extraClickPositive(ignoreYugo)
                    },
                    onClickNegative = {
                        hide()
                        extraClickNegative()
                    },
                    onBack = { _uiState.value = DialogState.EmptyState },
                )
            }
        }
    }

    // --- RoadEventState ---
    fun showYugoDialog(yugoEvent: RoadEvent, distance: Int?) {
        // distance may be null. While this dialog stays up, updateLocation overwrites it with the
        // live distance to the road event's location.
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                _uiState.value = DialogState.RoadEventState(
                    yugoEvent,
                    distance,
                    {
                        hide()
                        // The action closes the dialog before IgnoreYugo is emitted, so collectors
                        // see the slot already empty.
                        viewModelScope.launch { emitIgnoreYugoEvent() }
                    },
                    { _uiState.value = DialogState.EmptyState },
                )
            }
        }
    }

    // --- TimeOutState ---
    fun showMelneNoTimeOutDialog(type: DriveUIModel.Type2) {
        // Both actions close the dialog first. One emits RestartIns and the other
        // RestartTripByIns.
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                _uiState.value = DialogState.TimeOutState(
                    type,
                    {
                        hide()
                        viewModelScope.launch { emitRetryMelneNoEvent() }
                    },
                    {
                        hide()
                        viewModelScope.launch { emitFinishMelneNoEvent() }
                    },
                    { _uiState.value = DialogState.EmptyState },
                )
            }
        }
    }

    // --- ViaDeleteState ---
    fun showDeleteViaDialog(via: NppPoi, npLocation: NPLocation, address: String?, index: Int) {
        // Without a current guide location the call returns and no dialog is shown.
        val location = sdkRepository.locationGuide?.location ?: return
        val distance = location.distToLocation(npLocation)
        // A negative result from distToLocation also suppresses the dialog; a distance of zero
        // still shows it.
        if (distance < 0) {
            return
        }
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                // Distance and time are captured here and later refreshed by updateLocation, which
                // uses the via's position on the current route rather than npLocation.
                _uiState.value = DialogState.ViaDeleteState(
                    via,
                    address,
                    index,
                    distance,
                    location.timeToLocation(npLocation),
                    { hide() },
                    {
                        hide()
                        // Confirming emits DeleteVia with the index given to this call, so that
                        // index must still match the via when the user confirms.
                        viewModelScope.launch { emitIndexEvent(index) }
                    },
                    { _uiState.value = DialogState.EmptyState },
                )
            }
        }
    }

    // --- ViaPassedState ---
    fun showAddViaWhenPassedDialog(via: NppPoi, location: NPLocation) {
        // Confirming emits AddViaWithLocation with the given location; the overload that takes an
        // index emits AddVia instead.
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                _uiState.value = DialogState.ViaPassedState(
                    {
                        hide()
                        viewModelScope.launch { emitViaLocationEvent(via, location) }
                    },
                    { hide() },
                    { _uiState.value = DialogState.EmptyState },
                )
            }
        }
    }

    // --- IndoorChangeState ---
    fun showChangeIndoorDialog() {
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                _uiState.value = DialogState.IndoorChangeState(
                    {
                        hide()
                        // Both choices close the dialog first. This one emits ChangeIndoor and the
                        // other emits KeepOutdoor.
                        viewModelScope.launch { emitChangeIndoorEvent() }
                    },
                    {
                        hide()
                        viewModelScope.launch { emitKeepOutdoorEvent() }
                    },
                    { _uiState.value = DialogState.EmptyState },
                )
            }
        }
    }

    // --- ChargerState ---
    fun showFinishWithChargerVerticalDialog(verticalId: String) {
        // Confirming emits FinishWithChargerVertical carrying verticalId; the trailing true is a
        // fixed ChargerState constructor argument.
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                _uiState.value = DialogState.ChargerState(
                    {
                        hide()
                        viewModelScope.launch { emitVerticalEvent(verticalId) }
                    },
                    { hide() },
                    { _uiState.value = DialogState.EmptyState },
                    true,
                )
            }
        }
    }

    // --- SeasonalState ---
    fun showSeasonalDialog(type: MapSeasonTheme) {
        // The theme type is only passed to the state for display. Confirming emits
        // ShowSeasonalTheme without it.
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                _uiState.value = DialogState.SeasonalState(
                    type,
                    {
                        hide()
                        viewModelScope.launch { emitSeasonalThemeEvent() }
                    },
                    { hide() },
                    { _uiState.value = DialogState.EmptyState },
                )
            }
        }
    }

    // --- RemoveBeehiveState ---
    fun showRemoveBeehiveDialog(poi: NppPoi, onClickPositive: () -> Unit, onClickNegative: () -> Unit) {
        // No RouteAction is emitted here. Both buttons close the dialog and then call the caller's
        // callbacks directly, and only the POI's location name reaches the state.
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                _uiState.value = DialogState.RemoveBeehiveState(
                    poi.location.name,
                    {
                        hide()
                        onClickPositive()
                    },
                    {
                        hide()
                        onClickNegative()
                    },
                    { _uiState.value = DialogState.EmptyState },
                )
            }
        }
    }

    /**
     * Confirming emits AddVia with the via and this index.
     */
    fun showAddViaWhenPassedDialog(via: NppPoi, index: Int) {
        viewModelScope.launch {
            mutex.withLock {
                if (_uiState.value !is DialogState.EmptyState) {
                    hide()
                    delay(300L)
                }
                _uiState.value = DialogState.ViaPassedState(
                    {
                        hide()
                        viewModelScope.launch { emitPoiEvent(via, index) }
                    },
                    { hide() },
                    { _uiState.value = DialogState.EmptyState },
                )
            }
        }
    }

    /**
     * Called only from showOppositeGuideDialogIfNeeded, inside its try block. id is the guide key,
     * and extraDistance and extraTime arrive already formatted as text.
     */
    private suspend fun showOppositeGuide(
        id: String,
        extraDistance: String,
        extraTime: String,
        routeOption: RouteOption
    ) {
        mutex.withLock {
            // Unlike the other dialogs, an already visible opposite guide is replaced without closing it first.
            if (_uiState.value !is DialogState.OppositeGuideState) {
                // Every other state, including EmptyState, goes through hide and the 300 ms pause
                // before the new state is set.
                hide()
                delay(300L)
            }
            _uiState.value = DialogState.OppositeGuideState(
                id,
                extraDistance,
                extraTime,
                routeOption,
                {
                    // Confirming closes the dialog and emits GoSafety; the second action only
                    // closes it.
                    hide()
                    viewModelScope.launch { goSafety() }
                },
                { hide() },
                { _uiState.value = DialogState.EmptyState },
            )
        }
    }

    // --- RouteAction events ---
    private suspend fun goSafety() {
        _event.emit(RouteAction.GoSafety)
    }

    internal suspend fun emitViaLocationEvent(npPoi: NppPoi, location: NPLocation) {
        _event.emit(RouteAction.AddViaWithLocation(npPoi, location))
    }

    /**
     * vias may be null in this signature, although showChangeGoalDialog always passes a non-null
     * list.
     */
    internal suspend fun emitRouteEvent(goal: NppPoi, vias: List<NppPoi>?, ignoreYugo: Boolean) {
        _event.emit(RouteAction.ChangeGoal(goal, vias, ignoreYugo))
    }

    internal suspend fun emitIndexEvent(index: Int) {
        _event.emit(RouteAction.DeleteVia(index))
    }

    /**
     * Emits the same ReRoute value as emitRetryEvent, so collectors cannot tell a reroute from a
     * retry.
     */
    internal suspend fun emitRerouteEvent() {
        _event.emit(RouteAction.ReRoute)
    }

    internal suspend fun emitFinishDriveEvent() {
        _event.emit(RouteAction.CancelRoute)
    }

    internal suspend fun emitChangeIndoorEvent() {
        _event.emit(RouteAction.ChangeIndoor)
    }

    internal suspend fun emitPoiFromEvent(poiDetail: PoiDetail, from: PoiSearchState.SelectSource) {
        _event.emit(RouteAction.SearchList(poiDetail, from))
    }

    internal suspend fun emitPoiDetailEvent(poiDetail: PoiDetail) {
        _event.emit(RouteAction.DeleteBeehiveForSearchInfo(poiDetail))
    }

    internal suspend fun emitIndexedPoiEvent(index: Int, poiDetail: PoiDetail) {
        _event.emit(RouteAction.OnPageChangedSearchInfo(index, poiDetail))
    }

    internal suspend fun emitKeepOutdoorEvent() {
        _event.emit(RouteAction.KeepOutdoor)
    }

    internal suspend fun emitSearchTypeEvent(type: PoiSearchState.SearchSourceGroup.FuelType) {
        _event.emit(RouteAction.SearchAroundList(type))
    }

    internal suspend fun emitVerticalEvent(verticalId: String) {
        _event.emit(RouteAction.FinishWithChargerVertical(verticalId))
    }

    internal suspend fun emitPoiSelectEvent(poiDetail: PoiDetail) {
        _event.emit(RouteAction.RegisterBeehiveForSearchInfo(poiDetail))
    }

    internal suspend fun emitPoiEvent(npPoi: NppPoi, index: Int? = null) {
        _event.emit(RouteAction.AddVia(npPoi, index))
    }

    internal suspend fun emitRetryMelneNoEvent() {
        _event.emit(RouteAction.RestartIns)
    }

    internal suspend fun emitAvoidEvent(avoid: Set<RouteAvoidType>, priority: RoutePriority) {
        _event.emit(RouteAction.ReRouteWithOption(avoid, priority))
    }

    internal suspend fun emitFinishMelneNoEvent() {
        _event.emit(RouteAction.RestartTripByIns)
    }

    internal suspend fun emitRetryEvent() {
        _event.emit(RouteAction.ReRoute)
    }

    internal suspend fun emitSeasonalThemeEvent() {
        _event.emit(RouteAction.ShowSeasonalTheme)
    }

    internal suspend fun emitIgnoreYugoEvent() {
        _event.emit(RouteAction.IgnoreYugo)
    }

    /**
     * emitRefreshEvent and emitResetSearchEvent both emit ResetSearch.
     */
    internal suspend fun emitRefreshEvent() {
        _event.emit(RouteAction.ResetSearch)
    }

    internal suspend fun emitPoiEventNoLocation(npPoi: NppPoi) {
        _event.emit(RouteAction.AddVia(npPoi))
    }

    internal suspend fun emitCloseSearchInfoEvent() {
        _event.emit(RouteAction.CloseSearchInfo)
    }

    internal suspend fun emitResetSearchEvent() {
        _event.emit(RouteAction.ResetSearch)
    }

    /**
     * Suspends until the alternative route arrives, so the caller waits on that request. The
     * alternative is asked for with the same priority and avoid set as the current guide.
     */
    suspend fun showOppositeGuideDialogIfNeeded(oppositeGuide: OppositeGuide) {
        if (!shouldShowOppositeGuide(oppositeGuide)) return
        val priority = oppositeGuide.routeOption.priority
        val avoid = oppositeGuide.routeOption.avoid
        try {
            val routeWithPriority = oppositeGuide.trip.routeWithPriority(priority, avoid).await()

            // Example: an alternative with totalDist 12400 and totalTime 960 against the current
            // 11900 and 840 gives 500 and 120. If either difference is zero or negative, nothing
            // is shown and the key is not recorded, so a later call may try again.
            val extraDistance = routeWithPriority.totalDist - oppositeGuide.totalDist
            val extraTime = routeWithPriority.totalTime - oppositeGuide.totalTime
            if (extraDistance <= 0 || extraTime <= 0) return

            // The time text is RemainTime's detail text with a fixed suffix appended. The distance
            // text joins getRemainDist's count and unit with no space between them.
            val timeText = RemainTime.remainDetailTime(extraTime).value + " 추가 소요"
            val (countText, unit) = getRemainDist(extraDistance)
            val distanceText = "$countText$unit"
            val key = guideKey(oppositeGuide)
            // The key is recorded only once the detour is known to be positive, before
            // showOppositeGuide waits for the mutex.
            handledGuideKeys.add(key)
            showOppositeGuide(key, distanceText, timeText, oppositeGuide.routeOption)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The dialog is skipped when the alternative route can't be obtained.
        }
    }

    /**
     * The guide must have the destination on the left side, an other-side route, and an unhandled
     * goal key. Then an inclusive distance limit applies by road type: 500 on highways and 300
     * elsewhere. For example, remainDistance 450 passes on a highway but fails on other roads.
     */
    private fun shouldShowOppositeGuide(oppositeGuide: OppositeGuide): Boolean {
        if (!oppositeGuide.isDestinationOnLeftSide || !oppositeGuide.hasTheOtherSideRoute) return false
        val key = guideKey(oppositeGuide)
        if (handledGuideKeys.contains(key)) return false

        val remainDistance = oppositeGuide.remainDistance
        return if (oppositeGuide.roadType == RoadType.RoadTypeHighway) {
            remainDistance <= 500
        } else {
            remainDistance <= 300
        }
    }

    private fun guideKey(oppositeGuide: OppositeGuide): String {
        val location = oppositeGuide.trip.goal.location
        // Two goals share a key only when x, y and name all match as text. The same position under
        // another name counts as a new goal.
        return "${location.pos.x}_${location.pos.y}_${location.name}"
    }

    /**
     * Refreshes only RoadEventState and ViaDeleteState. Other states are left unchanged, and
     * nothing happens when the guide has no location.
     */
    fun updateLocation(locationGuide: GuideLocation) {
        val location = locationGuide.location ?: return
        val value = _uiState.value
        if (value is DialogState.RoadEventState) {
            // copy keeps the state's callbacks, so only the shown distance changes.
            _uiState.value = value.copy(distance = location.distToLocation(value.roadEvent.location))
        } else if (value is DialogState.ViaDeleteState) {
            // The via is looked up on the current route on every update. If there is no route or
            // the via is not on it, the previous distance and time stay.
            val currentRoute = sdkRepository.currentRoute ?: return
            val poiLocation = currentRoute.locationOfPoi(value.npPoi) ?: return
            val timeToLocation = location.timeToLocation(poiLocation)
            val distToLocation = location.distToLocation(poiLocation)
            _uiState.value = value.copy(remainDistance = distToLocation, remainTime = timeToLocation)
        }
    }

    internal fun sendPoiActionEvent(
        poiDetail: PoiDetail?,
        from: PoiSearchState.SelectSource,
        placeBtnAction: DirectionIngEvent.PlaceBtnAction,
    ) {
        // A null detail or any unlisted subtype maps to NONE.
        val place = when (poiDetail) {
            is PoiDetailElectronic -> DirectionIngEvent.PlaceCategory.CHARGING
            is PoiDetailParking -> DirectionIngEvent.PlaceCategory.PARKING
            is PoiDetailRestaurant -> DirectionIngEvent.PlaceCategory.RESTAURANT
            is FuelStation -> DirectionIngEvent.PlaceCategory.GAS
            else -> DirectionIngEvent.PlaceCategory.NONE
        }
        // The pin popup event for SELECT_POI and SELECT_POS does not carry the category.
        if ((from == PoiSearchState.SelectSource.SELECT_POI) || (from == PoiSearchState.SelectSource.SELECT_POS)) {
            clickEventSender.sendClickEvent(DirectionIngEvent.PlacePinPopup(placeBtnAction))
        } else if ((from == PoiSearchState.SelectSource.SELECT_MARKER)) {
            // A null detail counts as off route and is logged as an around-place popup.
            if (poiDetail != null && poiDetail.isOnRoute) {
                clickEventSender.sendClickEvent(DirectionIngEvent.PoiOnRoutePopup(place, placeBtnAction))
            } else {
                clickEventSender
                    .sendClickEvent(DirectionIngEvent.AroundPlacePopup(place, placeBtnAction))
            }
        } else {
            // Every source other than the three above is logged as an around-place recommendation.
            clickEventSender
                .sendClickEvent(DirectionIngEvent.AroundPlaceRecommend(place, placeBtnAction))
        }
    }

    internal fun sendPoiClickEvent(
        poiDetail: PoiDetail?,
        from: PoiSearchState.SelectSource,
        placeBtnAction: CruiseIngAction.AroundPlaceButton,
    ) {
        // Same category mapping as sendPoiActionEvent, but with CruiseIngAction types.
        val place = when (poiDetail) {
            is PoiDetailElectronic -> CruiseIngAction.AroundPlaceCategory.CHARGING
            is PoiDetailParking -> CruiseIngAction.AroundPlaceCategory.PARKING
            is PoiDetailRestaurant -> CruiseIngAction.AroundPlaceCategory.RESTAURANT
            is FuelStation -> CruiseIngAction.AroundPlaceCategory.GAS
            else -> CruiseIngAction.AroundPlaceCategory.NONE

        }

        // Unlike sendPoiActionEvent, sources other than the three listed log nothing here, and the
        // marker case ignores isOnRoute.
        if ((from == PoiSearchState.SelectSource.SELECT_POI) || (from == PoiSearchState.SelectSource.SELECT_POS)) {
            clickEventSender.sendClickEvent(CruiseIngAction.CruiseIngPlacePinPopup(placeBtnAction))
        } else if ((from == PoiSearchState.SelectSource.SELECT_MARKER)) {
            clickEventSender
                .sendClickEvent(CruiseIngAction.CruiseIngAroundPlacePopup(place, placeBtnAction))
        }
    }

    override fun setOrientation(isPortrait: Boolean) {
        // no-op
    }

    override fun setType(type: DriveUIModel.Type2) {
        mutableGuideType.value = type
    }


    /**
     * Every branch runs under the mutex, so one event's hide, wait and state
     * swap finish before the next event starts.
     */
    private suspend fun emitSearchEvent(event: PoiSearchState) {
        when (event) {
            is PoiSearchState.PoiListAction -> {
                mutex.withLock {

                    // Moving from one detail state to another skips hide and the pause, so the
                    // sheet's content is swapped in place. From any other state, hide runs first.
                    if (mutableUiState.value !is DialogState.PoiDetailState) {
                        hide()
                        delay(300)
                    }

                    // selectedIndex comes from event.selectIndex, and each callback is built
                    // around this view model and, for most, this event.
                    mutableUiState.value = DialogState.PoiDetailState.PoiDetailSuccessState(
                        poiDetailList = event.poiDetailList,
                        selectedIndex = event.selectIndex,
                        from = event.from,
                        onClickClose = PoiCloseLambda(this, event),
                        onClickTel = PoiSearchLambda(this),
                        onClickSave = PoiSaveLambda(this, event),
                        onClickMore = PoiMoreLambda(this, event),
                        onClickVia = { ViaPoiSelected(this, event, it) },
                        onClickDestination = { ArrivePoiSelected(this, event, it) },
                        onPageChanged = { poiDetail, index -> NextPoiSelected(this, event, poiDetail, index) },
                        onBack = { HideSheetAction(this) },
                        onHide = { ClearStateAction(this) }
                    )
                }
            }

            is PoiSearchState.SearchSourceGroup -> {
                mutex.withLock {

                    if (mutableUiState.value !is DialogState.PoiDetailState) {
                        hide()
                        delay(300)
                    }

                    val emptyState = DialogState.PoiDetailState.PoiDetailEmptyState(
                        type = event.type,
                        onClickMore = {
                            // More searches around for the group's type.
                            viewModelScope.launch { AroundStopCoroutine(this@OppositeGuideViewModel, event) }
                        },
                        onClickClose = { hide() },
                        onBack = { hide() },
                        onHide = { viewModelScope.launch { emitResetSearchEvent() } }
                    )
                    // Its onHide emits ResetSearch, so leaving this empty sheet through hide,
                    // including when another dialog replaces it, resets the search.
                    mutableUiState.value = emptyState
                }
            }

            is PoiSearchState.PositionSelectionEvent -> {
                mutex.withLock {

                    if (mutableUiState.value !is DialogState.PoiDetailState) {
                        hide()
                        delay(300)
                    }

                    mutableUiState.value = DialogState.PoiDetailState.PoiDetailFailureState(
                        onClickConfirm = { ResetSheetAction(this) },
                        onClickClose = { CancelSheetAction(this) },
                        onBack = { DismissSheetAction(this) },
                        onHide = { ReloadAction(this) },
                    )
                }
            }

            is PoiSearchState.Loading -> {
                mutex.withLock {

                    if (mutableUiState.value !is DialogState.PoiDetailState) {
                        hide()
                        delay(300)
                    }

                    // A later PoiListAction replaces this loading sheet with no pause, because
                    // both are detail states.
                    mutableUiState.value = DialogState.PoiDetailState.PoiDetailLoadingState(
                        onBack = { CloseSheetAction(this) },
                        onHide = { ResetAction(this) }
                    )
                }
            }

            is PoiSearchState.DismissAction -> {
                // This hides only when a detail state is showing, so
                // other dialogs stay open.
                mutex.withLock {
                    // data reads the same flow as mutableUiState, so this checks the live state.
                    // No pause is needed because nothing new is shown.
                    if (data.value is DialogState.PoiDetailState) {
                        hide()
                    }
                }
            }
        }
    }




    private suspend fun hideAndEmitPoiEvent(poi: NppPoi, index: Int) {
        hide()
        emitPoiEvent(poi, index)
    }

    private object NoOpLambda : () -> Unit {
        override fun invoke() {
        }
    }

    private class OnHideLambda(private val viewModel: OppositeGuideViewModel): () -> Unit {
        override fun invoke() {
            viewModel.hide()
        }
    }

    private class OnBackLambda(private val viewModel: OppositeGuideViewModel,) : () -> Unit {
        override fun invoke() {
            viewModel.hide()
        }
    }

    private class ViaLocationSelectedLambda(
        private val viewModel: OppositeGuideViewModel,
        private val poi: NppPoi,
        private val location: NPLocation
    ) : () -> Unit {
        override fun invoke() {
            viewModel.viewModelScope.launch {
                viewModel.hide()
                viewModel.emitViaLocationEvent(poi, location)
            }
        }
    }
}
