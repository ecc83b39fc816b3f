package app.drive

import app.autodrive.PrineVikReporter
import app.autodrive.CarInsuranceCheckUseCase
import app.autodrive.ErrorReportCreator
import app.autodrive.ErrorReportImageSaver
import app.autodrive.InsuranceDataUseCase
import app.autodrive.RouteFeedbackUseCase
import app.autodrive.SetCarInsuranceDataUseCase
import app.autodrive.SoundContentsSexUseCase
import app.autodrive.StartDriveTrackingUseCase
import app.autodrive.UpdateDestinationVisitDateUseCase
import app.audio2.SoundPlayer
import app.common3.NaviEngine
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.ConnectionStateUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.RemoveViaUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StartGuidanceUseCase
import app.drive.usecase.StopDriveUseCase
import app.solbelio.data.MelneNoDriveData
import app.solbelio.data.RouteFeedBackInfo
import app.solbelio.data.SignedTurnOnVerifyState
import app.guidance.GuidanceFlowProvider
import app.guidance.RoutePriority
import app.guide.CitsGuide
import app.guide.SignalState
import app.guide.TrafficSignalType
import app.guide.model.VoiceGenderType
import app.poi.detail.BeehiveIdManager
import app.route2.NpRoute
import app.route2.NPTrip
import app.route3.RouteFeedbackParams
import app.sdk.usecase.SetReferrerUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Timer

class DriveController(
    private val soundPlayer: SoundPlayer,
    private val feedbackReporter: RouteFeedbackUseCase,
    private val errorReportSaveDataUseCase: ErrorReportCreator,
    private val alertController: ErrorReportImageSaver,
    internal val goalResolver: UpdateDestinationVisitDateUseCase,
    private val insuranceDataSource: InsuranceDataUseCase,
    private val bookingUpdater: SetCarInsuranceDataUseCase,
    private val bookingRepository: StartDriveTrackingUseCase,
    private val checkInsuranceStateUseCase: CarInsuranceCheckUseCase,
    private val prineVikUseCase: ConnectionStateUseCase,
    private val cameraSource: GetDriveInfoUseCase,
    private val destinationStore: RerouteUseCase,
    private val locationUpdater: StartDriveWithTripUseCase,
    private val guideEventSource: StartGuidanceUseCase,
    private val etaCalculator: StopDriveUseCase,
    private val addViaUseCase: AddViaUseCase,
    private val chargerLocator: RemoveViaUseCase,
    private val parkingFinder: SetReferrerUseCase,
    private val driveEventLogger: RoutePriority,
    private val highwayInfoFeed: GuidanceFlowProvider,
    private val voiceGenderProvider: SoundContentsSexUseCase,
    private val autoRerouteSetter: NaviEngine,
    private val beehiveIdResolver: BeehiveIdManager,
    private val retryPolicy: PrineVikReporter,
    internal val guideStats: RouteFeedBackInfo
) : BaseViewModel() {

    companion object

    private var isPaused = false
    private lateinit var _showTrafficPin: (Boolean) -> Unit
    private var pendingSegments: Pair<RouteFeedbackParams.DriveCost, RouteFeedbackParams.DriveCost> =
        Pair(RouteFeedbackParams.DriveCost(), RouteFeedbackParams.DriveCost())

    private var countdownRunning = false
    private var timer = Timer()

    private fun sendRouteFeedback(
        trip: NPTrip,
        feedbackType: RouteFeedbackParams.DriveEvent,
    ) {
        // Read before the coroutine starts, so the key matches the route on guide at call time. It
        // is null when no route is on guide.
        val servId = autoRerouteSetter.routesOnGuide.firstOrNull()?.drKey

        // Each call starts a new scope that is not tied to this view model, so the report keeps
        // running after the screen is cleared, and a failure is silently dropped.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // Beehive ids are resolved on the IO dispatcher for start, goal and every via before
            // the trip is copied and sent.
            val mappedStart = trip.start.updateBeeHiveId(beehiveIdResolver)
            val mappedGoal = trip.goal.updateBeeHiveId(beehiveIdResolver)
            val mappedVias = trip.vias.map { via ->
                via.updateBeeHiveId(beehiveIdResolver)
            }
            val mappedTrip = trip.copy(
                start = mappedStart,
                goal = mappedGoal,
                vias = mappedVias
            )

            // Uses the matched guidance position when present and falls back to drive info only if
            // any link of that chain is null. The value is null when both are absent.
            val nodeId = autoRerouteSetter.locationGuide?.gpsMatched?.pos?.x?.toInt()
                ?: cameraSource.driveInfo?.map?.x?.toInt()

            val linkId =autoRerouteSetter.locationGuide?.gpsMatched?.pos?.y?.toInt()
                ?: cameraSource.driveInfo?.map?.y?.toInt()

            feedbackReporter(
                servId,
                mappedTrip,
                feedbackType,
                guideStats.gTime,
                guideStats.gDist,
                guideStats.gFare,
                nodeId,
                linkId,
                pendingSegments,
                guideStats.baCnt,
                guideStats.retryCnt,
            ).onSuccess {
                // Only terminal events clear the referrer. Start events leave it set.
                if (feedbackType == RouteFeedbackParams.DriveEvent.DRIVE_END
                    || feedbackType == RouteFeedbackParams.DriveEvent.DRIVE_CANCEL
                    || feedbackType == RouteFeedbackParams.DriveEvent.FORCE_CANCEL
                ) {
                    parkingFinder(null)
                }
            }.onFailure {
            }
        }
    }

    private fun onDriveCancel() {
        // Without a trip nothing is logged, updated or sent. The same holds for the other drive
        // events.
        val currentTrip = autoRerouteSetter.trip?: return
        recordLog("routeFeedbackDriveCancel")
        updateInsuranceRoute()
        sendRouteFeedback(currentTrip, RouteFeedbackParams.DriveEvent.DRIVE_CANCEL)
    }

    internal fun onDriveEnd() {
        val currentTrip = autoRerouteSetter.trip?: return
        recordLog("routeFeedbackEnd")
        updateInsuranceRoute()
        sendRouteFeedback(currentTrip, RouteFeedbackParams.DriveEvent.DRIVE_END)
    }

    internal fun onForceCancel() {
        val currentTrip = autoRerouteSetter.trip?: return
        recordLog("routeFeedbackForceCancel")
        updateInsuranceRoute()
        sendRouteFeedback( currentTrip, RouteFeedbackParams.DriveEvent.FORCE_CANCEL)
    }

    internal fun onDriveStart() {
        val currentTrip = autoRerouteSetter.trip ?: return

        recordLog("routeFeedbackStart")
        // Clears the cost pair so a new drive does not report costs carried over from an earlier
        // one.
        this.pendingSegments =
            Pair(RouteFeedbackParams.DriveCost(), RouteFeedbackParams.DriveCost())

        sendRouteFeedback(currentTrip, RouteFeedbackParams.DriveEvent.DRIVE_START_BTN)
    }

    internal fun onDriveStartDistance() {
        val currentTrip = autoRerouteSetter.trip ?: return
        val elapsedDist = currentTrip.elapsedDist()

        // isPaused is set here and never cleared in this class, so the DRIVE_START report fires at
        // most once per controller instance.
        if (elapsedDist > 100 && !isPaused) {
            isPaused = true
            recordLog("routeFeedbackStart100")
            updateInsuranceRoute()
            sendRouteFeedback( currentTrip, RouteFeedbackParams.DriveEvent.DRIVE_START)
        }
    }

    private fun updateTrafficPin(citsData: CitsGuide.CitsData?, isVisible: Boolean) {
        citsData ?: return

        // Ped pins show only while visible and green or flashing green. Left and Straight follow
        // visibility directly. Other types leave the pin as it is.
        when (citsData.type) {
            TrafficSignalType.Ped -> {
                if (isVisible) {
                    if (citsData.state == SignalState.Green || citsData.state == SignalState.FlashingGreen) {
                        _showTrafficPin(true)
                    } else {
                        _showTrafficPin(false)
                    }
                } else {
                    _showTrafficPin(false)
                }
            }

            TrafficSignalType.Left, TrafficSignalType.Straight -> {
                _showTrafficPin(isVisible)
            }

            else -> Unit
        }
    }

    private suspend fun requestRouteFeedback(
        trip: NPTrip,
        route: NpRoute,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        retryPolicy(trip, route, onSuccess, onFailure)
    }

    private suspend fun handleInsuranceCheck(
        insuranceCheckResult: SignedTurnOnVerifyState,
        melneNoDriveData: MelneNoDriveData,
        onSuccess: () -> Unit,
        onCompleted: () -> Unit
    ) {
        // Entry fails unless verification is OK and car insurance is on. Only an explicit Failed
        // state plays the failure sound, and other non-OK states stay silent.
        if (
            insuranceCheckResult !is SignedTurnOnVerifyState.SignedTurnOnVerifyOK ||
            melneNoDriveData.isTurnOnMelneNo().not()
        ) {
            // 보상특약 진입 실패
            if(insuranceCheckResult is SignedTurnOnVerifyState.SignedTurnOnVerifyFailed){
                // Any gender other than woman falls back to the man's voice.
                val driveSound = when (voiceGenderProvider()) {
                    VoiceGenderType.VoiceGenderTypeWoman -> SoundPlayer.SoundType.DriveSound.DriveInsNormalWomanFail
                    else -> SoundPlayer.SoundType.DriveSound.DriveInsNormalManFail
                }
                soundPlayer.play(driveSound)
            }

            onCompleted.invoke()
            return
        }

        val bookingId = melneNoDriveData.bookingId
        // Reaching this line requires a non-null transId, or it throws.
        val transId = melneNoDriveData.transId!!

        bookingRepository(bookingId, transId)
            .onSuccess {
                // onSuccess runs before the confirmation sound plays.
                onSuccess.invoke()

                val driveSound = when (voiceGenderProvider()) {
                    VoiceGenderType.VoiceGenderTypeWoman -> SoundPlayer.SoundType.DriveSound.DriveInsNormalWoman
                    else -> SoundPlayer.SoundType.DriveSound.DriveInsNormalMan
                }
                soundPlayer.play(driveSound)
            }

        // Runs after the tracking call whether it succeeded or failed, so callers always get
        // completion exactly once.
        onCompleted.invoke()
    }
}
