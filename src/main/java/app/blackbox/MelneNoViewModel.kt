/*
 * Keeps the insurance apply state (a VerticalMelneNoApplyResult) for a guided drive in
 * userInsState, saves it with the drive data through pluginContext.melneNoApi, and plays voice
 * prompts chosen by that state and the GuideState. setupPrepareData must run before initialize,
 * because initialize reads the driveData it loads; initialize then calls verifyInsAndStartDrive,
 * starts the inner TrackingController on success, and records SignedTurnOnVerifyFailed on failure.
 * When the transId changes, endAndStartTrackingDrive verifies again under the new id.
 * endTrackingDrive and clear wipe driveData, and toasts and tracker shutdown events reach the UI
 * through the single flow returned by getMelneNoDriveEvent.
 */
package app.blackbox

import app.torravan.ApiContainer
import app.audio2.SoundPlayer
import app.audio2.SoundPlayer.SoundType.DriveSound
import app.drive.usecase.ConnectionStateUseCase
import app.guide.model.ConnectionType
import app.guide.model.VoiceGenderType
import app.navi.settings4.NaviSettingManager
import app.vertical.DriveState
import app.vertical.DriveStopReason
import app.vertical.VerticalMelneNoApplyResult
import app.vertical.VerticalMelneNoDriveData
import app.vertical.VerticalCreateTracking
import app.vertical.VerticalTrackingRequest
import app.vertical.isMelneNoApplyOk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.drive.model.DriveUIModel.Type2

/**
 * Holds the car insurance state for a guided drive, stores it through melneNoApi and runs a
 * TrackingController that polls the drive state while the insurance state passes isMelneNoApplyOk.
 */
class MelneNoViewModel(
    viewModelScope: CoroutineScope,
    private val pluginContext: ApiContainer,
    private val getConnectionStateUseCase: ConnectionStateUseCase,
    private val soundManager: SoundPlayer,
    private val settingBridge: NaviSettingManager
) : GuideBaseViewModel() {

    /**
     * Every coroutine here runs in this scope: the forwarding in init, toasts, startTracking,
     * stopTracking and the tracker's push listener.
     */
    private val scope = viewModelScope

    /**
     * Built while the properties are initialized, so its init block starts listening for push
     * stops as soon as the view model exists.
     */
    private val tracker = TrackingController()

    /**
     * Local copy of the stored drive data; null until setupPrepareData runs, and reset to null by
     * clear and endTrackingDrive. Every API call below returns early while it or its transId is
     * null.
     */
    private var driveData: VerticalMelneNoDriveData? = null

    /**
     * Starts as Unsigned(false) and changes only through emitUserInsState, which also queues a
     * toast for each change.
     */
    internal val mutableUserInsState = MutableStateFlow<VerticalMelneNoApplyResult>(VerticalMelneNoApplyResult.Unsigned(false))
    val userInsState: StateFlow<VerticalMelneNoApplyResult> = mutableUserInsState.asStateFlow()

    /**
     * Carries both the ShowToast events from emitUserInsState and the shutdown events forwarded
     * from the tracker.
     */
    private val mutableMelneNoEvents = MutableSharedFlow<NavigationEvent>()
    private val melneNoEvents = mutableMelneNoEvents.asSharedFlow()

    /**
     * Forwards a shutdown event only if the state still passes isMelneNoApplyOk when the event
     * arrives; the tracker checked earlier, but the state can change in between.
     */
    init {
        // tracker.shutDownFlow에서 성공하면 NavigationEvent emit
        tracker.shutDownFlow
            .filter { userInsState.value.isMelneNoApplyOk() }
            .onEach {
                // melneNoEvents has no replay or buffer, so this suspends until every current
                // collector takes the event, and an event sent with no collector is dropped.
                mutableMelneNoEvents.emit(it)
            }
            .launchIn(viewModelScope)
    }

    // 보험 상태 변경 시 처리
    private suspend fun endDriveOnStateChange(newMelneNoState: VerticalMelneNoApplyResult) {
        // 예외 상황
        val vertical = driveData
        val transId = vertical?.transId
        // Without a stored drive and its transId there is no old tracking to end, so nothing is
        // sent.
        if (vertical == null || transId == null) return

        // 서명 실패이지만 이미 성공한 이력이 있는 경우만 처리
        if (newMelneNoState is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed) {
            // This runs before the new state is emitted, so it reads the previous state. The old
            // tracking is ended only if it had passed isMelneNoApplyOk and the new result is a
            // verify failure.
            if (userInsState.value.isMelneNoApplyOk()) {
                // Ends the tracking under the transId still held in driveData, which is the
                // previous one, because the caller replaces driveData only after this returns.
                val tracking = VerticalCreateTracking(transId)
                val trackingRequest = VerticalTrackingRequest(vertical.bookingId, tracking)
                pluginContext.melneNoApi.endTrackingDrive(trackingRequest)
            }

        }
    }

    /**
     * Updates the state right away, so the next reads of userInsState.value see it; the toast is
     * sent from a separate coroutine so callers don't wait for collectors.
     */
    private fun emitUserInsState(userMelneNoState: VerticalMelneNoApplyResult) {
        mutableUserInsState.value = userMelneNoState
        scope.launch {
            mutableMelneNoEvents.emit(NavigationEvent.ShowToast(state = userInsState.value))
        }
    }

    /**
     * Like emitUserInsState, but also writes the new state into the stored drive data. If nothing
     * is stored, only the in-memory state changes.
     */
    private suspend fun applyUserInsState(userMelneNoState: VerticalMelneNoApplyResult) {
        emitUserInsState(userMelneNoState)
        // Copies the stored data instead of using driveData, so other fields saved by the API are
        // kept.
        pluginContext.melneNoApi.getMelneNoDriveData()?.let {
            val newMelneNoData = it.copy(lastUserMelneNoState = userMelneNoState)
            pluginContext.melneNoApi.setMelneNoDriveData(newMelneNoData)
        }
    }

    // 음성 재생 (기기 설정 -> 음성안내 설정 (남/여))
    fun playSound(actionFrom: GuideState) {

        // Any gender type other than woman, including an unset one, selects the male prompts
        // below.
        val isWomanSet = settingBridge.getVoiceGenderType() == VoiceGenderType.VoiceGenderTypeWoman

        // In every GuideState branch, Unsigned and Cancelled stay silent, Completed and Applied
        // play the success prompt, and Initial and SignedTurnOnVerifyFailed play a fail prompt.
        // Other GuideState values play nothing.
        with(userInsState.value) {
            when (actionFrom) {
                // Prompts for a normal guided start.
                GuideState.GUIDE_START -> {
                    when {
                        this is VerticalMelneNoApplyResult.Unsigned -> {
                            // 아무 소리 없음.
                        }

                        this is VerticalMelneNoApplyResult.Initial -> {
                            soundManager.play(DriveSound.DriveInsNormalWomanFail)
                        }

                        this is VerticalMelneNoApplyResult.Cancelled -> {
                            // 아무 소리 없음.
                        }

                        this is VerticalMelneNoApplyResult.Completed -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsNormalWoman
                                } else {
                                    DriveSound.DriveInsNormalMan
                                }
                            )
                        }

                        this is VerticalMelneNoApplyResult.Applied -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsNormalWoman
                                } else {
                                    DriveSound.DriveInsNormalMan
                                }
                            )
                        }

                        this is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
                            soundManager.play(DriveSound.DriveInsNormalWomanFail)
                        }
                    }

                }

                // Prompts for a start in safety mode.
                GuideState.SAFETY_START -> {
                    when {
                        this is VerticalMelneNoApplyResult.Unsigned -> {
                            // 아무 소리 없음.
                        }

                        this is VerticalMelneNoApplyResult.Initial -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsSafetyWomanFail
                                } else {
                                    DriveSound.DriveInsSafetyManFail
                                }
                            )
                        }

                        this is VerticalMelneNoApplyResult.Cancelled -> {
                            // 아무 소리 없음.
                        }
                        // Completed, Applied 는 현재 같은 동작
                        this is VerticalMelneNoApplyResult.Completed -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsSafetyWoman
                                } else {
                                    DriveSound.DriveInsSafetyMan
                                }
                            )
                        }

                        this is VerticalMelneNoApplyResult.Applied -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsSafetyWoman
                                } else {
                                    DriveSound.DriveInsSafetyMan
                                }
                            )
                        }

                        this is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsSafetyWomanFail
                                } else {
                                    DriveSound.DriveInsSafetyManFail
                                }
                            )
                        }
                    }

                }

                // Prompts for a change from guide to safety mode, using the SafetyChange success
                // sounds.
                GuideState.GUIDE_TO_SAFETY -> {
                    when {
                        this is VerticalMelneNoApplyResult.Unsigned -> {
                            // 아무 소리 없음.
                        }

                        this is VerticalMelneNoApplyResult.Initial -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsSafetyWomanFail
                                } else {
                                    DriveSound.DriveInsSafetyManFail
                                }
                            )
                        }

                        this is VerticalMelneNoApplyResult.Cancelled -> {
                            // 아무 소리 없음
                        }

                        this is VerticalMelneNoApplyResult.Completed -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsSafetyChangeWoman
                                } else {
                                    DriveSound.DriveInsSafetyChangeMan
                                }
                            )
                        }

                        this is VerticalMelneNoApplyResult.Applied -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsSafetyChangeWoman
                                } else {
                                    DriveSound.DriveInsSafetyChangeMan
                                }
                            )
                        }

                        this is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
                            soundManager.play(
                                if (isWomanSet) {
                                    DriveSound.DriveInsSafetyWomanFail
                                } else {
                                    DriveSound.DriveInsSafetyManFail
                                }
                            )
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Left empty on purpose; the UI type plays no part in the insurance flow.
     */
    override fun setType(type: Type2) {
        // 모니터링 안함.
    }

    override fun setOrientation(isPortrait: Boolean) {
        // 화면 모드 필요 없음.
    }

    /**
     * Removes the stored drive data in memory and in the API, then shows Cancelled. The tracker is
     * not stopped here, but its polling and push handling skip work once fetchStatus finds no
     * driveData.
     */
    suspend fun clear() {
        driveData = null
        pluginContext.melneNoApi.setMelneNoDriveData(null)
        emitUserInsState(VerticalMelneNoApplyResult.Cancelled)
    }

    /**
     * Verifies insurance for the current transId and, on success, saves a full copy of the drive
     * data with the new state.
     */
    private suspend fun verifyAndStartDrive() {
        val vertical = driveData
        val transId = vertical?.transId
        if (vertical == null || transId == null) return

        // onSuccess and onFailure are inline on Result, so the suspend calls inside them run in
        // this coroutine.
        pluginContext.melneNoApi.verifyInsAndStartDrive(
            bookingId = vertical.bookingId,
            transId = transId,
            instantTurnOnOffState = vertical.isTurnOnMelneNo,
        ).onSuccess {
            // 최초 시작 서명으로 -> 완료.
            emitUserInsState(it)
            // Saves the state that was just emitted, because emitUserInsState has already set
            // userInsState.value to it.
            pluginContext.melneNoApi.setMelneNoDriveData(
                VerticalMelneNoDriveData(
                    mode = vertical.mode,
                    bookingId = vertical.bookingId,
                    transId = transId,
                    prevTransId = vertical.prevTransId,
                    isTurnOnMelneNo = vertical.isTurnOnMelneNo,
                    lastUserMelneNoState = userInsState.value
                )
            )

            // The tracker refuses to start unless the new state passes isMelneNoApplyOk.
            startTracking()
        }.onFailure {
            // The server message is fixed here, not taken from the failure.
            applyUserInsState(userMelneNoState = VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed(serverMsg = "일시적인 오류입니다."))
            // Any running monitor is cancelled so no polling continues for a drive that failed
            // verification.
            stopTracking()
        }
    }

    /**
     * Chooses the first state from the loaded drive data: no data gives Unsigned(nomore = false),
     * a switched-off drive gives Cancelled, and anything else goes through server verification.
     */
    suspend fun initialize() {

        val vertical = driveData

        if (vertical == null) {
            emitUserInsState(VerticalMelneNoApplyResult.Unsigned(nomore = false))
            return
        }

        // 최초 안전 보관 서명을 거절한 경우(보관 off + 서명 cancelled)
        if (!vertical.isTurnOnMelneNo) {
            emitUserInsState(VerticalMelneNoApplyResult.Cancelled)
            return
        }

        // The transId of a live Guide or Safety connection replaces the stored one. For example,
        // if the stored transId is "a" and a Safety connection reports "b", verification runs with
        // "b". Any other connection type, or no connection, keeps "a".
        val connectionState = getConnectionStateUseCase.invoke()
        val guideConnection = connectionState?.connectionType == ConnectionType.ConnectionTypeGuide
        val safetyConnection = connectionState?.connectionType == ConnectionType.ConnectionTypeSafety
        if (connectionState != null && (safetyConnection || guideConnection)) {
            driveData = vertical.copy(
                transId = connectionState.transId
            )
        }
        // Runs even when the connection check changed nothing, using whatever transId driveData
        // holds.
        verifyAndStartDrive()
    }

    /**
     * Must run before initialize; a null result makes initialize emit Unsigned.
     */
    suspend fun setupPrepareData() {
        driveData = pluginContext.melneNoApi.getMelneNoDriveData()
    }

    /**
     * Moves an active drive to a new transId. Verification is sent with both ids, the previous
     * tracking may be ended, and driveData and the stored data are updated together.
     */
    suspend fun endAndStartTrackingDrive(newTransId: String) {
        val vertical = driveData
        val bookingId = vertical?.bookingId
        if (vertical == null || bookingId == null) return

        // Can be null when no tracking has started yet; in that case any non-null newTransId
        // counts as a change.
        val prevTransId = vertical.transId

        // transId 가 다르면 새로운 주행 연결 (전 tracking 종료 후 새 tracking 시작)
        if (newTransId == prevTransId) return

        // An identical id returned above, so this call happens only when the connection moved to a
        // new trans.
        pluginContext.melneNoApi.verifyInsAndStartDrive(
            bookingId = bookingId,
            transId = newTransId,
            prevTransId = prevTransId,
            instantTurnOnOffState = vertical.isTurnOnMelneNo
        ).onSuccess {
            // Must come before emitUserInsState so that the old state is still readable there.
            endDriveOnStateChange(it)
            emitUserInsState(it)
            // Assigns the updated copy to driveData and saves the same object through the API.
            driveData = vertical.copy(
                transId = newTransId,
                lastUserMelneNoState = userInsState.value
            ).also { pluginContext.melneNoApi.setMelneNoDriveData(it) }
            startTracking()
        }.onFailure {
            // 새 tracking 시작 실패하면 유저 서명 상태 초기화 - 서명 필요 상태로 복귀
            applyUserInsState(userMelneNoState = VerticalMelneNoApplyResult.Initial)
            // Started even after failure; tracker.start checks the state itself, so with Initial
            // it monitors only if that state passes isMelneNoApplyOk.
            startTracking()
        }
    }

    /**
     * The new transId is applied only while the switch in driveData is on. The prompt is played
     * afterwards so it reflects the state after any re-verification.
     */
    suspend fun endAndStartTrackingIfNeeded(newTransId: String, actionFrom: GuideState) {
        if (isSwitchOn) {
            endAndStartTrackingDrive(newTransId)
        }

        // 취소 상태면 상태 이벤트를 다시 보냄
        with(userInsState.value) {
            // Cancelled does not go through re-verification, so it is emitted again here to show
            // its toast for this transition.
            if (this is VerticalMelneNoApplyResult.Cancelled) {
                emitUserInsState(this)
            }
        }

        playSound(actionFrom)
    }

    // 주행 종료 시 동작 필요
    suspend fun endTrackingDrive() {

        val vertical = driveData

        // 성공한 경우만
        val eligibleDriveData = vertical != null && userInsState.value.isMelneNoApplyOk()
        // The drive ends only when drive data exists and the current state passes
        // isMelneNoApplyOk; otherwise nothing is cleared or sent.
        val bookingId = vertical?.bookingId

        if (!eligibleDriveData) return
        // A bookingId of 0 or below is treated as not booked, and the drive data is left
        // untouched.
        if (bookingId == null || bookingId <= 0) return

        val transId = vertical.transId

        // Both null and "" stop here before anything is cleared.
        if (transId.isNullOrEmpty()) return

        // Cleared before the network call, so a second endTrackingDrive returns at the eligibility
        // check instead of ending the tracking twice.
        driveData = null
        pluginContext.melneNoApi.setMelneNoDriveData(null)

        // Monitoring stops in its own coroutine, so polling may briefly overlap with the end
        // request.
        stopTracking()

        val tracking = VerticalCreateTracking(transId)
        val trackingRequest = VerticalTrackingRequest(bookingId, tracking)
        pluginContext.melneNoApi.endTrackingDrive(trackingRequest)
    }

    /**
     * Launched in the view model scope, so callers don't wait for the monitor loop, which keeps
     * tracker.start suspended while it runs.
     */
    fun startTracking() {
        scope.launch {
            tracker.start()
        }
    }

    fun stopTracking() {
        scope.launch {
            tracker.stop()
        }
    }

    /**
     * Single stream of toasts and shutdown events for the UI.
     */
    fun getMelneNoDriveEvent() = melneNoEvents

    /**
     * Set only from outside through fetchDriveState; nothing in this class reads it.
     */
    private val mutableDriveState = MutableStateFlow<MelneNoDriveState?>(null)
    val driveState: StateFlow<MelneNoDriveState?> = mutableDriveState.asStateFlow()

    fun fetchDriveState(state: MelneNoDriveState) {
        mutableDriveState.value = state
    }

    /**
     * False when no drive data is loaded.
     */
    val isSwitchOn: Boolean get() = driveData?.isTurnOnMelneNo == true

    /**
     * Listens for stop pushes from melneNoApi and, once started, polls the drive state. Either path
     * raises at most one shutdown event per start.
     */
    inner class TrackingController {

        /**
         * Guards against duplicate shutdown events; only start resets it, so after one event every
         * later push or poll result is ignored until tracking starts again.
         */
        private var shutDownSent = false

        /**
         * Holds the current polling job; replaced on each start and cleared by cancelMonitoring.
         */
        private var monitoringJob: Job? = null
        private val fetchInsuranceStatus =
            MutableSharedFlow<NavigationEvent>()

        /**
         * Read-only view that the outer init filters and forwards to the UI.
         */
        val shutDownFlow: Flow<NavigationEvent> = fetchInsuranceStatus

        init {
            // 수신 대기
            scope.launch {

                // This listener runs for the whole life of the scope, whether or not start was
                // called. Pushes arrive independently of the polling loop.
                pluginContext.melneNoApi.getMelneNoPushFlow()
                    // 보험 성공한 경우만 동작.
                    .filter { userInsState.value.isMelneNoApplyOk() }
                    .filter {
                        // Only these two stop reasons are acted on; collectLatest cancels a status
                        // lookup still in progress if a newer push arrives.
                        it == DriveStopReason.NO_DATA_TIME_OUT || it == DriveStopReason.FORCE_RESTART
                    }
                    .collectLatest { trackingTimeOutStatus ->
                        fetchStatus()?.let {
                            // A drive still in START raises nothing. Otherwise NO_DATA_TIME_OUT
                            // raises ShowInsTimeoutDialog and FORCE_RESTART raises MonthlyPayment.
                            // A failed lookup (null) raises nothing.
                            if (trackingTimeOutStatus == DriveStopReason.NO_DATA_TIME_OUT) {
                                if (it != DriveState.START) {
                                    handleShutDownEvent(NavigationEvent.ShowInsTimeoutDialog)
                                }
                            } else {
                                if (it != DriveState.START) {
                                    handleShutDownEvent(NavigationEvent.MonthlyPayment)
                                }
                            }
                        }
                    }
            }
        }

        /**
         * Returns the server's DriveState for the current transId, or null when there is no drive
         * data or transId, when the state does not pass isMelneNoApplyOk, or when the request
         * fails.
         */
        private suspend fun fetchStatus() : DriveState? {
            val vertical = driveData
            val transId = vertical?.transId
            if (vertical == null || transId == null) return null
            // 보험 성공 상태에서만 조회
            if (!userInsState.value.isMelneNoApplyOk()) return null
            val result = pluginContext.melneNoApi.getInsuranceStatus(transId)
            // A failed Result turns into null, so callers treat a network error like "no status".
            return if (result.isSuccess) result.getOrThrow().status else null
        }

        /**
         * Sends the first shutdown event and stops polling.
         */
        private suspend fun handleShutDownEvent(melneNoShutdownEvent: NavigationEvent) {
            if (shutDownSent) return

            shutDownSent = true

            // Sent before polling is cancelled. When called from inside the monitoring job,
            // cancelMonitoring cancels that same job.
            fetchInsuranceStatus.emit(melneNoShutdownEvent)
            cancelMonitoring()
        }

        /**
         * coroutineScope waits for the launched loop, so this suspends until the job is cancelled.
         * It also makes the job a child of the caller's coroutine.
         */
        private suspend fun startMonitoring() {
            // Ends any earlier loop first, so that only one poller runs at a time.
            cancelMonitoring() // 중복 방지
            coroutineScope {
                monitoringJob = launch {
                    while (true) {

                        // 해당 tracking 이 이미 성공한 상태인지
                        if (!userInsState.value.isMelneNoApplyOk()) {
                            // Cancels this loop's own job; the loop stops at the next suspension
                            // point, the status fetch or the delay.
                            cancelMonitoring()
                        }

                        // A status other than START, while the state still passes
                        // isMelneNoApplyOk, means the drive has ended on the server.
                        fetchStatus()?.let {
                            if (it != DriveState.START && userInsState.value.isMelneNoApplyOk()) {
                                // 주행 완료가 되었으므로 tracking 기록 멈춤.
                                // 상태 변함을 감지하고 monitoringJob 이 cancel 됨.

                                handleShutDownEvent(NavigationEvent.ShowInsTimeoutDialog)

                            }
                        }

                        // 5 × 60 × 1000 = 300000 ms. The first check runs at once, and later
                        // checks follow every five minutes.
                        delay(5 * 60 * 1000L) // 5분 간격
                    }
                }
            }
        }

        /**
         * Does nothing when no job is running.
         */
        private fun cancelMonitoring() {
            monitoringJob?.cancel()
            monitoringJob = null
        }

        /**
         * Refuses to run unless the state passes isMelneNoApplyOk, then clears shutDownSent so
         * this tracking can raise its own shutdown event. It suspends for as long as monitoring
         * runs.
         */
        suspend fun start() {
            // 해당 tracking 이 이미 성공한 상태여야함.
            if (!userInsState.value.isMelneNoApplyOk()) return
            // 초기화
            shutDownSent = false
            startMonitoring()
        }

        /**
         * Stops only the polling; the push listener from init keeps running.
         */
        fun stop() {
            cancelMonitoring()
        }
    }
}
