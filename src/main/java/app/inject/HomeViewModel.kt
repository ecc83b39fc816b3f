package app.inject

import android.content.Context
import analytics2.AnalyticsLogger
import app.drive.usecase.DriveRouteUseCase
import app.lab2.LaboratoryManager
import app.scheme.SchemeViewModel
import app.util4.PermissionUtils
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import java.util.concurrent.CancellationException

open class HomeViewModel(
) : SchemeViewModel(

), KoinComponent {
    // Resolved lazily from the component's own scope, or from the root scope otherwise
    private val analyticsLogger: AnalyticsLogger by lazy {
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
            .get(AnalyticsLogger::class, null, null)
    }
    private val driveRouteUseCase: DriveRouteUseCase by lazy {
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
            .get(DriveRouteUseCase::class, null, null)
    }
    private val context: Context by lazy {
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
            .get(Context::class, null, null)
    }
    private val laboratoryManager: LaboratoryManager by lazy {
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
            .get(LaboratoryManager::class, null, null)
    }

    /**
     * Runs only scheme handling, without the home startup steps; any failure except cancellation
     * is logged and swallowed.
     */
    private suspend fun schemeProcessingCoroutine() {
        try {
            schemeHandler.processScheme()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.e(e.printStackTrace().toString())
        }
    }

    private suspend fun mainLoopCoroutine() {
        try {
            // Nothing to do once the job has already finished
            if (isJobFinished.value == true) {
                return
            }
            schemeHandler.processScheme()
            // Home contents are requested before any early exit, so they load even when a later
            // check ends the run.
            update(loadHomeContents, true)
            if (consumeNaviScreenShown()) {
                update(isJobFinished, true)
                return
            }
            // While a scheme is still being handled, only the tag list is refreshed and every
            // later startup step is skipped.
            if (schemeHandler.isSchemeProcessing()) {
                destinationRepository.updateTagList(false)
                update(isJobFinished, true)
                return
            }
            syncBeehiveData()
            sendHomeWorkImpression()
            checkUpdateRecommend()
            requestActivityPermission()
            showFrontPopupIfNeeded()
            val carInfo = carRepository.fetchCurrentCarInfo()
            checkMarketingAgreement()
            syncCarInfoDiff(carInfo)
            checkMapUpdate()
            showDeprecatedMessage()
            if (checkUnfinishedTrip()) {
                update(isJobFinished, true)
                return
            }
            updateHipassSetup()
            checkBackgroundWidget()
            if (checkDriveFromClipboardText()) {
                update(isJobFinished, true)
                return
            }
            showErrorReportReminder()
            startSafetyDrive()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops instead of being logged as
            // an error.
            throw e
        } catch (e: Throwable) {
            Timber.e(e.printStackTrace().toString())
        } finally {
            // The job is always marked finished, whichever way the run ends
            update(isJobFinished, true)
        }
    }

    /**
     * Ignores both grant and denial, for permission requests whose result is not acted on.
     */
    internal class PermissionCallbackNoOp : PermissionUtils.PermissionCallback {
        override fun onPermissionsGranted(confirm: Boolean) {}
        override fun onPermissionsDenied(deniedPermissionName: Array<String?>?, neverAskAgain: Boolean) {
        }
    }
}
