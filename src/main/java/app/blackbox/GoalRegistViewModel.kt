package app.blackbox

import app.cruise.CruiseEndEvent2
import app.cruise.CruiseEndEvent2.SafetyGuideCheckInVerticalInfo.VerticalInfoType
import app.cruise.DriveEndPage
import app.cruise.DriveGuideLogger
import app.common3.NaviEngine
import app.drive.model.DriveUIModel
import app.drive.usecase.GetDriveInfoUseCase
import app.guidance.EtcReviewSubmitter
import app.lab.FeatureFlag
import app.lab.FuelType
import app.lab2.FeatureFlagProvider
import app.lab2.FeatureResult
import app.lab2.isSuccess
import app.location5.AddressResolver
import app.navi.route.NaviState
import app.navi.settings4.NaviSettingManager
import app.poi.detail.BeehiveIdManager
import app.poi.model.AdviceDestination
import app.route2.NPTrip
import app.route2.NppPoi
import app.util2.takeNotBlank
import routing.result.RouteResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the arrival card state. show() builds a RouteResult.RouteStop from the trip stored by
 * saveTrip, and hide, hideSurvey, registGoal, removeGoal and select then change that state or emit
 * one-off GoalEvent values. Each action that reads cachedTrip either resets to EmptyRoute or stops
 * when it is null, so saveTrip must run before show.
 */
class GoalRegistViewModel(
    private val viewModelScope: CoroutineScope,
    private val reviewUrlUseCase: EtcReviewSubmitter,
    private val featureFlagManager: FeatureFlagProvider,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
    private val driveInfoUseCase: GetDriveInfoUseCase,
    private val sdkRepository: NaviEngine,
    private val settingBridge: NaviSettingManager,
    private val driveBeehiveUseCase: BeehiveIdManager,
    private val driveLogger: DriveGuideLogger,
    private val reverseGeocodeUseCase: AddressResolver,
) : GuideBaseViewModel() {

    /**
     * Starts as RouteResult.EmptyRoute and only show() puts a RouteStop here. The update methods
     * copy only a RouteStop and leave any other state as it is.
     */
    private val _data: MutableStateFlow<RouteResult> = MutableStateFlow(RouteResult.EmptyRoute)
    val data: StateFlow<RouteResult> = _data.asStateFlow()

    /**
     * Created with no replay and no buffer. emit waits for active collectors, and events sent
     * while nothing collects are not kept.
     */
    private val _event: MutableSharedFlow<GoalEvent> = MutableSharedFlow()
    val event: SharedFlow<GoalEvent> = _event.asSharedFlow()

    /**
     * Set only through saveTrip and read by show, registGoal, removeGoal and select.
     */
    var cachedTrip: NPTrip? = null
        private set
    /**
     * Public and mutable. show reads only the type of its first item, to set isNoParking.
     */
    var adviceDestination: AdviceDestination? = null

    // ========== 비즈니스 로직 함수들 ==========

    private suspend fun resolveAddress(goalPoi: NppPoi): String? {
        // The preroute POI supplies fallback addresses when the goal POI has none.
        val driveInfo = getDriveInfoUseCase.driveInfo
        val preRouteGoalPoi = driveInfo?.preRoute?.poi

        // Takes the first non-blank value in this order: new address, old address, preroute addr,
        // preroute rnAddr. Reverse geocoding is called only when all of these are missing or
        // blank, and a failed lookup gives null.
        return goalPoi.newAddress?.takeNotBlank()
            ?: goalPoi.oldAddress?.takeNotBlank()
            ?: preRouteGoalPoi?.addr?.takeNotBlank()
            ?: preRouteGoalPoi?.rnAddr?.takeNotBlank()
            ?: reverseGeocodeUseCase.getString(goalPoi.location.pos).getOrNull()
    }

    /**
     * The location and availability texts are filled only when the fuel setting is Electric and
     * the preroute POI has a charger summary. vid comes from any summary, whatever the fuel type.
     */
    private fun extractChargerInfo(): DriveChargerInfo {
        val chargerSummary = driveInfoUseCase.invoke().getOrNull()?.preRoute?.poi?.typeAttribute?.chargerSummary
        val isElectric = settingBridge.fuelType == FuelType.Electric

        return DriveChargerInfo(
            locationText = if (isElectric && chargerSummary != null) {
                // The location is shown only if at least one charger is free. For example, 0 rapid
                // + 2 slow = 2 free, so locationDetail is shown.
                val totalAvailable = chargerSummary.rapidAvailable + chargerSummary.slowAvailable
                if (totalAvailable > 0) chargerSummary.locationDetail else null
            } else null,
            availabilityText = if (isElectric && chargerSummary != null) {
                // Free rapid chargers take priority: with 3 rapid and 5 slow free, the text
                // reports the 3 rapid ones. When none are free but chargers exist, it reports
                // zero, checking rapid before slow. With no chargers at all, the text is null.
                when {
                    chargerSummary.rapidAvailable > 0 -> "급속 ${chargerSummary.rapidAvailable}대 가능"
                    chargerSummary.slowAvailable > 0 -> "완속 ${chargerSummary.slowAvailable}대 가능"
                    chargerSummary.rapidTotal > 0 -> "급속 0대 가능"
                    chargerSummary.slowTotal > 0 -> "완속 0대 가능"
                    else -> null
                }
            } else null,
            vid = chargerSummary?.vid
        )
    }

    /**
     * The saved home/work id is checked first and returns a fixed label before any address or
     * geocoding work.
     */
    private suspend fun resolvePlaceName(goalPoi: NppPoi, beehiveId: String?): String? {
        // 베히브 아이디로 확인한 집/직장 먼저
        when (beehiveId) {
            "_home" -> return "우리집"
            "_work" -> return "회사"
        }

        // 세종특별자치시 주소는 그대로 사용
        var address = goalPoi.newAddress?.takeNotBlank() ?: goalPoi.oldAddress?.takeNotBlank()
        // An address containing this city name is returned as the place name, even before a blank
        // POI name is checked.
        if (address?.contains("세종특별자치시") == true) return address
        // A blank POI name gives null even when an address exists.
        if (goalPoi.location.name.isBlank()) return null

        // If reverse geocoding fails, the raw POI name is returned.
        val resolvedName = reverseGeocodeUseCase.getGeocode(goalPoi.location.pos).getOrNull() ?: return goalPoi.location.name
        val sigungu = resolvedName.sigungu
        val dong = resolvedName.dong

        // When the POI name only repeats the address, it is replaced by sigungu and dong joined
        // with a space, with nulls skipped. If both are null, the result is an empty string, not
        // null.
        return if (address == goalPoi.location.name) {
            listOfNotNull(sigungu, dong).joinToString(" ")
        } else {
            goalPoi.location.name
        }
    }

    /**
     * 기능플래그, 베히브 아이디, 주행 시간을 확인하여 설문조사를 보여줄지 반환한다.
     */
    private suspend fun shouldShowSurvey(npTrip: NPTrip, beehiveId: String?): Boolean {
        // Any unsuccessful flag fetch hides the survey.
        val flagResult = featureFlagManager.getFeatureFlag(FeatureFlag.CHECKIN_SURVEY_AVAILABLE)
        if (!flagResult.isSuccess()) return false

        val item = (flagResult as FeatureResult.Success).value.userCustomItem
        // userCustomItem must be a map with a Boolean check_home_work and a Double elapsed_time. A
        // missing key or a different type hides the survey.
        val condition = item as? Map<*, *> ?: return false

        val isCheckedHomeOrWork = condition["check_home_work"] as? Boolean ?: return false
        // The Double is truncated by toInt, so 299.9 becomes 299.
        val elapsedTime = (condition["elapsed_time"] as? Double)?.toInt() ?: return false

        val isHomeOrWorkPoiGoal = beehiveId == "_home" || beehiveId == "_work"
        // Home and work goals hide the survey only when the flag asks for that check.
        if (isCheckedHomeOrWork && isHomeOrWorkPoiGoal) return false

        // The comparison is inclusive: a trip whose elapsed time equals the threshold still shows
        // the survey.
        val elapsedTimeInRange = npTrip.elapsedTime() >= elapsedTime
        return elapsedTimeInRange
    }

    // ========== 공개 메서드들 ==========

    /**
     * 목적지 등록 완료 화면 닫기
     */
    fun hide() {
        // Only a RouteStop is copied with isVisible false.
        _data.update { state ->
            (state as? RouteResult.RouteStop)?.copy(isVisible = false) ?: state
        }
    }

    /**
     * 설문 화면만 닫기
     */
    fun hideSurvey() {
        // Clears only the survey flag, so the arrival card itself stays visible.
        _data.update { state ->
            (state as? RouteResult.RouteStop)?.copy(isVisibleSurvey = false) ?: state
        }
    }

    /**
     * 목적지 등록
     */
    suspend fun registGoal() {
        val trip = cachedTrip
        if (trip == null) {
            // With no trip, the card state resets to EmptyRoute and nothing is registered.
            _data.value = RouteResult.EmptyRoute
            return
        }

        // Runs in the caller's coroutine, unlike removeGoal, which launches its own.
        val result = driveBeehiveUseCase.registerBeehiveId(trip.goal)
        if (result.isSuccess) {
            _event.emit(GoalEvent.SuccessRegistGoal)
            // The success event is emitted before isSaved turns true in data.
            _data.value.let { state ->
                _data.value = (state as? RouteResult.RouteStop)?.copy(isSaved = true) ?: state
            }
        }
        // Failure is read separately through exceptionOrNull. A failed Result emits FailRegistGoal
        // and leaves isSaved unchanged.
        result.exceptionOrNull()?.let {
            _event.emit(GoalEvent.FailRegistGoal)
        }
    }

    /**
     * 목적지 삭제
     */
    fun removeGoal() {
        // Launched in viewModelScope, so the call returns at once. The outcome arrives only as a
        // GoalEvent and a data change.
        viewModelScope.launch {
            val trip = cachedTrip
            if (trip == null) {
                _data.value = RouteResult.EmptyRoute
                return@launch
            }

            // The id is looked up from the goal POI. If the lookup fails or finds nothing, the
            // coroutine ends without any event.
            val beehiveId = driveBeehiveUseCase.getBeehiveId(trip.goal)
                .getOrNull()
                ?: return@launch

            val result = driveBeehiveUseCase.removeBeehiveId(beehiveId)
            if (result.isSuccess) {
                _event.emit(GoalEvent.SuccessRemoveGoal)
                _data.value.let { state ->
                    _data.value = (state as? RouteResult.RouteStop)?.copy(isSaved = false) ?: state
                }
            }
            result.exceptionOrNull()?.let {
                _event.emit(GoalEvent.FailRemoveGoal)
            }
        }
    }

    /**
     * 트립 정보 저장
     */
    fun saveTrip(npTrip: NPTrip) {
        // Replaces any earlier trip without touching data; show must be called again to refresh
        // the card.
        cachedTrip = npTrip
    }

    /**
     * 설문 긍정/부정 선택 및 리뷰 문항 전송
     */
    suspend fun select(isPositive: Boolean) {
        // The choice is stored in state even when no trip is cached and nothing is sent.
        _data.update { state ->
            (state as? RouteResult.RouteStop)?.copy(isSelectPositive = isPositive) ?: state
        }

        val trip = cachedTrip ?: return

        // A positive choice sends rating 5 and a negative one sends 1, keyed by the trip's
        // transId.
        val result = reviewUrlUseCase.invoke(trip.transId, if (isPositive) 5 else 1)
        if (result.isSuccess) {
            // getOrThrow is reached only after isSuccess, so it returns the value; the URL goes to
            // collectors.
            _event.emit(GoalEvent.ShowReviewPage(result.getOrThrow().returnUrl))
            hideSurvey()
        }
        // Both outcomes close the survey after their event is emitted.
        result.exceptionOrNull()?.let {
            _event.emit(GoalEvent.ShowReviewFailToast)
            hideSurvey()
        }
    }

    /**
     * 도착 정보를 화면에 보여준다.
     */
    suspend fun show() {
        val trip = cachedTrip
        if (trip == null) {
            _data.value = RouteResult.EmptyRoute
            return
        }

        // Goals marked for indoor navigation skip the card entirely. data keeps its previous value
        // and no page view is logged.
        when (getDriveInfoUseCase.driveInfo?.preRoute?.poi?.typeAttribute?.indoorNavi) {
            true -> return
            else -> {}
        }

        // A failed lookup is treated like having no saved id.
        val beehiveId = driveBeehiveUseCase.getBeehiveId(trip.goal).getOrNull()
        // Any non-null id other than home or work maps to MY; no id at all maps to ETC.
        val destinationType = beehiveId?.let {
            when (it) {
                "_home" -> DriveEndPage.DriveGuideEndGoalType.DestinationType.HOME
                "_work" -> DriveEndPage.DriveGuideEndGoalType.DestinationType.WORK
                else -> DriveEndPage.DriveGuideEndGoalType.DestinationType.MY
            }
        } ?: DriveEndPage.DriveGuideEndGoalType.DestinationType.ETC

        driveLogger.sendPageView(
            DriveEndPage.DriveGuideEndGoalType(type = destinationType)
        )

        // 필요 데이터 계산
        val placeName = resolvePlaceName(trip.goal, beehiveId)
        val address = resolveAddress(trip.goal)
        val totalDistance = trip.elapsedDist()
        val totalTime = trip.elapsedTime()
        val totalCost = trip.elapsedCost()
        val isHome = beehiveId == "_home"
        val isWork = beehiveId == "_work"
        val isSaved = beehiveId != null
        // Only the first advice item is checked; a NO_PARKING item later in the list does not
        // count.
        val isNoParking = adviceDestination?.items?.getOrNull(0)?.type == AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.NO_PARKING
        val chargerInfo = extractChargerInfo()
        val isB2B = NaviState.isTypeB2B()
        // May suspend on the flag fetch. data is assigned only after every lookup and log call
        // below.
        val isVisibleSurvey = shouldShowSurvey(trip, beehiveId)

        // isSelectPositive starts null, meaning no survey choice yet; select fills it in.
        val item = RouteResult.RouteStop(
            poiName = placeName,
            address = address,
            totalDistance = totalDistance,
            totalTime = totalTime,
            totalCost = totalCost,
            isHome = isHome,
            isWork = isWork,
            isSaved = isSaved,
            isNoParking = isNoParking,
            chargerLocation = chargerInfo.locationText,
            chargerAvailable = chargerInfo.availabilityText,
            chargerVid = chargerInfo.vid,
            isB2B = isB2B,
            isVisible = true,
            isVisibleSurvey = isVisibleSurvey,
            isSelectPositive = null,
        )

        driveLogger.sendPageView(
            CruiseEndEvent2.CheckInEvent
        )

        // The review page view is logged only when the survey will be shown.
        if (item.isVisibleSurvey) {
            driveLogger.sendPageView(
                CruiseEndEvent2.CheckInReviewEvent
            )
        }

        // Home and work goals skip the save and vertical-info page views.
        if (!item.isHome && !item.isWork) {
            driveLogger.sendPageView(
                CruiseEndEvent2.SafetyGuideCheckInSave(item.isSaved)
            )

            // The type follows a fixed priority: no-parking, then charger location, then charger
            // availability. For example, an electric goal with free chargers and a locationDetail
            // logs CHARGER_PLACE.
            driveLogger.sendPageView(
                CruiseEndEvent2.SafetyGuideCheckInVerticalInfo(
                    type = when {
                        item.isNoParking -> VerticalInfoType.PARKING
                        !item.chargerLocation.isNullOrEmpty() -> VerticalInfoType.CHARGER_PLACE
                        !item.chargerAvailable.isNullOrEmpty() -> VerticalInfoType.CHARGER_STATUS
                        else -> VerticalInfoType.NONE
                    }
                )
            )
        }

        // Assigned last, so collectors never see a partly built card.
        _data.value = item
    }

    /**
     * Carries the three charger values that extractChargerInfo computes together.
     */
    private data class DriveChargerInfo(
        val locationText: String?,
        val availabilityText: String?,
        val vid: Int?,
    )

    /**
     * One-shot outcomes sent through event, kept apart from the lasting data state.
     */
    sealed class GoalEvent {
        data class ShowReviewPage(val url: String) : GoalEvent()
        data object ShowReviewFailToast : GoalEvent()
        data object SuccessRegistGoal : GoalEvent()
        data object FailRegistGoal : GoalEvent()
        data object FailRemoveGoal : GoalEvent()
        data object SuccessRemoveGoal : GoalEvent()
    }

    // ========== Base ViewModel 미사용 메서드 ==========

    override fun setOrientation(isPortrait: Boolean) {}

    /**
     * A no-op like setOrientation, so type changes leave data untouched.
     */
    override fun setType(type: DriveUIModel.Type2) {}

}
