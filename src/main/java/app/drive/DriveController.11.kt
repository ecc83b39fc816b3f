/*
 * Runs the drive screen's trip start, insurance-linked drive checks, guidance start and
 * traffic-light countdown. startInsuranceTrip reads the stored insurance data and hands its
 * booking id and flag to prepareDrive. It then records the trip goal, starts the trip, starts the
 * insurance drive and asks for route feedback, in that order. handleInsuranceCheck2 turns a
 * verification result into drive tracking, a voice prompt and an update of the stored insurance
 * data. startCountdown and onCleared share one Timer and the refreshCount counter. guidanceInfo is
 * lateinit, so it must be assigned before any path that sets a destination runs.
 */
package app.drive

import app.audio2.SoundPlayer
import app.auto.drive.AutoDriveStarter
import app.autodrive.CarInsuranceCheckUseCase
import app.autodrive.InsuranceDataUseCase
import app.autodrive.SetCarInsuranceDataUseCase
import app.autodrive.SoundContentsSexUseCase
import app.autodrive.StartDriveTrackingUseCase
import app.autodrive.UpdateDestinationVisitDateUseCase
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.InitGuideUseCase
import app.drive.usecase.ReleaseGuideUseCase
import app.drive.usecase.RemoveViaUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.SetDriveInfoUseCase
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StartGuidanceUseCase
import app.drive.usecase.StopDriveUseCase
import app.solbelio.data.MelneNoDriveData
import app.solbelio.data.SignedTurnOnVerifyState
import app.guidance.GpsStateFlowProvider
import app.guidance.GuidanceFlowProvider
import app.guidance.route.GuideEndedFlowProvider
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.RouteUpdateUseCase
import app.guide.model.DriveSafetyType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.SignalColor
import app.guide.model.VoiceGenderType
import app.location5.GetCurrentAddressUseCase
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.PreRouteV2
import app.route2.RouteOption
import app.sdk.usecase.SetReferrerUseCase
import app.template.NaviTemplateData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DriveController @Inject constructor(
    private val getConnectionInfo: GetDriveInfoUseCase,
    private val setDestination: SetDriveInfoUseCase,
    private val playerCall: SoundPlayer,
    private val trackerUseCase: StartDriveTrackingUseCase,
    private val driveScore: InsuranceDataUseCase,
    private val chargeStartUseCase: AddViaUseCase,
    private val offerRepositoryCall: SetCarInsuranceDataUseCase,
    private val getCurrentAddressUseCase: GetCurrentAddressUseCase,
    private val startDriveWithTripUseCase: StartDriveWithTripUseCase,
    private val carInsuranceCheckUseCase: CarInsuranceCheckUseCase,
    private val driveController: AutoDriveStarter,
    private val rerouteUseCase: RerouteUseCase,
    private val stopDriveUseCase: StopDriveUseCase,
    private val navigationUseCase: StartGuidanceUseCase,
    private val initGuideUseCase: InitGuideUseCase,
    internal val updateDestinationVisitDateUseCase: UpdateDestinationVisitDateUseCase,
    private val addViaUseCase: AddViaUseCase,
    private val removeViaUseCase: RemoveViaUseCase,
    private val setReferrerUseCase: SetReferrerUseCase,
    private val releaseGuideUseCase: ReleaseGuideUseCase,
    private val routeUpdateUseCase: RouteUpdateUseCase,
    private val startGuidanceUseCase: StartGuidanceUseCase,
    private val getGuidanceState: GuidanceFlowProvider,
    private val isDriveFlow: GpsStateFlowProvider,
    private val guideStartedUseCase: GuideStartedFlowProvider,
    private val guideEndedUseCase: GuideEndedFlowProvider,
    private val soundContentsSexUseCase: SoundContentsSexUseCase
) : BaseViewModel() {
    // Stays at (0.0, 0.0) until something else in the program assigns it.
    internal var mapCenterCoord = Coord(0.0, 0.0)


    // Whole seconds left in the current signal countdown; startCountdown sets it and the timer
    // task decrements it on the Timer's own background thread.
    private var refreshCount = 0
    private var uiState: GuidanceUiModel = GuidanceUiModel()


    // The single live countdown task; each startCountdown call cancels it before replacing it.
    private var gpsTimerTask: TimerTask? = null
    // Shared by all countdowns and cancelled in onCleared; java.util.Timer throws
    // IllegalStateException if anything is scheduled on it after that.
    private var timer = Timer()


    private var countdownRunning = false


    // onCompleted runs in every branch except one: the OK branch returns early when neither the
    // stored data nor the connection state has a transId. onSuccess runs only when tracking starts
    // successfully. In the OK branch onCompleted runs after the tracking call whether or not
    // tracking succeeded.
    private suspend fun handleInsuranceCheck2(insuranceCheckResult : SignedTurnOnVerifyState, melneNoDriveData : MelneNoDriveData?, onSuccess: () -> Unit, onCompleted : () -> Unit) {
        when (insuranceCheckResult) {
            is SignedTurnOnVerifyState.SignedTurnOnVerifyOK -> {
                // Falls back to the connection's transaction id; without one nothing is reported
                val transId = melneNoDriveData?.transId
                    ?: getConnectionState()?.transId
                    ?: return
                // The booking id comes from the verification result, not from the stored insurance
                // data.
                val bookingId = insuranceCheckResult.bookingId
                trackerUseCase(bookingId, transId)
                    .onSuccess {
                        playerCall.play(
                            if (soundContentsSexUseCase() == VoiceGenderType.VoiceGenderTypeWoman) {
                                SoundPlayer.SoundType.DriveSound.DriveInsSafetyWoman
                            } else {
                                SoundPlayer.SoundType.DriveSound.DriveInsSafetyMan
                            }
                        )

                        // Without stored data, a new record is saved from the booking and
                        // transaction ids with the third argument null. With stored data, the copy
                        // keeps its other fields and replaces only transId and the flag.
                        if (melneNoDriveData == null) {
                            offerRepositoryCall.invoke(bookingId,transId,null,true)
                        } else {
                            offerRepositoryCall.invoke(
                                melneNoDriveData.copy(
                                    transId = transId,
                                    isTurnOnMelneNo = true
                                )
                            )
                        }
                        onSuccess()
                    }
                onCompleted()
            }

            is SignedTurnOnVerifyState.SignedTurnOnVerifyFailed -> {
                // A failed verification only plays the failure prompt; no tracking starts and no
                // data is saved.
                playerCall.play(
                    if (soundContentsSexUseCase() == VoiceGenderType.VoiceGenderTypeWoman) {
                        SoundPlayer.SoundType.DriveSound.DriveInsSafetyWomanFail
                    } else {
                        SoundPlayer.SoundType.DriveSound.DriveInsSafetyManFail
                    }
                )
                onCompleted()
            }

            else -> onCompleted()
        }
    }
    // Example: red, 7350 ms gives refreshCount 7 and an immediate refresh (7 ≥ 5) with a remainder
    // of 350. Ticks then fall at 350 ms, 1350 ms and so on, and the seventh tick at 6350 ms brings
    // the count to 0 and cancels the task. When timeMillis is 0 or less, the count is reset and no
    // task is scheduled.
    internal fun startCountdown(color: Int, timeMillis : Int) {
        // Cancelling first keeps two tasks from decrementing refreshCount at once; this runs even
        // when the new timeMillis schedules nothing.
        gpsTimerTask?.cancel()
        val remainder = if (timeMillis > 0) {
            refreshCount = (timeMillis / 1000)
            // Only red or green with at least five seconds left refreshes right away; other cases
            // wait for the first tick.
            if (color == SignalColor.RED.value || color == SignalColor.GREEN.value) {
                if (refreshCount >= 5) {
                    refreshTrafficLight()
                }
            }
            timeMillis % 1000
        } else {
            refreshCount = 0
            return
        }
        // First tick after the sub-second remainder, then once per second
        gpsTimerTask = object : TimerTask() {
            override fun run() {
                refreshCount--
                refreshTrafficLight()
                if (refreshCount <= 0) {
                    cancel()
                }
            }
        }
        // Delaying by the sub-second remainder makes each later tick land when refreshCount whole
        // seconds remain.
        timer.schedule(gpsTimerTask, remainder.toLong(), 1000L)
    }

    internal fun startInsuranceTrip(
        trip: NPTrip,
        option: RouteOption,
        preRoute: PreRouteV2,
        route: NpRoute,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        onCancel: () -> Unit
    ) {
        launch {
            // The previous trip and sound are stopped before the cached drive info is reset and
            // the new trip is prepared.
            stopTrip()
            stopSound()

            resetDriveInfoCache()
            setNaviMode(DriveSafetyType.Drive)
            var transId : String? = null
            var bookingId : Long? = null


            // Returns the stored insurance data, or null when none is stored; its transId is kept
            // for the insurance drive call below.
            val melneNoDriveData = driveScore.invoke()


            // Without stored insurance data, prepareDrive gets a null bookingId and isTurnOnMelneNo
            // false.
            val isTurnOnMelneNo = if  (melneNoDriveData == null) {
                false
            } else {
                bookingId = melneNoDriveData.bookingId
                transId = melneNoDriveData.transId

                melneNoDriveData.isTurnOnMelneNo
            }


            driveController.prepareDrive(trip,option, preRoute, bookingId = bookingId, isTurnOnMelneNo = isTurnOnMelneNo)



            // Reads the drive info back after prepareDrive; a failed read becomes null and the
            // destination step is skipped.
            val driveInfo = getConnectionInfo().getOrNull()

            driveInfo?.trip?.goal?.let { goal ->
                updateDestinationVisitDateUseCase.invoke(goal)
                // guidanceInfo is lateinit, so this throws UninitializedPropertyAccessException if
                // the field was never assigned.
                guidanceInfo.setDestination(goal)
            }

            startDriveWithTripUseCase.invoke(trip, option)
            saveRecentDestination(false)

            // Passes both the trip's transId and the stored one, which is null when there is no
            // stored data; the caller's onSuccess is passed through.
            endAndStartInsuranceDrive(trip.transId, transId) { onSuccess() }

            // onFailure and onCancel reach the caller only through the route feedback request.
            requestRouteFeedback(trip, route, { onFailure() }, { onCancel() })
        }
    }

    private fun loadTripGoal() {
        launch {
            val driveInfo = getConnectionInfo().getOrNull()
            val melneNoDriveData  = driveScore.invoke()

            // Insurance mode is only switched on here, when a stored booking id exists; nothing
            // here switches it off.
            if (melneNoDriveData?.bookingId != null) {
                playerCall.setInsuranceMode(true)
            }

            driveInfo?.let { info ->

                info.trip?.goal?.let { goal ->
                    launch {
                        updateDestinationVisitDateUseCase.invoke(goal)
                    }

                    guidanceInfo.setDestination(goal)
                }
                info.trip?.let { trip ->
                    val priority = info.priority ?: RoutePriority.RoutePriorityRecommend
                    val avoid = info.avoid ?: RouteAvoidType.RouteAvoidNone.value
                    startDriveWithTripUseCase.invoke(trip, RouteOption(priority, avoid))
                }
            }
        }
    }

    // Any state other than OK, including failed or unknown results, plays the safety warning;
    // guidance starts in every case afterwards.
    private fun runSafetyCheck() {
        launch {
            val safety: SignedTurnOnVerifyState = carInsuranceCheckUseCase.invoke()

            if (!(safety is SignedTurnOnVerifyState.SignedTurnOnVerifyOK)) {
                val soundContent = soundContentsSexUseCase()
                val isFemale = soundContent == VoiceGenderType.VoiceGenderTypeWoman
                val sound = if (isFemale) {
                    SoundPlayer.SoundType.DriveSound.DriveSafetyWoman
                } else {
                    SoundPlayer.SoundType.DriveSound.DriveSafetyMan
                }
                playerCall.play(sound)
            }
            navigationUseCase.invoke()
        }
    }

    // Cancelling the Timer also drops any pending countdown task, so no tick runs after the view
    // model is cleared.
    override fun onCleared() {
        super.onCleared()
        timer.cancel()
    }

    companion object {
        private const val TAG = "DriveController"
    }


    // Must be assigned before startInsuranceTrip or loadTripGoal reach a trip goal.
    internal lateinit var guidanceInfo: NaviTemplateData
}
