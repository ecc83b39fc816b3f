/*
 * Drives the home screen's start-up: it first handles any external scheme intents, then runs a
 * fixed series of checks and popups, one after another, in a single coroutine. Each step that
 * needs the user posts a UiEvent on jobUIEvent that carries a CompletableDeferred, then suspends
 * on await until the UI completes it. A scheme that reaches the drive screen, a resumed trip or an
 * accepted clipboard route ends the series early. isJobFinished is set to true however the run
 * ends. A later run started by startJobProcess then returns at once.
 */
package app.inject

import app.livedata.update
import app.livedata.updateEvent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics2.AnalyticsLogger
import app.drive.usecase.DriveRouteUseCase
import app.lab2.LaboratoryManager
import app.scheme.SchemeViewModel
import app.action.ActionLink
import app.car3.SimulNavigator
import app.carinfo.model.StartUpInfo
import app.carservice.vertical.CarOwnerCarInfo
import app.core.PlaceRepository
import app.data.DriveInfoDiffResult
import app.data.api.AccountRepository2
import app.data.api.DestinationRepository
import app.data.api.DestinationRepository2
import app.data.api.LocalPreferences
import app.data.api.StartUpRepository
import app.deeplink2.NavigateScheme
import app.destination.repository.PlaceDestinationSaver
import app.drive.usecase.RouteOptionProvider
import app.drive2.DriveManager
import app.errorreport3.ErrorReportRepository
import app.guide.model.RouteAvoidType
import app.home2.ShareTextPlanData
import app.lab.CarType
import app.lab.LabDeprecatedMessage
import app.lab.NotificationAgreement
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.map2.CarInfoSyncUseCase
import app.map2.CheckDriveAvailableMemoryUseCase
import app.map2.ShareMessageToPlaceInfoUseCase
import app.navi.setting.UserAgreementUseCase
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.navi.settings2.UserSettingRepository
import app.place.PlaceInfo
import app.repository.CarInfoRepository
import app.route2.FullRoute
import app.route2.RouteOption
import app.route2.RouteOption2
import app.route2.toLegacyOption
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.home.ui.intro.SchemeRouteRequestMapper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util4.PermissionUtils
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.inject
import java.util.concurrent.CancellationException

open class HomeViewModel(
    private val destinationRepository: DestinationRepository,
    private val shareMessageToPlaceInfoUseCase: ShareMessageToPlaceInfoUseCase,
    private val homePrefRepository: LocalPreferences,
    private val naviSettingRepository: NaviSettingRepository,
    private val settingRepository: AppSettings,
    placeRepository: DestinationRepository2,
    actionLink: ActionLink,
    checkDriveAvailableMemoryUseCase: CheckDriveAvailableMemoryUseCase,
    setRecentDestinationUseCase: PlaceDestinationSaver,
    getDefaultRouteOptionUseCase: RouteOptionProvider,
    baseLogger: AnalyticsLogger,
) : ViewModel(

), KoinComponent, LiveDataHelper {
    // Resolved lazily from the component's own scope, or from the root scope otherwise
    private val analyticsLogger: AnalyticsLogger by lazy {
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
            .get(AnalyticsLogger::class, null, null)
    }
    /**
     * Looked up on first use, which is in requestRoute only.
     */
    private val driveRouteUseCase: DriveRouteUseCase by lazy {
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
            .get(DriveRouteUseCase::class, null, null)
    }
    /**
     * Read only by checkBackgroundWidget for the overlay-permission check.
     */
    private val context: Context by lazy {
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
            .get(Context::class, null, null)
    }
    /**
     * Used only by showDeprecatedMessage.
     */
    private val laboratoryManager: LaboratoryManager by lazy {
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
            .get(LaboratoryManager::class, null, null)
    }

    /**
     * Koin's inject() resolves lazily, so none of these are looked up until a startup step first
     * reads them.
     */
    private val carRepository: CarInfoRepository by inject()
    private val carInfoSyncUseCase: CarInfoSyncUseCase by inject()
    private val startUpRepository: StartUpRepository by inject()
    private val accountRepository: AccountRepository2 by inject()
    private val errorReportRepository: ErrorReportRepository by inject()
    private val userSettingRepository: UserSettingRepository by inject()
    private val userAgreementUseCase: UserAgreementUseCase by inject()
    private val beehiveRepository: PlaceRepository by inject()

    /**
     * What the scheme handler asks of this view model: the progress state, the route search for a
     * navigate scheme (with its error dialog), and the hand-over to the drive screen.
     */
    abstract class NaviCallback {
        abstract fun isShowProgress(isShow: Boolean)
        internal abstract suspend fun waitNavigateProcess(
            request: SchemeRouteRequestMapper.RouteRequestData,
            routeOption: RouteOption2
        ): FullRoute?
        abstract fun showJobNaviScreen()
    }

    /**
     * This must be declared before schemeHandler, because property initializers run in source
     * order and an object declared later would still be null when passed in. Its methods read
     * isShowProgress and jobUIEvent, which are initialized after schemeHandler, so SchemeViewModel
     * must not call them from its constructor.
     */
    private val naviCallback = object : NaviCallback() {
        override fun isShowProgress(isShow: Boolean) {
            update(this@HomeViewModel.isShowProgress, isShow)
        }

        // Converts the scheme's RouteOption2 to the legacy RouteOption and reuses the same route
        // request, including its error dialog and retry.
        override suspend fun waitNavigateProcess(
            request: SchemeRouteRequestMapper.RouteRequestData,
            routeOption: RouteOption2
        ): FullRoute? = requestRoute(request, routeOption.toLegacyOption())

        override fun showJobNaviScreen() {
            // Flag read and cleared by consumeNaviScreenShown, so the main loop can tell that a
            // scheme already opened the drive screen.
            naviScreenShown = true
            updateEvent(jobUIEvent, UiEvent.StartDriveEvent)
        }
    }

    val schemeHandler = SchemeViewModel(
        viewModelScope,
        naviCallback,
        placeRepository,
        destinationRepository,
        actionLink,
        checkDriveAvailableMemoryUseCase,
        setRecentDestinationUseCase,
        getDefaultRouteOptionUseCase,
        shareMessageToPlaceInfoUseCase,
        homePrefRepository,
        baseLogger,
        naviSettingRepository,
        settingRepository,
    )

    val jobUIEvent: LiveData<Event2<UiEvent>> = createEventLiveData()
    /**
     * A getter, so every read returns the scheme handler's current LiveData rather than a copy
     * taken at construction.
     */
    val externalSchemeUiEvent: LiveData<Event2<SchemeViewModel.SchemeEvent>> get() = schemeHandler.schemeUIEvent
    val isShowProgress: LiveData<Boolean> = createLiveData()
    /**
     * Starts as false so mainLoopCoroutine can tell a first run from a repeat.
     */
    val isJobFinished: LiveData<Boolean> = createLiveData(false)
    val loadHomeContents: LiveData<Boolean> = createLiveData()

    private var mainJob: Job? = null
    private var naviScreenShown = false
    // Set once the user touches the screen or leaves it; the automatic safety drive then stays off.
    private var isUserInteracted = false

    /**
     * Only queues the intent; nothing processes it until startExternalSchemeProcessor or
     * startJobProcess runs processScheme.
     */
    fun addExternalSchemeIntent(intent: Intent) {
        schemeHandler.addSchemeList(intent)
    }

    /**
     * Queues the intent and drains the queue; a drain already running takes the intent itself.
     */
    fun startExternalSchemeProcessor(intent: Intent) {
        schemeHandler.addSchemeList(intent)
        // Each call launches a fresh coroutine, with no guard like mainJob; errors other than
        // cancellation are logged and dropped.
        viewModelScope.launch { schemeProcessingCoroutine() }
    }

    /**
     * Runs the home startup steps once; a second call while they run does nothing.
     */
    fun startJobProcess() {
        // Only a running job is skipped. Once it completes, a new call launches again, but
        // mainLoopCoroutine then sees isJobFinished == true and returns straight away.
        if (mainJob?.isActive == true) return
        mainJob = viewModelScope.launch { mainLoopCoroutine() }
    }

    fun screenDownEvent() {
        // Never reset to false in this class, so one touch disables the safety-drive offer for
        // this view model's lifetime.
        isUserInteracted = true
    }

    fun onPauseScreen() {
        isUserInteracted = true
    }

    fun parseTargetSchemeModel(uri: Uri): NavigateScheme? = NavigateScheme.createFormUri(uri)

    /**
     * Resolves the shared text to a place and opens its route page, or reports the failure.
     */
    fun executeTextPlanData(textPlanData: String) {
        viewModelScope.launch {
            // A null result means the text could not be resolved; the error event carries the
            // original text back to the UI.
            val placeInfo = shareMessageToPlaceInfoUseCase(textPlanData)
            if (placeInfo != null) {
                updateEvent(jobUIEvent, UiEvent.MoveRouteEvent(placeInfo))
            } else {
                updateEvent(jobUIEvent, UiEvent.ShareMessageErrorEvent(textPlanData))
            }
        }
    }

    /**
     * Read-and-clear, so one hand-over to the drive screen ends only one main-loop run.
     */
    private fun consumeNaviScreenShown(): Boolean {
        val shown = naviScreenShown
        naviScreenShown = false
        return shown
    }

    private suspend fun requestRoute(
        request: SchemeRouteRequestMapper.RouteRequestData,
        option: RouteOption
    ): FullRoute? {
        // The progress is hidden again before any error dialog, so the dialog never shows over the
        // spinner.
        update(isShowProgress, true)
        val result = driveRouteUseCase.invokeForDrive(
            request.start, request.goal, request.viaList, request.useMultiRoute, request.routeConfig, listOf(option)
        )
        update(isShowProgress, false)
        // On success the route is returned. Failures that are not NPException return null with no
        // dialog.
        val error = result.exceptionOrNull() ?: return result.getOrNull()
        if (error !is NPException) return null
        val userSelect = CompletableDeferred<UiEvent.ExceptionDialogEvent.ExceptionAction>()
        updateEvent(jobUIEvent, UiEvent.ExceptionDialogEvent(error, userSelect))
        // The coroutine waits for the dialog answer. IGNORE_REI recurses with the road-event avoid
        // bit OR'd into the existing avoid bits, so earlier avoid choices are kept, and a second
        // failure can raise the dialog again. Both other answers give null.
        return when (userSelect.await()) {
            UiEvent.ExceptionDialogEvent.ExceptionAction.IGNORE_REI -> requestRoute(
                request,
                option.copy(avoid = option.avoid or RouteAvoidType.RouteAvoidRoadEvent.value)
            )
            UiEvent.ExceptionDialogEvent.ExceptionAction.CANCEL,
            UiEvent.ExceptionDialogEvent.ExceptionAction.ERROR_TRUCK_MIGRATION -> null
        }
    }

    private suspend fun schemeProcessingCoroutine() {
        try {
            schemeHandler.processScheme()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    private suspend fun mainLoopCoroutine() {
        try {
            // Nothing to do once the job has already finished
            if (isJobFinished.value == true) {
                return
            }
            // Scheme processing runs before any popup, so an external intent that leads to
            // navigation takes priority over the start-up dialogs.
            schemeHandler.processScheme()
            update(loadHomeContents, true)
            // A scheme that already opened the drive screen ends the run here, before
            // loadHomeContents has any effect on popups.
            if (consumeNaviScreenShown()) {
                update(isJobFinished, true)
                return
            }
            // While a scheme is still being processed, only the tag list is refreshed and the
            // popups are skipped.
            if (schemeHandler.isSchemeProcessing) {
                destinationRepository.updateTagList(false)
                update(isJobFinished, true)
                return
            }
            // The order is the order of the dialogs: each step awaits its UI answer before the
            // next starts. An exception in any step skips all remaining steps through the catch
            // below.
            syncBeehiveData()
            sendHomeWorkImpression()
            checkUpdateRecommend()
            requestActivityPermission()
            showFrontPopupIfNeeded()
            // Fetched here but used only by syncCarInfoDiff, after the marketing agreement dialog.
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
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
        } finally {
            // The job is always marked finished, whichever way the run ends
            update(isJobFinished, true)
        }
    }

    // ---------- startup steps ----------

    /**
     * Downloads the saved places when they need syncing; on failure the user may retry.
     */
    private suspend fun syncBeehiveData() {
        // Loops until the download returns true or the user declines. For example, a false result
        // shows the dialog; true retries, false stops the step.
        while (!beehiveRepository.downloadDestination()) {
            val userSelect = CompletableDeferred<Boolean>()
            updateEvent(jobUIEvent, UiEvent.SyncDestinationFailEvent(userSelect))
            if (!userSelect.await()) return
        }
    }

    private fun sendHomeWorkImpression() {
        // Keeps only the ids with a saved destination; for example, when both exist they are
        // logged as one string, home id first, joined by a comma.
        val registered = listOf(DestinationRepository.REGISTER_HOME_ID, DestinationRepository.REGISTER_WORK_ID)
            .filter { destinationRepository.getDestinationById(it) != null }
        if (registered.isNotEmpty()) {
            analyticsLogger.sendHomeWorkEventImpression(registered.joinToString(","))
        }
    }

    private suspend fun checkUpdateRecommend() {
        // Uses only the cached user info, so no network call happens here. Nothing is shown when
        // there is no cache or no updateInfo.
        val updateInfo = accountRepository.getUserInfoOnlyCache()?.updateInfo ?: return
        if (!updateInfo.updateRecommend) return
        val userSelect = CompletableDeferred<Boolean>()
        updateEvent(jobUIEvent, UiEvent.RecommendUpdateEvent(updateInfo.updateMsg, userSelect))
        // The answer's value is ignored; the step only waits for the dialog to close.
        userSelect.await()
    }

    /**
     * Asks once for the activity-recognition permission, as MainActivity does.
     */
    private fun requestActivityPermission() {
        if (settingRepository.activityRecognitionRequest) return
        // The flag is set before the request, so the permission is asked at most once even if the
        // result never arrives; the no-op callback ignores the outcome.
        settingRepository.activityRecognitionRequest = true
        PermissionUtils.requestPermissions(PermissionUtils.getOtherPermissions(), PermissionCallbackNoOp())
    }

    /**
     * The start-up front popup, unless the user chose not to see this one again.
     */
    private suspend fun showFrontPopupIfNeeded() {
        val frontPopup = startUpRepository.getFrontPopup() ?: return
        // A popup with a null id is always shown. Otherwise it is skipped only when its id equals
        // the stored lastFrontPopupId, which this class never writes.
        if (frontPopup.id != null && frontPopup.id == homePrefRepository.lastFrontPopupId.get()) return
        val dialogDeferred = CompletableDeferred<Unit>()
        updateEvent(jobUIEvent, UiEvent.FrontPopupEvent(dialogDeferred, frontPopup))
        dialogDeferred.await()
    }

    /**
     * Offers the event notification agreement until the user has agreed once.
     */
    private suspend fun checkMarketingAgreement() {
        // Skipped when push marketing is already on or an agreement time was stored (any value
        // above 0).
        if (settingRepository.pushMarketing || settingRepository.agreePushMarketingAndEventUseTime > 0L) return
        val deferred = CompletableDeferred<Boolean>()
        updateEvent(jobUIEvent, UiEvent.MarketingAgreementEvent(deferred))
        if (!deferred.await()) return
        // A failed post is caught here; the time is stored only on success, so after a failure the
        // dialog comes back on the next run. Declining returns without a result event.
        val isSuccess = runCatching {
            userAgreementUseCase.postUserAgreements(
                listOf(NotificationAgreement.AgreementCode.EVENT_NOTI, NotificationAgreement.AgreementCode.EVENT_USE)
            )
        }.isSuccess
        if (isSuccess) {
            settingRepository.agreePushMarketingAndEventUseTime = System.currentTimeMillis()
        }
        updateEvent(jobUIEvent, UiEvent.MarketingAgreementResultEvent(isSuccess))
    }

    /**
     * Shows what changed in the drive settings of the selected car, as the car selection does.
     */
    private suspend fun syncCarInfoDiff(carInfo: CarOwnerCarInfo?) {
        // A null diff means nothing changed, so no dialog is shown.
        val diffResult = carInfoSyncUseCase.execute(carInfo) ?: return
        val dialogDeferred = CompletableDeferred<Unit>()
        updateEvent(jobUIEvent, UiEvent.DriveInfoChangeEvent(diffResult, dialogDeferred))
        dialogDeferred.await()
    }

    /**
     * A newer map than the local one, unless the user confirmed that version already.
     */
    private suspend fun checkMapUpdate() {
        val (localVersion, updateVersion) = SimulNavigator.localDataWithUpdateVersion()
        // For example, with local 5 and update 6 the dialog shows unless 6 was already confirmed;
        // with update 5 or lower it never shows.
        if (updateVersion <= localVersion || updateVersion == settingRepository.confirmMapUpdatePopupReadVer) return
        val dialogDeferred = CompletableDeferred<Unit>()
        updateEvent(jobUIEvent, UiEvent.MapUpdateEvent(dialogDeferred))
        dialogDeferred.await()
    }

    private suspend fun showDeprecatedMessage() {
        val msg = laboratoryManager.getDeprecatedMessageIfNeeded() ?: return
        val dialogDeferred = CompletableDeferred<Unit>()
        updateEvent(jobUIEvent, UiEvent.LabDeprecatedEvent(msg, dialogDeferred))
        dialogDeferred.await()
    }

    /**
     * Offers to resume a drive that did not finish; returns true when the drive starts.
     */
    private suspend fun checkUnfinishedTrip(): Boolean {
        val tripInfo = DriveManager.unfinishedTripInfo ?: return false
        val transId = tripInfo.trip.transId
        val poiName = tripInfo.trip.goal.location.name
        val userSelect = CompletableDeferred<Boolean>()
        // A non-empty bizTransId picks the business dialog, which carries that id instead of the
        // trip's own transId.
        if (naviSettingRepository.bizTransId.isNotEmpty()) {
            updateEvent(jobUIEvent, UiEvent.BizUnfinishedTripEvent(poiName, naviSettingRepository.bizTransId, userSelect))
        } else {
            updateEvent(jobUIEvent, UiEvent.UnfinishedTripEvent(poiName, transId, userSelect))
        }
        if (!userSelect.await()) {
            // Declining clears the saved direction data and lets the start-up steps continue.
            DriveManager.removeRecentDirectionData()
            return false
        }
        // If the drive cannot be prepared, false is returned and the remaining steps still run.
        if (!DriveManager.prepareDriveWithUnfinishedTripInfo(tripInfo, null)) return false
        // Emits StartDriveEvent and sets naviScreenShown, just as a scheme hand-over does.
        naviCallback.showJobNaviScreen()
        return true
    }

    /**
     * Asks once whether the car has a hipass (toll) card.
     */
    private suspend fun updateHipassSetup() {
        if (userSettingRepository.checkHipassSetup()) return
        val userSelect = CompletableDeferred<Boolean>()
        updateEvent(jobUIEvent, UiEvent.UserSelectEvent(userSelect))
        // The answer becomes the hipass setting, and setup is marked done whatever was chosen, so
        // the question is asked only once.
        naviSettingRepository.hipass = userSelect.await()
        userSettingRepository.updateHipassSetupData(true)
    }

    /**
     * The background drive widget needs the overlay permission; without it the widget is turned off.
     */
    private suspend fun checkBackgroundWidget() {
        // Runs only when the widget is on but the overlay permission is missing.
        if (!naviSettingRepository.backgroundWidget || Settings.canDrawOverlays(context)) return
        val userSelect = CompletableDeferred<Boolean>()
        updateEvent(jobUIEvent, UiEvent.OverlayPermissionEvent(userSelect))
        // Accepting leaves the widget on; only a refusal changes the setting.
        if (!userSelect.await()) {
            naviSettingRepository.backgroundWidget = false
        }
    }

    /**
     * Offers a route to a place shared as text in the clipboard, once per text; returns true when the
     * user takes it.
     */
    suspend fun checkDriveFromClipboardText(): Boolean {
        val clipDeferred = CompletableDeferred<String?>()
        updateEvent(jobUIEvent, UiEvent.ClipboardReadEvent(clipDeferred))
        // The UI supplies the clipboard text. A null or empty text, or one equal to the last saved
        // text, ends the step.
        val text = clipDeferred.await()
        if (text.isNullOrEmpty() || text == homePrefRepository.saveTextPlanData.get()) return false
        val textPlanData = ShareTextPlanData.parsePlaceTextPlan(text) ?: return false
        // Saved before asking, so a declined text is not offered again; text that does not parse
        // is never saved.
        homePrefRepository.saveTextPlanData.set(text)
        val userSelect = CompletableDeferred<Boolean>()
        updateEvent(jobUIEvent, UiEvent.ClipboardTextEvent(textPlanData, userSelect))
        return userSelect.await()
    }

    /**
     * Reminds of a saved error report, until the user skips the newest one.
     */
    private suspend fun showErrorReportReminder() {
        // Only the first item is checked. Skipping stores its imageUri, so a report with a
        // different imageUri brings the reminder back.
        val item = errorReportRepository.getErrorReportItem().firstOrNull() ?: return
        if (item.imageUri == homePrefRepository.skipErrorReportRemindName.get()) return
        val userSelect = CompletableDeferred<Boolean>()
        updateEvent(jobUIEvent, UiEvent.ErrorReportEvent(userSelect))
        if (!userSelect.await()) {
            homePrefRepository.skipErrorReportRemindName.set(item.imageUri)
        }
    }

    /**
     * Offers the automatic safety drive when it is on and the user has not touched or left the screen.
     */
    private fun startSafetyDrive() {
        if (!settingRepository.autoStartSafetyDrive || isUserInteracted) return
        // Carries the current time and no deferred, so the loop does not wait for the UI here.
        updateEvent(jobUIEvent, UiEvent.SafetyDriveEvent(System.currentTimeMillis()))
    }

    /**
     * Every event holding a CompletableDeferred suspends the startup step that posted it until the
     * UI completes it. If the UI never completes it, the run stays suspended until viewModelScope
     * is cancelled.
     */
    sealed class UiEvent {
        class UserSelectEvent(val userSelectDeferred: CompletableDeferred<Boolean>) : UiEvent()
        class OverlayPermissionEvent(val userSelectDeferred: CompletableDeferred<Boolean>) : UiEvent()
        class MapUpdateEvent(val dialogDeferred: CompletableDeferred<Unit>) : UiEvent()
        class UnfinishedTripEvent(
            val poiName: String,
            val transId: String,
            val userSelectDeferred: CompletableDeferred<Boolean>
        ) : UiEvent()
        class BizUnfinishedTripEvent(
            val poiName: String,
            val transId: String,
            val userSelectDeferred: CompletableDeferred<Boolean>
        ) : UiEvent()
        object StartDriveEvent : UiEvent()
        class SafetyDriveEvent(val eventTime: Long) : UiEvent()
        class LabDeprecatedEvent(val msg: LabDeprecatedMessage, val dialogDeferred: CompletableDeferred<Unit>) : UiEvent()
        class ExceptionDialogEvent(
            val exception: NPException,
            val userSelectDeferred: CompletableDeferred<ExceptionAction>
        ) : UiEvent() {
            /**
             * IGNORE_REI makes requestRoute retry while avoiding road events; CANCEL and
             * ERROR_TRUCK_MIGRATION both end the request with null.
             */
            enum class ExceptionAction {
                IGNORE_REI, CANCEL, ERROR_TRUCK_MIGRATION
            }
        }
        class NPErrorEvent(val userSelectDeferred: CompletableDeferred<Boolean>) : UiEvent()
        class SyncDestinationFailEvent(val userSelectDeferred: CompletableDeferred<Boolean>) : UiEvent()
        class DriveInfoChangeEvent(val diffResult: DriveInfoDiffResult, val dialogDeferred: CompletableDeferred<Unit>) : UiEvent()
        class MarketingAgreementEvent(val deferred: CompletableDeferred<Boolean>) : UiEvent()
        class MarketingAgreementResultEvent(val isSuccess: Boolean) : UiEvent()
        /**
         * The UI completes this with the clipboard contents, or with null when there is none.
         */
        class ClipboardReadEvent(val deffered: CompletableDeferred<String?>) : UiEvent()
        class ClipboardTextEvent(
            val textPlanData: ShareTextPlanData,
            val userSelectDeferred: CompletableDeferred<Boolean>
        ) : UiEvent()
        class ShareMessageErrorEvent(val tryData: String) : UiEvent()
        class MoveRouteEvent(val placeInfo: PlaceInfo) : UiEvent()
        class CarTypeNoticeEvent(
            val popupType: UiEventCarPopupType,
            val carType: CarType,
            val deferred: CompletableDeferred<Boolean>
        ) : UiEvent() {
            enum class UiEventCarPopupType {
                TYPE1, TYPE2, TYPE3
            }
        }
        /**
         * The deferred is completed when the popup closes; the answer carries no value.
         */
        class FrontPopupEvent(val dialogDeferred: CompletableDeferred<Unit>, val frontPopup: StartUpInfo.FrontPopup) : UiEvent()
        object PublicTransErrorEvent : UiEvent()
        class ErrorReportEvent(val userSelectDeferred: CompletableDeferred<Boolean>) : UiEvent()
        class RecommendUpdateEvent(val message: String?, val userSelectDeferred: CompletableDeferred<Boolean>) : UiEvent()
    }

    /**
     * Passed to PermissionUtils so that the permission result is received and ignored.
     */
    internal class PermissionCallbackNoOp : PermissionUtils.PermissionCallback {
        override fun onPermissionsGranted(confirm: Boolean) {}
        override fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean) {
        }
    }
}
