/*
 * Captures an error report from the drive screen. A shutter sound plays, a report record is
 * created, and then the given bitmap is saved against that record. The caller hears back through
 * one of two callbacks, which run on the main dispatcher.
 */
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

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="오류신고 스크린샷">
    fun errorReportScreenShot(
        bitmap: Bitmap, onSuccess: () -> Unit,
        onFail: () -> Unit,
    ) {
        // The work is launched in a coroutine, so the caller returns at once. Exactly one of
        // onSuccess or onFail runs per call, unless the coroutine is cancelled or a use case
        // throws.
        launch {
            // The sound plays before saving, so it is heard even when the save later fails.
            soundPlayer.play(SoundPlayer.SoundType.EffectSound.Shutter)
            // The creator returns a Result whose value is what the image saver needs, so the
            // bitmap can only be stored after this succeeds.
            val saveResult = errorReportSaveDataUseCase()
            if (saveResult.isFailure) {
                // The callbacks may touch UI, so they are switched to Main.immediate, which runs
                // them without re-dispatching when already on the main thread.
                withContext(Dispatchers.Main.immediate) {
                    onFail()
                }
            } else {
                // getOrThrow cannot throw here, because a failed saveResult took the branch above.
                val dataResult = alertController(
                    saveResult.getOrThrow(),
                    bitmap
                )
                // Both failure paths end in the same onFail, so the caller cannot tell which step
                // failed.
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
}
