/*
 * Handles the end of a drive for a view model that gets navigation, insurance, sound and
 * route-feedback use cases through its constructor. The two end-of-drive entry points read the
 * current trip from the NaviEngine and log an event name. They then call updateInsuranceRoute and
 * send route feedback tagged with the matching drive event. Both do nothing when no trip is
 * present. Feedback requests go to the injected PrineVikReporter, which is called as a function
 * with the trip, the route and success and failure callbacks, and must run in a coroutine because
 * the wrapper suspends.
 */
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

/**
 * Every dependency comes in through the constructor. goalResolver and guideStats are internal, so
 * other code in the module can read them, and the rest are private.
 */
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
    /**
     * Starts as a pair of default-constructed DriveCost values, so it is never null and readers
     * need no null check before the first assignment.
     */
    private var pendingSegments: Pair<RouteFeedbackParams.DriveCost, RouteFeedbackParams.DriveCost> =
        Pair(RouteFeedbackParams.DriveCost(), RouteFeedbackParams.DriveCost())

    private var countdownRunning = false
    /**
     * Constructing a java.util.Timer starts its background thread, so one exists as soon as the
     * controller is built.
     */
    private var timer = Timer()

    /**
     * The elvis return turns the whole sequence into a no-op when no trip is loaded. Otherwise the
     * order is log, insurance update, then feedback, and the trip captured here is the one
     * reported even if the engine's trip changes meanwhile.
     */
    internal fun onDriveEnd() {
        val currentTrip = autoRerouteSetter.trip?: return
        recordLog("routeFeedbackEnd")
        updateInsuranceRoute()
        sendRouteFeedback(currentTrip, RouteFeedbackParams.DriveEvent.DRIVE_END)
    }

    /**
     * Matches onDriveEnd step for step, differing only in the log tag and in sending FORCE_CANCEL
     * instead of DRIVE_END.
     */
    internal fun onForceCancel() {
        val currentTrip = autoRerouteSetter.trip?: return
        recordLog("routeFeedbackForceCancel")
        updateInsuranceRoute()
        sendRouteFeedback( currentTrip, RouteFeedbackParams.DriveEvent.FORCE_CANCEL)
    }

    private suspend fun requestRouteFeedback(
        trip: NPTrip,
        route: NpRoute,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // Calling retryPolicy directly relies on PrineVikReporter providing an invoke operator for
        // these four arguments. This wrapper adds nothing else, so when the callbacks fire is
        // decided by that reporter.
        retryPolicy(trip, route, onSuccess, onFailure)
    }

}
