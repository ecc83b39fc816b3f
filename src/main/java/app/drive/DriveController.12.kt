package app.drive

import android.graphics.Bitmap
import analytics4.AutoAnalytics
import autodrive.AppointmentSyncImpl
import autodrive.AwaitAddedViaUseCase
import app.autodrive.ErrorReportCreator
import app.autodrive.ErrorReportImageSaver
import app.autodrive.InsuranceDataUseCase
import autodrive.LangImpl
import autodrive.RouteUseCaseImpl
import app.autodrive.SetCarInsuranceDataUseCase
import cits.CitsGuide
import cits.TrafficSignalType
import guidance.GuidanceInfo
import app.guide.model.DriveSafetyType
import guide.RoutePriority
import app.guide.model.VoiceGenderType
import app.navigation.model2.Destination2
import poi.toNPPoi
import reroute.AutoRerouteImpl
import app.audio2.SoundPlayer
import usecase.ActiveRouteManagerImpl
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.GetDriveInfoUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DriveController @Inject constructor(
    private val guidanceInfo: GuidanceInfo,
    private val soundPlayer: SoundPlayer,
    private val autoTracker: AutoAnalytics,
    private val errorReportSaveDataUseCase: ErrorReportCreator,
    private val alertController: ErrorReportImageSaver,
    private val insuranceDataSource: InsuranceDataUseCase,
    private val bookingUpdater: SetCarInsuranceDataUseCase,
    private val bookingRepository: AppointmentSyncImpl,
    private val cameraSource: GetDriveInfoUseCase,
    private val destinationStore: ActiveRouteManagerImpl,
    private val addViaUseCase: AddViaUseCase,
    private val voiceGenderProvider: LangImpl,
    private val awaitAddedViaUseCase: AwaitAddedViaUseCase,
    private val autoRerouteSetter: AutoRerouteImpl,
    private val prineVikEnder: RouteUseCaseImpl,
) : BaseViewModel() {

    companion object

    private var isAutoReconnect = false

    fun addVia(via: Destination2) {
        // Does nothing when drive info cannot be read or has no trip, so the via is dropped
        // without any error.
        val trip = cameraSource().getOrNull()?.trip ?: return
        addViaUseCase.invoke(trip, via.toNPPoi())
    }

    suspend fun addViaWithAwait(via: Destination2) {
        addVia(via)
        // Suspends until this same via, converted the same way, is reported as added.
        awaitAddedViaUseCase.invoke(via.toNPPoi())
    }

    fun changeRoute() {
        // Needs at least two routes, the current one first and the alternative second. With fewer,
        // nothing happens.
        val currPriority = autoRerouteSetter.routesOnGuide.firstOrNull() ?: return
        val nextPriority = autoRerouteSetter.routesOnGuide.getOrNull(1) ?: return
        // Runs before the priority checks, so it happens even when no prompt is played below.
        destinationStore()
        val isFemale = voiceGenderProvider() == VoiceGenderType.VoiceGenderTypeWoman
        // Prefer then Recommend gets its own prompt. Every other pair except Recommend then Prefer
        // gets the generic multi-route prompt.
        if (currPriority.priority == RoutePriority.RoutePriorityPrefer && nextPriority.priority == RoutePriority.RoutePriorityRecommend) {
            if (isFemale) {
                soundPlayer.play(SoundPlayer.SoundType.DriveSound.DriveMultiRouteForPreferWoman)
            } else {
                soundPlayer.play(SoundPlayer.SoundType.DriveSound.DriveMultiRouteForPreferMan)
            }
        } else if (currPriority.priority == RoutePriority.RoutePriorityRecommend && nextPriority.priority == RoutePriority.RoutePriorityPrefer) {
            // 추천 → 선호 순서일 때는 안내음을 재생하지 않는다.
            return
        } else {
            if (isFemale) {
                soundPlayer.play(SoundPlayer.SoundType.DriveSound.DriveMultiRouteWoman)
            } else {
                soundPlayer.play(SoundPlayer.SoundType.DriveSound.DriveMultiRouteMan)
            }
        }
    }

    fun createCitsTrafficPin(citsData: CitsGuide.CitsData) =
        _createTrafficPin(citsData, citsData.type)

    /**
     * Must be assigned before createCitsTrafficPin is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _createTrafficPin: (CitsGuide.CitsData, TrafficSignalType) -> Unit

    /**
     * 현재 차량보험 운행 정보를 [newTransId]로 갱신한다.
     */
    fun endAndStartInsuranceDrive(
        newTransId: String,
        startTransId: String?,
        onSuccess: () -> Unit,
    ) {
        launch {
            val melneNoInfo = insuranceDataSource() ?: return@launch
            val melneNoTransId = melneNoInfo.transId

            // A matching id is skipped only when no start id was given. With a start id, the call
            // still goes through.
            if (newTransId == melneNoTransId) {
                // 현재와 변경전 운행도 같다면 변경할 필요 없다.
                if (startTransId == null) {
                    return@launch
                }
            }
            // Nothing is sent while car insurance is turned off.
            if (melneNoInfo.isTurnOnMelneNo.not()) {
                return@launch
            }
            // With no start id, the previous transaction id from the stored insurance data is
            // used.
            bookingRepository(
                bookingId = melneNoInfo.bookingId,
                endTranId = newTransId,
                startTransId = startTransId ?: melneNoInfo.prevTransId
            ).onSuccess {
                // The caller is notified before the stored data takes the new id. On failure,
                // neither happens.
                onSuccess()
                bookingUpdater(melneNoInfo.copy(transId = newTransId))
            }
        }
    }

    //<editor-fold defaultstate="collapsed" desc="사업자 운행 종료">

    /**
     * 사업자 운행 종료
     */
    suspend fun endPrineVikIfBiz(onCompleted: (Boolean) -> Unit) {
        prineVikEnder.invoke { result ->
            onCompleted(result)
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="오류신고 스크린샷">
    fun errorReportScreenShot(
        bitmap: Bitmap, onSuccess: () -> Unit,
        onFail: () -> Unit,
    ) {
        launch {
            // The shutter plays before saving, so it sounds even when the report fails.
            soundPlayer.play(SoundPlayer.SoundType.EffectSound.Shutter)
            val saveResult = errorReportSaveDataUseCase()
            if (saveResult.isFailure) {
                // Callbacks always run on the main thread, without a re-dispatch if already there.
                withContext(Dispatchers.Main.immediate) {
                    onFail()
                }
            } else {
                // The image is saved only after report data was created, and it uses that result.
                val dataResult = alertController(
                    saveResult.getOrThrow(),
                    bitmap
                )
                if (dataResult.isSuccess) {
                    withContext(Dispatchers.Main.immediate) {
                        onSuccess()
                    }
                } else {
                    withContext(Dispatchers.Main.immediate) {
                        onFail()
                    }
                }
            }
        }
    }
    //</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="연결끊기">
    /**
     * 연결끊기 후 호출
     */
    fun finishDrive() {
        // Only guided driving cancels the route and reports the remaining distance. Other modes
        // send only the cruise disconnect event.
        if (guidanceInfo.naviMode == DriveSafetyType.Drive) {
            onDriveCancel()
            // On auto-reconnect, the route is requested again instead of saving a recent
            // destination and logging the disconnect.
            if (isAutoReconnect) {
                requestRoute()
            } else {
                saveRecentDestination(isDisconnected = true)
                autoTracker.sendEventMeta(
                    screenType = AutoAnalytics.AutoScreen.DIRECTION_ING,
                    event = AutoAnalytics.AutoScreenEvent.DISCONNECTED,
                    eventValue5 = AutoAnalytics.getDisconnectedDistance(guidanceInfo.remainDistance),
                )
            }
        } else {
            autoTracker.sendEventMeta(
                screenType = AutoAnalytics.AutoScreen.CRUISE_ING,
                event = AutoAnalytics.AutoScreenEvent.DISCONNECTED,
                eventValue5 = "연결해제종료"
            )
        }
        // Runs in every mode after the branch above.
        resetDriveInfoCache()
        stopTrip()
        updateRouteStatus()
        // Each job runs in a new IO scope that is not kept, so nothing here can cancel it.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { startInsuranceIfNeeded() }
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // The completion result is ignored.
            endPrineVikIfBiz {}
        }
    }
    //</editor-fold>
}
