package app.drive

import app.autodrive.TrackingFlag
import app.autodrive.InsuranceDataUseCase
import app.autodrive.CarInsuranceCheckUseCase
import app.autodrive.RecentDestinationSaver
import app.autodrive.RouteQueryService
import app.car3.SimulNavigator
import app.drive.usecase.ConnectionStateUseCase
import app.drive.usecase.InitGuideUseCase
import app.drive.usecase.GetGuideStateUseCase
import app.location5.GetCurrentAddressUseCase
import app.drive.usecase.SetDriveInfoUseCase
import app.drive.usecase.ResetDriveInfoUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.UpdateDriveInfoUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StopDriveUseCase
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.RemoveViaUseCase
import app.drive.usecase.GuideImageUseCase
import app.sdk.usecase.SetReferrerUseCase
import app.app.guidance.RoutePriority
import app.route2.DriveInfo
import app.app.route2.NPPoi
import app.navigation.model2.Destination2
import app.template.NaviTemplateData
import app.guide.model.DriveSafetyType
import app.guide.model.NavigationPhase
import app.audio2.SoundPlayer
import app.app.error.createUnknownError
import app.poi.mapping.toNPPoi
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.drive.sdk.domain.model.NPError
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DriveController(
    private val soundPlayer: SoundPlayer,
    private val getRouteUseCase: RouteQueryService,
    private val insuranceDataSource: InsuranceDataUseCase,
    private val checkInsuranceStateUseCase: CarInsuranceCheckUseCase,
    private val prineVikUseCase: ConnectionStateUseCase,
    private val initGuideUseCase: InitGuideUseCase,
    private val driveModeSource: GetGuideStateUseCase,
    private val dataCache: GetCurrentAddressUseCase,
    private val driveInfoUpdater: SetDriveInfoUseCase,
    private val driveInfoCache: ResetDriveInfoUseCase,
    private val cameraSource: GetDriveInfoUseCase,
    private val naviModeStore: UpdateDriveInfoUseCase,
    private val destinationStore: RerouteUseCase,
    private val locationUpdater: StartDriveWithTripUseCase,
    private val etaCalculator: StopDriveUseCase,
    private val addViaUseCase: AddViaUseCase,
    private val chargerLocator: RemoveViaUseCase,
    private val parkingFinder: SetReferrerUseCase,
    private val driveEventLogger: RoutePriority,
    private val changeGuideImageUseCase: GuideImageUseCase,
    private val recentDestinationStore: RecentDestinationSaver,
) : BaseCoroutineScope() {
    fun startDrive() {
        // Each branch starts its phase only if the guide is not already in it, so repeated calls
        // do not restart guidance.
        if (guidanceInfo.naviMode == DriveSafetyType.Drive) {
            if (driveModeSource.invoke() != NavigationPhase.Route) {
                loadTripGoal()
            }
        } else {
            if (driveModeSource.invoke() != NavigationPhase.Safety) {
                runSafetyCheck()
            }
        }
    }

    fun startInsuranceDrive(
        onSuccess: () -> Unit
    ) {
        launch {
            val melneNoDriveData = insuranceDataSource.invoke()
            // The on/off flag is passed only for continuous driving; for a single drive or missing
            // insurance data the check receives null.
            val turnOnCarInsurance = melneNoDriveData?.takeIf { continuallyDrive }?.isTurnOnMelneNo
            val insuranceCheckResult = checkInsuranceStateUseCase.invoke(turnOnCarInsurance)

            // Safety mode, missing insurance data, or a null or empty transId go to
            // handleInsuranceCheck2; only Drive mode with a transaction id uses
            // handleInsuranceCheck. Both failure callbacks do nothing.
            if (naviMode == DriveSafetyType.Safety || melneNoDriveData == null || melneNoDriveData.transId.isNullOrEmpty()) {
                handleInsuranceCheck2(
                    insuranceCheckResult,
                    melneNoDriveData,
                    { onSuccess() },
                    { },
                )
            } else {
                handleInsuranceCheck(
                    insuranceCheckResult,
                    melneNoDriveData,
                    { onSuccess() },
                    { },
                )
            }
        }
    }

    fun setUserFinish(
        userFinish: Boolean,
    ) {
        isAutoReconnect = userFinish
    }

    fun setDensity(
        autoDensity: Float,
    ) {
        this.density = autoDensity
    }

    fun stopSound() {
        soundPlayer.stop()
    }

    /**
     * 経由地を削除
     */
    fun removeVia(via: Destination2) {
        // Does nothing when there is no active trip.
        cameraSource.invoke().getOrNull()?.trip?.let { trip -> chargerLocator.invoke(trip, via.toNPPoi()) }
    }

    fun setNaviMode(
        naviMode: DriveSafetyType,
    ) {
        // The mode is stored in the drive info and mirrored into guidanceInfo, which startDrive
        // reads.
        naviModeStore.invoke(DriveInfo(naviMode = naviMode))
        guidanceInfo.naviMode = naviMode
    }

    fun stopTrip() {
        etaCalculator.invoke()
    }

    fun setUseRouteSimul() {
        SimulNavigator.useRouteSimulWithMaxSpeed(30, true)
    }

    /**
     * ドライブ情報の初期化
     */
    fun resetDriveInfoCache() {
        driveInfoCache.invoke()
    }

    /**
     * テンプレート情報の初期化
     */
    fun resetTemplateData() {
        guidanceInfo.reset()
    }

    /**
     * 現在のドライブ情報を保存
     */
    fun setDriveInfoCache() {
        driveInfoUpdater.invoke(guidanceInfo.naviMode)
    }

    /**
     * 直近の目的地を保存する
     */
    fun saveRecentDestination(isDisconnected: Boolean) {
        // Nothing is saved when there is no drive info, no trip, or no goal.
        val destinationNpPoi = cameraSource.invoke().getOrNull()?.trip?.goal ?: return
        recentDestinationStore.invoke(
            npPoi = destinationNpPoi,
            date = if (isDisconnected) System.currentTimeMillis() else TrackingFlag.CRASH.value,
        )
    }

    fun setGuideImageType(
        isDarkMode: Boolean,
    ) {
        // The second argument is always false from this controller.
        changeGuideImageUseCase.invoke(isDarkMode, false)
    }

    fun setContinuallyDrive(
        isContinuallyDrive: Boolean,
    ) {
        this.continuallyDrive = isContinuallyDrive
    }

    fun updateDestination(
        destination: Destination2,
        onSuccessStartInsuranceDrive: () -> Unit,
        onLoadNewRouteFail: (NPError) -> Unit,
        onSuccessStartPrineVik: () -> Unit,
        onFailureStartPrineVik: () -> Unit
    ) {
        launch {
            // Falls back to an empty NPPoi when the current address cannot be read, so route
            // lookup is still attempted.
            val currentLocation = dataCache.invoke().getOrNull() ?: NPPoi()
            val destLocation = destination.toNPPoi()
            val routeResult = getRouteUseCase.invoke(currentLocation, destLocation, isNewRoute = true)
            routeResult.getOrNull()?.let {
                // RouteStartAction and its callbacks run on the main thread, immediately if the
                // caller is already on it.
                withContext(Dispatchers.Main.immediate) {
                    RouteStartAction(
                        it,
                        onSuccessStartInsuranceDrive,
                        onSuccessStartPrineVik,
                        onFailureStartPrineVik,
                    )
                }
            }
            // A Result holds either a value or an exception, so at most one of these two blocks
            // runs. Errors that are not NPException are reported as a generic unknown error.
            routeResult.exceptionOrNull()?.let {
                val e = createUnknownError()
                onLoadNewRouteFail(if (it is NPException) it.error else e)
            }
        }
    }

    internal val guidanceInfo = NaviTemplateData()

    /**
     * true: 連続走行, false : 1回の走行
     */
    private var continuallyDrive = false

    private var isAutoReconnect = false

    private var countdownRunning: Boolean = false
    private lateinit var timer: Timer
    private var density: Float = 0f

    companion object
}
