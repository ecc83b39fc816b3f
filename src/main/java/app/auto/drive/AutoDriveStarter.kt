/*
 * Prepares the stored drive state and opens the navigation screen on the car display. Callers
 * first run prepareDrive or prepareSafetyDrive, which store the mode through setDriveInfoUseCase
 * and set the voice flag on soundManager. start then reads that info back through
 * getDriveInfoUseCase, checks it, and replaces the screen stack with a NaviScreen. The stored
 * drive info is the only state shared between the prepare calls and start, so start returns false
 * unless a prepare call has run first.
 */
package app.auto.drive

import androidx.car.app.CarContext
import androidx.car.app.ScreenManager

import app.core.SettingsStore

import app.audio2.SoundPlayer

import app.autodrive.SetCarInsuranceDataUseCase

import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.SetDriveInfoUseCase

import app.guide.model.DriveSafetyType

import app.nearby.NaviScreen

import app.route2.DriveInfo
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.route2.RouteOption

import analytics4.AutoAnalytics

import timber.log.Timber

import org.koin.core.component.KoinComponent

class AutoDriveStarter(
    private val autoSettingRepository: SettingsStore,
    private val autoTracker: AutoAnalytics,
    private val setDriveInfoUseCase: SetDriveInfoUseCase,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
    private val setMelneNoDriveDataUseCase: SetCarInsuranceDataUseCase,
    private val soundManager: SoundPlayer,
) : KoinComponent {

    /**
     * True only when the stored info is in Drive mode and has a trip; a failed or empty read
     * counts as false.
     */
    private val isDriveInProgress: Boolean
        get() {
            val driveInfo = getDriveInfoUseCase().getOrNull()
            return (driveInfo?.mode == DriveSafetyType.Drive && driveInfo.trip != null)
        }

    private fun pushDriveScreen(
        carContext: CarContext,
        driveInfo: DriveInfo, // non-null
        isContinuallyDrive: Boolean,
    ) {
        val screenManager = carContext.getCarService(ScreenManager::class.java)
        // Popping to the root before the push leaves the root plus one navigation screen, even if
        // start runs twice.
        screenManager.popToRoot()
        // A missing mode falls back to Safety, so the screen never gets a null mode.
        val driveScreen = NaviScreen(
            carContext,
            driveInfo.mode ?: DriveSafetyType.Safety,
            isContinuallyDrive
        )
        screenManager.push(driveScreen)
    }

    /**
     * 길안내 주행 데이터를 미리 세팅하고, 보험 예약 ID가 있으면 보험 주행 데이터도 세팅
     */
    suspend fun prepareDrive(
        aTrip: NPTrip,
        option: RouteOption,
        preRouteModel: PreRouteV2?,
        startVoiceEnable: Boolean = true,
        insuranceBookingId: Long? = null,
        isTurnOnMelneNo: Boolean = true,
    ) {
        setDriveInfoUseCase.invoke(
            mode = DriveSafetyType.Drive,
            trip = aTrip,
            priority = option.priority,
            avoid = option.avoid,
            preRoute = preRouteModel
        )
        soundManager.startVoiceEnabled = startVoiceEnable
        // Insurance drive data is written only when a booking id is given, keyed by that id and
        // the trip's transId.
        insuranceBookingId?.let {
            setMelneNoDriveDataUseCase.invoke(
                it,
                aTrip.transId,
                isTurnOnMelneNo = isTurnOnMelneNo,
            )
        }
    }

    fun prepareSafetyDrive(startVoiceEnable: Boolean = true) {
        // Stores Safety mode with no trip; start accepts this, because its trip check applies only
        // to Drive mode.
        setDriveInfoUseCase.invoke(DriveSafetyType.Safety)
        soundManager.startVoiceEnabled = startVoiceEnable
    }


    /**
     * - 지도/자동차 화면 시작 전 최신 주행 데이터 세팅이 필요합니다.
     *
     * @param carContext : CarContext
     * @param isDrivingMode : 주행 모드이면 true, 길안내 모드이면 false
     */
    fun start(
        carContext: CarContext,
        isDrivingMode: Boolean = false,
        isContinuallyDrive: Boolean = false,
    ): Boolean {
        val driveInfo = getDriveInfoUseCase().getOrNull()
        if (driveInfo == null) {
            Timber.e("주행 시작을 위한 데이터 세팅 준비가 되어 있지 않음")
            return false
        }
        // Drive mode without a trip is rejected before the voice is set up or any screen is
        // touched, so the caller sees false and the stack is unchanged.
        if (driveInfo.mode == DriveSafetyType.Drive && !isDriveInProgress) {
            Timber.e("길안내를 위한 데이터 세팅이 제대로 안되어 있음")
            return false
        }
        soundManager.setupDlcVoice()
        pushDriveScreen(carContext, driveInfo, isContinuallyDrive)
        if (isDrivingMode) {
            autoTracker.sendPageView(AutoAnalytics.AutoScreen.DIRECTION_ING_KEEP)
        }
        return true
    }
}
