/*
 * Coordinates a navigation drive by holding injected use cases and forwarding drive operations to
 * them. Removing a waypoint reads the current drive info and passes its trip and the converted
 * waypoint to the removal use case. Saving drive info passes the current navigation mode to the
 * setter.
 */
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

/**
 * All twenty-one collaborators arrive through the constructor. Some parameter names differ from
 * their types; for example, cameraSource is the GetDriveInfoUseCase.
 */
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
    /**
     * 経由地を削除
     */
    fun removeVia(via: Destination2) {
        // The waypoint is removed only when the lookup yields a value with a non-null trip. If
        // getOrNull gives null or trip is null, the let block is skipped and no error is raised.
        cameraSource.invoke().getOrNull()?.trip?.let { trip -> chargerLocator.invoke(trip, via.toNPPoi()) }
    }

    /**
     * 現在のドライブ情報を保存
     */
    fun setDriveInfoCache() {
        // naviMode is read when this method runs, so the mode that is current at that moment is
        // the one saved.
        driveInfoUpdater.invoke(guidanceInfo.naviMode)
    }

    /**
     * true: 連続走行, false : 1回の走行
     */
    private var continuallyDrive = false

    /**
     * Starts false, so auto-reconnect is off until something sets it.
     */
    private var isAutoReconnect = false

    /**
     * Starts false, so no countdown counts as running when the controller is created.
     */
    private var countdownRunning: Boolean = false
    /**
     * Because the timer is lateinit, reading it before a Timer is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timer: Timer
    /**
     * Holds 0f until a real value is assigned, so anything scaled by it before then yields zero.
     */
    private var density: Float = 0f

    companion object
}
