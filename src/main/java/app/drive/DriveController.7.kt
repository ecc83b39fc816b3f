/*
 * Keeps a mutable NaviTemplateData up to date from route guidance and bottom bar data, and builds
 * car icon info from the destination, road and GPS state. updateCarIcon replaces carIconInfo only
 * when the insurance flag is known. The first such call collects a 3-second ticker that asks
 * CarInfoRotator for the next display type, so that call stays suspended while the ticker emits.
 * updatePinIfMoved rebuilds the traffic signal pin only when its position changes.
 */
package app.drive

import app.audio2.SoundPlayer
import app.car.highway.CarIconInfoOverlay
import app.dortatec.CarInfoRotator
import app.jalvalin.tickerFlow
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.ResetDriveInfoUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.RerouteUseCase2
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StartGuidanceUseCase
import app.drive.usecase.StopDriveUseCase
import app.drive.usecase.UpdateDriveInfoUseCase
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.RouteUpdateUseCase
import app.guide.model.CitsGuide
import app.guide.model.SignalColor
import app.guide.model.TrafficSignalType
import app.map.marker3.CarIconInfo
import app.map.marker3.TrafficLightData
import app.navigation.model.BottomInfo
import app.navigation.model.NPCits
import app.navigation.model.NPCurrentRg
import app.navigation6.GpsTimerData
import app.template.NaviTemplateData
import java.util.TimerTask
import kotlin.time.Duration.Companion.seconds

class DriveController(
    internal val guidanceInfo: NaviTemplateData = NaviTemplateData.empty,

    private val soundPlayer: SoundPlayer,
    private val driveInfoCache: ResetDriveInfoUseCase,
    private val cameraSource: GetDriveInfoUseCase,
    private val naviModeStore: UpdateDriveInfoUseCase,
    private val didUpdateRouteUseCase: RouteUpdateUseCase,
    private val lanePainter: RerouteUseCase2,
    private val destinationStore: RerouteUseCase,
    private val locationUpdater: StartDriveWithTripUseCase,
    private val guideEventSource: StartGuidanceUseCase,
    private val etaCalculator: StopDriveUseCase,
    private val guideStartedUseCase: GuideStartedFlowProvider,

    ) : BaseViewModel() {

    companion object

    internal suspend fun updateCarIcon(bottom: BottomInfo, gpsTimerData: GpsTimerData, isInsuranceDrive: Boolean?) {
        val wasValid = carIconInfo?.isGpsValid ?: true
        // GPS counts as valid unless the timer data reports invalidWith20.
        val isValid = !gpsTimerData.invalidWith20

        // Read before the assignment below; otherwise it would always be false after the first
        // call and the rotation would never start.
        val isFirstInfo = carIconInfo == null
        val hasInsuranceType = isInsuranceDrive != null
        // With a null flag the previous carIconInfo is kept as it is, while false gives a
        // non-insurance icon.
        if (hasInsuranceType) {
            carIconInfo = CarIconInfo(
                goalPlace = bottom.curAddressName,
                roadName = bottom.curRoadName ?: "",
                goalName = bottom.goalName ?: "",
                isInsurance = isInsuranceDrive == true,
                isGpsValid = isValid
            )
        }

        // Rotate the shown car icon info every 3 seconds
        if (isFirstInfo && hasInsuranceType) {
            3.seconds
                .let { tickerFlow(it) }
                .collect {
                    // Reads the field on each tick, so a later updateCarIcon call changes what the
                    // next rotation is based on.
                    carIconInfo?.let { info ->
                        val nextType = carInfoRotator.getNextInfo(info)
                        // An EMPTY result pushes nothing, so the last shown info stays on screen.
                        if (nextType != CarIconInfoOverlay.CarIconInfoType.EMPTY) {
                            _updateCarIconInfo(info.copy(showType = nextType))
                        }
                    }
                }
        }
    }
    private var currentGuide: TrafficLightData? = null
    private var carIconInfo: CarIconInfo? = null
    private var gpsTimerTask: TimerTask? = null

    private var carInfoRotator: CarInfoRotator = CarInfoRotator()

    private var refreshCount = 5
    private var countdownRunning = false

    /**
     * Compares x and y with the stored data. When nothing is stored, the null positions differ
     * from the new ones, so a pin is created.
     */
    internal fun updatePinIfMoved(citsData: CitsGuide.CitsData) {
        val cits = getCitsData()
        if (citsData.location.pos.x != cits?.location?.pos?.x
            || citsData.location.pos.y != cits?.location?.pos?.y) {
            createCitsTrafficPin(citsData)
        }
    }

    internal fun updateRouteGuidance(currentRg: NPCurrentRg) {
        guidanceInfo.currentRgIndex = currentRg.code.value
        guidanceInfo.currentRgName = currentRg.name
        // A distance of 0 or less leaves the previous remaining distance and time in place, while
        // the index and name are always replaced.
        if (currentRg.distance > 0) {
            guidanceInfo.currentRgRemainDistance = currentRg.distance
            guidanceInfo.currentRgRemainTime = currentRg.time
        }
    }

    /**
     * Copied as given, with no check on the values.
     */
    internal fun updateRemainInfo(bottom: BottomInfo) {
        guidanceInfo.remainTime = bottom.remainTime
        guidanceInfo.remainDistance = bottom.remainDistance
    }

}
