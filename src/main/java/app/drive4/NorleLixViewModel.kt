/*
 * Backs the driving-record home screen: it loads the user at construction and again on resume
 * after a pause, then starts separate coroutines that fill four StateFlows for score, latest
 * drive, monthly report and challenge. Each section starts in Loading and moves to its content,
 * empty or error state on its own, so one section's failure leaves the others loading normally.
 * Clicks become one-shot navigation events on a SharedFlow plus analytics calls. The registration
 * flag is seeded from the cached user and refreshed after each successful load, and it decides
 * both the click routing and the shape of the report.
 */
package app.drive4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.TiaraTracker
import app.data.api.AccountRepository2
import app.data.api.StartUpRepository
import app.data.api.StatisticsRepository
import app.drive.ui.DriveLogState
import app.drive.ui.ReportState
import app.drive.ui.UiState
import app.drive.ui.UiState2
import app.identity.UserInfo2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import app.lorberen.DestinationStat
import app.lorberen.DriveStat
import java.util.Calendar
import java.util.Date

/**
 * The repositories are read only inside coroutines of viewModelScope, so all loading stops when
 * the ViewModel is cleared.
 */
class NorleLixViewModel(
    private val userInfoRepository: AccountRepository2,
    internal val ubiRepository: StatisticsRepository,
    internal val tiara: TiaraTracker,
    internal val startUpRepository: StartUpRepository,
) : ViewModel() {

    internal val driveScoreMutableState: MutableStateFlow<UiState2> =
        MutableStateFlow(UiState2.Loading)
    val driveScoreState: StateFlow<UiState2>
        get() = driveScoreMutableState

    internal val driveInfoReportMutableState: MutableStateFlow<ReportState> =
        MutableStateFlow(ReportState.Loading)
    val driveInfoReportState: StateFlow<ReportState>
        get() = driveInfoReportMutableState

    internal val driveHistoryMutableState: MutableStateFlow<DriveLogState> =
        MutableStateFlow(DriveLogState.Loading)
    val driveHistoryState: StateFlow<DriveLogState>
        get() = driveHistoryMutableState

    internal val driveChallengeMutableState: MutableStateFlow<UiState> =
        MutableStateFlow(UiState.Loading)
    val driveChallengeState: StateFlow<UiState>
        get() = driveChallengeMutableState

    /**
     * No replay and no buffer: emit suspends until every current collector has received the event,
     * and an event emitted while nothing collects is dropped rather than delivered later.
     */
    internal val uiEventMutableFlow = MutableSharedFlow<UiEvent>()
    val uiEventFlow: SharedFlow<UiEvent>
        get() = uiEventMutableFlow

    /**
     * Set on pause so that only a resume following a pause reloads; the first resume after
     * construction does not reload, because init has already started a load.
     */
    private var paused = false

    /**
     * Read from the cache so click routing works before the network load finishes; a missing
     * cached user or a missing ubi both give false.
     */
    internal var registeredUbiMutableState =
        MutableStateFlow(userInfoRepository.getUserInfoOnlyCache()?.ubi != null)
    val isRegisteredUbiState: StateFlow<Boolean>
        get() = registeredUbiMutableState

    init {
        loadUserInfo()
    }

    private fun loadUserInfo() = viewModelScope.launch {
        // Cancellation is rethrown; any other failure, a missing user included, is logged and handled as a failed result
        val result = try {
            Result.success(userInfoRepository.getUserInfo()!!)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
            Result.failure(e)
        }
        result
            .onSuccess {
                // Set before the section loaders start, because loadLorbeRen and the click
                // handlers read this flag.
                registeredUbiMutableState.value = (it.ubi != null)

                // Each update launches its own coroutine, so these calls only start the work in
                // this order; the sections can finish in any order.
                updateDriveHistory(it)
                updateDriveScore(it)
                notifyLoadComplete()
                updateDriveInfoReport(it)
            }
            .onFailure {
                // History is set to its error state along with the other sections.
                driveHistoryMutableState.emit(DriveLogState.Error)
                driveScoreMutableState.emit(UiState2.Error())
                driveInfoReportMutableState.emit(ReportState.Error)
                notifyLoadComplete()
                // The challenge is still requested with no user.
                updateDriveInfoReport(null)
            }
    }

    private fun notifyLoadComplete() = viewModelScope.launch {
        Timber.d("NorleLixViewModel :: notifyLoadCompleted")
    }

    private fun updateDriveScore(userInfo: UserInfo2) = viewModelScope.launch {
        UbiScoreStatsLoader(this@NorleLixViewModel, userInfo, userInfo).load()
    }

    private fun updateDriveHistory(userInfo: UserInfo2) = viewModelScope.launch {
        loadRouteHistory()
    }

    private fun updateDriveInfoReport(userInfo: UserInfo2?) = viewModelScope.launch {
        // The report needs a user; the challenge loads with or without one.
        if (userInfo != null) loadLorbeRen(userInfo)
        ChallengeLoader(userInfo, this@NorleLixViewModel)()
    }

    /**
     * Every click event carries the current registration flag as one of two fixed labels, so
     * events from registered and unregistered users can be told apart.
     */
    internal fun trackClick(actionName: String) {
        tiara.trackClickEvent(
            "나의운전기록_홈",
            actionName,
            props = mapOf("나의운전기록_가입여부" to if (registeredUbiMutableState.value) "가입" else "미가입")
        )
    }

    fun onClickDriveScore(target: UiState2.ScoreSection) =
        viewModelScope.launch {
            // Unregistered users are always sent to registration whichever part was tapped, and no
            // click is tracked on that path.
            if (!registeredUbiMutableState.value) {
                uiEventMutableFlow.emit(UiEvent.MoveRegisterUbiScreen)
                return@launch
            }
            when (target) {
                UiState2.ScoreSection.SCORE -> {
                    uiEventMutableFlow.emit(UiEvent.MoveReportTabScreen(UiEvent.ReportCode.DRIVE_REPORT_SCORE))
                    trackClick("나의운전기록_홈_운전점수클릭")
                }
                UiState2.ScoreSection.BUTTON,
                UiState2.ScoreSection.GRAPH,
                -> {
                    // Graph and button taps do nothing until the score section holds Content, for
                    // example while it is still Loading or after Error.
                    val content =
                        (driveScoreMutableState.value as? UiState2.Content) ?: return@launch
                    // A null or empty phone number sends the user to phone registration first;
                    // both branches record the same action name.
                    if (content.phoneNumber.isNullOrEmpty()) {
                        uiEventMutableFlow.emit(UiEvent.MoveRegisterPhoneNumberScreen)
                        trackClick("나의운전기록_홈_운전점수그래프클릭")
                    } else {
                        uiEventMutableFlow.emit(UiEvent.MoveMelneNoScreen)
                        trackClick("나의운전기록_홈_운전점수그래프클릭")
                    }
                }
                else -> Unit
            }
        }

    fun onClickAbout() = viewModelScope.launch {
        uiEventMutableFlow.emit(UiEvent.MoveAboutScreen)
        trackClick("나의운전기록_홈_이용안내클릭")
    }

    fun onClickDriveChallenge(target: UiState.LinkState) = viewModelScope.launch {
        ClickEventCollector(target, this@NorleLixViewModel)()
    }

    fun onClickDriveHistory(target: DriveLogState.ListMode): Job {
        return viewModelScope.launch {
            HistoryClickCollector(target, this@NorleLixViewModel)()
        }
    }

    fun onClickDriveInfoReport(target: ReportState.SortCriterion) = viewModelScope.launch {
        ReportClickCollector(target, this@NorleLixViewModel)()
    }

    /**
     * Only sets a flag; the reload happens in onResumeScreen.
     */
    fun onPauseScreen() {
        paused = true
    }

    fun onResumeScreen() {
        if (paused) {
            loadUserInfo()
            paused = false
        }
    }

    /**
     * One-shot navigation requests for the screen to act on; the data classes carry optional
     * parameters such as a report section, a history detail id or a link URL.
     */
    sealed class UiEvent {
        data object MoveMelneNoScreen : UiEvent()
        data object MoveAboutScreen : UiEvent()
        data class MoveReportTabScreen(
            val contentCode: ReportCode? = null,
            val monthTime: Long? = null,
        ) : UiEvent()

        data class MoveHistoryScreen(
            val detailId: String? = null,
        ) : UiEvent()

        data class MoveChallengeScreen(
            val linkUrl: String? = null
        ) : UiEvent()

        data object MoveRegisterUbiScreen : UiEvent()
        data object MoveRegisterPhoneNumberScreen : UiEvent()

        /**
         * codeName is the string identifier of the report section to open; only DRIVE_REPORT_SCORE
         * is emitted here.
         */
        enum class ReportCode(val codeName: String) {
            DRIVE_REPORT_SCORE("safetyScore"),
            DRIVE_REPORT_DISTANCE("drivingDistance"),
            DRIVE_REPORT_COST("carCost"),
            DRIVE_REPORT_PLACE("visitedPlaces"),
            DRIVE_REPORT_HABIT("speeding"),
        }
    }

    companion object {}

    private suspend fun NorleLixViewModel.loadRouteHistory() {
        try {
            // Only the first entry of the history is shown; an empty list yields the Empty state
            // instead of an error.
            val lastRouteInfo = ubiRepository.getRouteHistory().firstOrNull()
            if (lastRouteInfo == null) {
                driveHistoryMutableState.emit(DriveLogState.Empty)
                return
            }
            val state = DriveLogState.DriveLog(
                lastRouteInfo.id,
                lastRouteInfo.endName,
                lastRouteInfo.dateTime,
                lastRouteInfo.time,
                lastRouteInfo.distance,
                lastRouteInfo.fuel,
                lastRouteInfo.fare,
                lastRouteInfo.speedMeters,
                lastRouteInfo.numRapidAccels,
                lastRouteInfo.numRapidDecels,
                lastRouteInfo.isSafetyDrive,
            )
            driveHistoryMutableState.emit(state)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
            Timber.e(e)
            // The error state is emitted from a new coroutine in viewModelScope instead of from
            // this catch block directly.
            viewModelScope.launch {
                emitDriveLogError()
            }
        }
    }

    private suspend fun NorleLixViewModel.emitDriveLogError() {
        driveHistoryMutableState.emit(DriveLogState.Error)
    }

    private suspend fun NorleLixViewModel.loadLorbeRen(userInfo: UserInfo2) {
        try {
            val today = Date()
            // True on days 1 to 10 of the month. For example, on 5 March it is true and on 20
            // March it is false.
            val isStartOfMonth = today.date < 11
            // Always the 1st of the previous month; on 5 March this is 1 February.
            val lastMonth = Calendar.getInstance().apply {
                time = today
                add(Calendar.MONTH, -1)
                set(Calendar.DAY_OF_MONTH, 1)
            }
            // The end of the range is the last day of a month. For a registered user on 5 March it
            // moves back to the end of February, so both ends fall in February. Otherwise, for
            // example for any user on 20 March, it is 31 March.
            val currentMonth = Calendar.getInstance().apply {
                time = today
                if (registeredUbiMutableState.value && isStartOfMonth) {
                    add(Calendar.MONTH, -1)
                }
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }

            // Fetched before the registration check because the unregistered card also shows
            // distance and cost.
            val driveStat = ubiRepository.getDriveStat(lastMonth.time, currentMonth.time)

            // 미등록시
            if (!registeredUbiMutableState.value) {
                // A missing cost is shown as 0.
                driveInfoReportMutableState.emit(
                    ReportState.NotRegistered(
                        driveStat.distance, driveStat.costs ?: 0
                    )
                )
                return
            }

            val destinationStat =
                ubiRepository.getDestinationStat(lastMonth.time, currentMonth.time)
            // 등록시
            val lastMonthIndex = lastMonth.get(Calendar.MONTH)
            val currentMonthIndex = currentMonth.get(Calendar.MONTH)

            // Months with no stat entry fall back to the default route stat, dated so that the
            // month is still known.
            val lastMonthDef = DriveStat.RouteStat.DEFAULT_ROUTE_STATE.copy(date = lastMonth.time)
            val currentMonthDef = DriveStat.RouteStat.DEFAULT_ROUTE_STATE.copy(date = currentMonth.time)
            val lastMonthDriveStat =
                driveStat.statList.firstOrNull { it.date.month == lastMonthIndex } ?: lastMonthDef
            val currentMonthDriveStat =
                driveStat.statList.firstOrNull { it.date.month == currentMonthIndex }
                    ?: currentMonthDef

            // The arguments are the average, the previous month, the current month and the month
            // number. The previous-month value is null on days 1 to 10.
            val reportInfoDistance = ReportState.Content.ReportInfo(
                currentMonthDriveStat.avg.distance,
                if (isStartOfMonth) null else lastMonthDriveStat.distance,
                currentMonthDriveStat.distance,
                currentMonthIndex + 1,
            )

            val reportInfoEstimateCost = ReportState.Content.ReportInfo(
                currentMonthDriveStat.avg.costs ?: 0L,
                if (isStartOfMonth) null else lastMonthDriveStat.costs,
                currentMonthDriveStat.costs ?: 0L,
                currentMonthIndex + 1,
            )
            // -1 stands for no rank when the user has no ubi or no score.
            val percentRank = userInfo.ubi?.ubiScore?.percentRank ?: -1

            // A local extension, used once to map each destination group into the chart entry's
            // count, color and name.
            fun DestinationStat.toVisitPlaceInfo(): ReportState.Content.VisitPlaceInfo {
                return ReportState.Content.VisitPlaceInfo(
                    this.driveCount,
                    visitPlaces = this.destList.map {
                        ReportState.Content.VisitPlaceInfo.VisitPlace(
                            it.driveCount, it.group.chartColor, it.group.name
                        )
                    }
                )
            }

            val visitPlaceInfo = destinationStat.toVisitPlaceInfo()

            // With no stats at all, the default driving habit is shown instead of failing on
            // last().
            val drivingHabitInfo = if (driveStat.statList.isEmpty()) {
                ReportState.Content.DrivingHabit.DEFAULT
            } else {
                // The habit card uses the last element of the stat list, whichever month it
                // belongs to.
                val targetStat = driveStat.statList.last()
                ReportState.Content.DrivingHabit(
                    targetStat.speedMeters,
                    targetStat.numRapidAccels,
                    targetStat.numRapidDecels,
                )
            }
            driveInfoReportMutableState.emit(
                ReportState.Content(
                    isStartOfMonth,
                    reportInfoDistance,
                    reportInfoEstimateCost,
                    percentRank,
                    visitPlaceInfo,
                    drivingHabitInfo
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
            // As with the history section, a failure here moves only the report section to Error,
            // from a new coroutine.
            viewModelScope.launch {
                emitReportError()
            }
        }
    }

    private suspend fun NorleLixViewModel.emitReportError() {
        driveInfoReportMutableState.emit(ReportState.Error)
    }
}
