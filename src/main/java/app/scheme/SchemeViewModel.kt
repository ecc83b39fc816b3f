/*
 * Turns incoming intents carrying a URI into one-shot UI events or navigation actions. Callers
 * queue intents with addSchemeList and then run processScheme, which drains the queue in order and
 * passes each intent to process. process matches the URI against the MoveTab patterns, then the
 * assistant, geo and action-link parsers, and calls one handler. Most handlers only read query
 * parameters or bundle extras and publish a SchemeEvent on schemeUIEvent. The navigation,
 * download-tag and safety-drive paths also wait on the navigation SDK, the repositories or a user
 * reply before they publish or open the drive screen.
 */
package app.scheme

import app.livedata.updateEvent
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util4.AnalyticsLogger as EventLogger
import analytics2.AnalyticsLogger
import analytics2.AnalyticsLogger.WidgetDrivingType
import analytics2.AnalyticsLogger.WidgetLandingType
import analytics2.AnalyticsLogger.WidgetType
import app.car3.SimulNavigator
import app.config.server.KatecPoint
import app.data.api.DestinationRepository
import app.data.api.DestinationRepository2
import app.data.api.LocalPreferences
import app.deeplink2.AssistantMapsUri
import app.deeplink2.GeoSchemeModel
import app.deeplink2.NavigateScheme
import app.destination.repository.PlaceDestinationSaver
import app.drive.common.DateFormatter
import app.drive.usecase.GetGuideStateUseCase
import app.drive.usecase.RouteOptionProvider
import app.drive2.DriveManager
import app.guide.DestinationButtonType
import app.guide.model.InitState
import app.guide.model.NavigationPhase
import app.home2.MoveTab
import app.home2.ShareTextPlanData
import app.indoor.navigate.IndoorNavigateData
import app.inject.HomeViewModel
import app.lab.LabFeature
import app.lab2.LaboratoryManager
import app.action.ActionLink
import app.livedata.Event2 as Event
import app.livedata.LiveDataHelper
import app.map2.CheckDriveAvailableMemoryUseCase
import app.map2.ShareMessageToPlaceInfoUseCase
import app.mapper2.toNPSDKInitState
import app.analytics3.PerformanceMetrics as DrivePerformanceTracker
import app.navi.route.CoordinateConverter
import app.navi.route.NaviState
import app.navi.route.NaviType
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.place.PlaceInfo
import app.route2.FullRoute
import app.destination.toPlaceInfo
import push.message.NaviFirebaseMessage
import com.google.gson.reflect.TypeToken
import com.google.gson.GsonBuilder
import com.brisavik.navi.home.ui.intro.SchemeRouteRequestMapper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.util.Queue
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Holds the scheme queue and the processing flags for its owner, and uses the injected
 * repositories and use cases to resolve each URI. Results reach the UI only through schemeUIEvent,
 * and the drive screen is opened only through jobViewModelController.
 */
class SchemeViewModel(
    val viewModelScope: CoroutineScope,
    private val jobViewModelController: HomeViewModel.NaviCallback,
    private val placeRepository: DestinationRepository2,
    private val destinationRepository: DestinationRepository,
    private val actionLink: ActionLink,
    private val checkDriveAvailableMemoryUseCase: CheckDriveAvailableMemoryUseCase,
    private val setRecentDestinationUseCase: PlaceDestinationSaver,
    private val getDefaultRouteOptionUseCase: RouteOptionProvider,
    private val shareMessageToPlaceInfoUseCase: ShareMessageToPlaceInfoUseCase,
    private val homePrefRepository: LocalPreferences,
    private val baseLogger: AnalyticsLogger,
    private val naviSettingRepository: NaviSettingRepository,
    private val settingRepository: AppSettings,
) : KoinComponent, LiveDataHelper {

    companion object {}

    /**
     * Koin's inject() delegate is lazy, so these two dependencies are resolved on first use rather
     * than at construction.
     */
    private val laboratoryManager: LaboratoryManager by inject()
    private val routeOptionUseCase: GetGuideStateUseCase by inject()

    /**
     * Subclassing TypeToken keeps the generic type at runtime, so Gson can build an
     * IndoorNavigateData from the indoorData JSON in handleSafeNavigate.
     */
    private class IndoorNavigateDataType : TypeToken<IndoorNavigateData>()

    /**
     * Declared as read-only LiveData but backed by a MutableLiveData, so only this class publishes
     * to it through updateEvent. Each value is wrapped in an Event so the observer handles it
     * once.
     */
    val schemeUIEvent: LiveData<Event<SchemeEvent>> = MutableLiveData()

    /**
     * Concurrent FIFO queue, so intents can be offered from any thread while processScheme polls
     * them in arrival order.
     */
    private val pendingIntents: Queue<Intent> = ConcurrentLinkedQueue()
    /**
     * Set to true by process once an intent with a URI is taken up. It is cleared at the start of
     * a drain, for unmatched URIs, on handler failure, on a navigation that yields no route, and
     * for CAR_INS pushes.
     */
    var isSchemeProcessing = false
    /**
     * Re-entry guard that lets only one drain loop run at a time.
     */
    private var schemeRunning = false

    /**
     * Only queues the intent; nothing runs until processScheme is called.
     */
    fun addSchemeList(intent: Intent) {
        pendingIntents.offer(intent)
    }

    /**
     * A second call made while a drain is running returns at once. The running loop still picks up
     * intents queued in the meantime, because it re-checks the queue after every item.
     */
    suspend fun processScheme() {
        if (schemeRunning) return

        schemeRunning = true
        isSchemeProcessing = false
        // Intents are handled one after another, and each waits for its handler to finish,
        // including any suspension on user input or on the SDK.
        while (pendingIntents.isNotEmpty()) {
            try {
                val intent = pendingIntents.poll()
                process(intent)
            } catch (ce: CancellationException) {
                throw ce
            } catch (t: Throwable) {
                t.printStackTrace()
                Timber.e(t)
                Timber.e(t)
                isSchemeProcessing = false
            }
        }
        schemeRunning = false
    }

    /**
     * An intent without data is skipped without changing isSchemeProcessing. The optional
     * bundleData extra is used only by the search-category and move-route handlers.
     */
    suspend fun process(intent: Intent) {
        val originUri = intent.data ?: return
        val bundleData = intent.getBundleExtra("bundleData")
        isSchemeProcessing = true

        // The branches are tested top to bottom and the first match wins. A URI that fits both a
        // MoveTab pattern and a later parser, such as a geo URI, is handled by the earlier branch.
        when {
            MoveTab.DOWNLOAD_TAG.validation(originUri) -> handleDownloadTag(originUri)
            MoveTab.SHOW_DOWNLOAD_DLC.validation(originUri) ||
                MoveTab.SHOW_DLC_WITH_TYPE.validation(originUri) -> handleTypedUri(originUri)
            MoveTab.NAVIGATE.validation(originUri) ||
                MoveTab.SDK_NAVIGATE.validation(originUri) ||
                MoveTab.WEB_VIEW_NAVIGATE.validation(originUri) -> handleNavigate(originUri)
            MoveTab.EVENT.validation(originUri) -> {
                handleEvent(originUri.getQueryParameter("id"))
            }
            MoveTab.NOTICE.validation(originUri) -> handleNotice(originUri.getQueryParameter("id"))
            MoveTab.WIDGET.validation(originUri) -> handleWidget(originUri)
            MoveTab.PUSH.validation(originUri) -> handlePush(originUri)
            MoveTab.SEARCH_POI.validation(originUri) -> handleSearchPoi(originUri)
            MoveTab.SEARCH_AROUND.validation(originUri) -> handleSearchAround(originUri)
            MoveTab.CAR_INFO.validation(originUri) -> emitCarInfo()
            MoveTab.PUSH_SETTING.validation(originUri) -> emitPushSetting()
            MoveTab.TELTEVIO_SETTING.validation(originUri) -> emitVoiceAssistantSetting()
            MoveTab.NEW_PLACE_REPORT.validation(originUri) -> emitNewPlaceReport()
            MoveTab.ERROR_REPORT.validation(originUri) -> emitErrorReport()
            MoveTab.WEBVIEW.validation(originUri) -> handleWebView(originUri)
            MoveTab.MOVE_NAVI_MAIN.validation(originUri) -> emitMoveNaviMain()
            MoveTab.MOVE_HOME_TAB.validation(originUri) -> handleHomeTab(originUri)
            MoveTab.MOVE_SEARCH.validation(originUri) -> handleSearchKeyword(originUri)
            MoveTab.MOVE_SEARCH_CATEGORY.validation(originUri) -> handleSearchCategory(bundleData)
            MoveTab.SHARE_POI.validation(originUri) -> handleSharePoi(originUri)
            MoveTab.MOVE_ROUTE.validation(originUri) -> handleMoveRoute(bundleData)
            MoveTab.SAFE_NAVIGATE.validation(originUri) -> handleSafeNavigate(originUri)
            AssistantMapsUri.vaildation(originUri) -> handleDestinationUri(originUri)
            GeoSchemeModel.vaildation(originUri) -> handleGeoUri(originUri)
            MoveTab.SHARE_MESSAGE.validation(originUri) -> {
                handleShareMessage(originUri)
            }
            actionLink.isSupportedActionLink(originUri) -> handleActionLink(originUri)
            else -> isSchemeProcessing = false
        }
    }

    /**
     * Needs a shared_id parameter, otherwise nothing happens. An empty or null tag from the
     * repository starts a loop in which the user is asked whether to retry. Declining ends the
     * handler with the progress indicator already hidden.
     */
    private suspend fun handleDownloadTag(uri: Uri) {
        val code = uri.getQueryParameter("shared_id") ?: return
        jobViewModelController.isShowProgress(true)

        var tag = placeRepository.requestDownLoadTag(code)
        while (tag.isNullOrEmpty()) {
            jobViewModelController.isShowProgress(false)
            if (waitDownLoadTagRetryConfirm()) {
                jobViewModelController.isShowProgress(true)
                tag = placeRepository.requestDownLoadTag(code)
            } else {
                return
            }
        }

        // After a tag is obtained, the downloaded data, the banner image and the tag list are
        // refreshed before the new tag is made current. The popup flag is set before
        // MapPlaceDeleteEvent is emitted, so the observer sees it as set. A failure in any step is
        // logged and the progress indicator is still hidden afterwards.
        try {
            destinationRepository.updateDownLoadBeehive()
            destinationRepository.updateDownloadBeehiveBannerImage()
            destinationRepository.updateTagList(false)
            tag?.let { destinationRepository.updateCurrentTag(it) }
            homePrefRepository.isShowMapPlaceDeletePopup.set(true)
            updateEvent(schemeUIEvent, SchemeEvent.MapPlaceDeleteEvent)
        } catch (t: Exception) {
            Timber.e(t)
        }
        jobViewModelController.isShowProgress(false)
    }

    /**
     * Hands a CompletableDeferred to the UI inside UserSelectEvent and suspends until the observer
     * completes it. true means retry and false means give up.
     */
    private suspend fun waitDownLoadTagRetryConfirm(): Boolean {
        val userSelect = CompletableDeferred<Boolean>()
        updateEvent(schemeUIEvent, SchemeEvent.UserSelectEvent(userSelect))
        return userSelect.await()
    }

    /**
     * Stops with NotAllowedEvent when the memory check fails. A URI that is not a navigate scheme,
     * or that has no destination, passes the check and then ends without emitting anything.
     */
    private suspend fun handleNavigate(originUri: Uri) {
        if (!checkDriveAvailableMemoryUseCase()) {
            updateEvent(schemeUIEvent, SchemeEvent.NotAllowedEvent)
            return
        }

        if (NavigateScheme.isNavigateScheme(originUri)) {
            val navigateScheme = NavigateScheme.createFormUri(originUri) ?: return
            val destination = navigateScheme.destination ?: return

            // Only widget-started navigation records the destination as a recent place before
            // routing.
            if (NaviState.naviType == NaviType.WIDGET) {
                setRecentDestinationUseCase(destination.toPlaceInfo())
            }

            // A scheme that carries route info is shown as a shared POI instead of being routed.
            // The scheme-to-drive metric is cancelled because no drive starts from this path.
            if (navigateScheme.isRouteInfo) {
                handleSharePoi(originUri)
                DrivePerformanceTracker.metricCancel(DrivePerformanceTracker.metricSchemeToDrive)
            } else {
                // A non-empty userId marks the request as the user's own. This flag selects the
                // default route option, which is used only when the scheme gives no rpOption.
                val isMine = !navigateScheme.userId.isNullOrEmpty()
                val routeOption = navigateScheme.rpOption ?: getDefaultRouteOptionUseCase(isMine)
                try {
                    // Waits up to about three seconds for the SDK to leave its initializing state.
                    // Failures other than cancellation are ignored, so routing is still tried.
                    waitSdkInit()
                } catch (ce: CancellationException) {
                    throw ce
                } catch (t: Exception) {
                    // SDK가 초기화되지 않았을수있음.
                }

                val request = SchemeRouteRequestMapper.convertToRouteRequest(navigateScheme)
                // Suspends until the navigation process returns a route. A non-null route is saved
                // and the drive screen opens; null ends the scheme without a screen change.
                val fullRoute = jobViewModelController.waitNavigateProcess(request, routeOption)
                if (fullRoute != null) {
                    saveFullRoute(fullRoute)
                } else {
                    isSchemeProcessing = false
                }
            }
        }
    }

    /**
     * The last notification time is copied into app settings only when DateFormatter can parse it.
     * The notice event is emitted either way with the id as given, which may be null.
     */
    private fun handleNotice(endpoint: String?) {
        val time = naviSettingRepository.lastNotificationTime
        DateFormatter.getDateObject(time)?.let { settingRepository.notificationTime = time }
        updateEvent(schemeUIEvent, SchemeEvent.NoticeEvent(endpoint))
    }

    /**
     * The type parameter may be missing. The full URI is passed along so the observer can read any
     * other parameters.
     */
    private fun handleTypedUri(originUri: Uri) {
        val type = originUri.getQueryParameter("type")
        updateEvent(schemeUIEvent, SchemeEvent.TypedUriEvent(type, originUri))
    }

    private fun emitErrorReport() {
        updateEvent(schemeUIEvent, SchemeEvent.ErrorReportEvent)
    }

    /**
     * Requires pageGroupId, otherwise nothing is emitted; content is optional.
     */
    private fun handleHomeTab(uri: Uri) {
        val pageGroupId = uri.getQueryParameter("pageGroupId") ?: return
        val content = uri.getQueryParameter("content")
        updateEvent(schemeUIEvent, SchemeEvent.PageGroupEvent(pageGroupId, content))
    }

    /**
     * The current navigation phase is read first, so every widget analytics call reports whether
     * the user was idle, route driving or safety driving when the widget was tapped.
     */
    private suspend fun handleWidget(uri: Uri) {
        val routeOption = routeOptionUseCase()
        val drivingType = when (routeOption) {
            NavigationPhase.Init -> WidgetDrivingType.NO_DRIVING
            NavigationPhase.Route -> WidgetDrivingType.DRIVING
            NavigationPhase.Safety -> WidgetDrivingType.SAFETY_DRIVING
        }

        // Each Safety-flip action logs a widget page view before acting. Actions without the flip
        // prefix act without logging, and an unknown or missing action falls through to
        // DefaultEvent.
        uri.getQueryParameter("action")?.let { action ->
            when (action) {
                "MoveQr" -> emitMoveQr()
                "SafetyFlipDriveRecent" -> {
                    baseLogger.sendWidgetPageView(
                        WidgetType.SAFETY_FLIP_DRIVE_RECENT,
                        WidgetLandingType.DRIVE,
                        drivingType
                    )
                    // The widget URI itself goes through handleNavigate, so it must also pass
                    // NavigateScheme.isNavigateScheme for a route to start.
                    handleNavigate(uri)
                }
                "SafetyFlipRegisterHome" -> {
                    baseLogger.sendWidgetPageView(
                        WidgetType.SAFETY_FLIP_DRIVE_HOME,
                        WidgetLandingType.SEARCH,
                        drivingType
                    )
                    emitSafetyRegisterHome()
                }
                "SafetyFlipRegisterWork" -> {
                    baseLogger.sendWidgetPageView(
                        WidgetType.SAFETY_FLIP_DRIVE_WORK,
                        WidgetLandingType.SEARCH,
                        drivingType
                    )
                    emitSafetyRegisterWork()
                }
                "SafetyFlipDriveHome" -> {
                    baseLogger.sendWidgetPageView(
                        WidgetType.SAFETY_FLIP_DRIVE_HOME,
                        WidgetLandingType.DRIVE,
                        drivingType
                    )
                    handleNavigate(uri)
                }
                "SafetyFlipDriveWork" -> {
                    baseLogger.sendWidgetPageView(
                        WidgetType.SAFETY_FLIP_DRIVE_WORK,
                        WidgetLandingType.DRIVE,
                        drivingType
                    )
                    handleNavigate(uri)
                }
                "SafetyFlipDrive" -> {
                    baseLogger.sendWidgetPageView(
                        WidgetType.SAFETY_FLIP_DRIVE_DRIVE,
                        WidgetLandingType.DRIVE,
                        drivingType
                    )
                    // Called without indoor data, so the safety-drive info saved is null before
                    // the drive screen opens.
                    saveIndoorNavigateData()
                }
                "SafetyDrive" -> saveIndoorNavigateData()
                "SafetyRegisterHome" -> emitSafetyRegisterHome()
                "SafetyRegisterWork" -> emitSafetyRegisterWork()
                "SafetyNavigate" -> handleNavigate(uri)
                else -> emitDefault()
            }
        } ?: run {
            emitDefault()
        }
    }

    /**
     * Gets no further when decoding gives null. The same text is parsed twice: once into a place
     * and once into a text plan.
     */
    private suspend fun handleShareMessage(uri: Uri) {
        val message = Uri.decode(uri.getQueryParameter("message")) ?: return
        val place = shareMessageToPlaceInfoUseCase(message)
        val plan = ShareTextPlanData.parsePlaceTextPlan(message)
        // A full share event needs both a place and a plan. Otherwise a result event carries
        // whatever plan was parsed along with the raw text. For example, a plan with no resolvable
        // place gives isRouteError = true, and no plan gives false.
        if (place != null && plan != null) {
            updateEvent(schemeUIEvent, SchemeEvent.ShareMessageEvent(place, plan))
        } else {
            val isRouteError = plan != null
            updateEvent(schemeUIEvent, SchemeEvent.ShareTextResultEvent(plan, message, isRouteError))
        }
    }

    /**
     * Same pattern as handleNotice: the last event update time is stored only when it parses, and
     * the detail event is always emitted.
     */
    private fun handleEvent(id: String?) {
        val time = naviSettingRepository.lastEventUpdateTime
        DateFormatter.getDateObject(time)?.let { settingRepository.lastEventUpdate = time }
        updateEvent(schemeUIEvent, SchemeEvent.EventDetailEvent(id))
    }

    private fun emitDefault() {
        updateEvent(schemeUIEvent, SchemeEvent.DefaultEvent)
    }

    /**
     * A non-empty query takes priority and becomes a keyword search. Otherwise, when both latitude
     * and longitude are non-zero, the original URI is shown as a shared POI. If either coordinate
     * is exactly 0.0, or the URI does not parse, nothing is emitted.
     */
    private fun handleGeoUri(originUri: Uri) {
        val geo = GeoSchemeModel.createFromUri(originUri)
        if (geo != null) {
            val query = geo.query
            if (!query.isNullOrEmpty()) {
                updateEvent(schemeUIEvent, SchemeEvent.SearchKeywordEvent(query))
            } else if (geo.latitude != 0.0 && geo.longitude != 0.0) {
                handleSharePoi(originUri)
            }
        }
    }

    private fun emitNewPlaceReport() {
        updateEvent(schemeUIEvent, SchemeEvent.NewPlaceReportEvent)
    }

    private fun emitMoveNaviMain() {
        updateEvent(schemeUIEvent, SchemeEvent.MoveNaviMainEvent)
    }

    private fun emitPushSetting() {
        updateEvent(schemeUIEvent, SchemeEvent.PushSettingEvent)
    }

    private fun emitVoiceAssistantSetting() {
        updateEvent(schemeUIEvent, SchemeEvent.VoiceAssistantSettingEvent)
    }

    private fun handleSearchKeyword(uri: Uri) {
        val keyword = uri.getQueryParameter("keyword")
        updateEvent(schemeUIEvent, SchemeEvent.SearchKeywordEvent(keyword))
    }

    /**
     * On API 33 and above the type-safe getParcelable overload is used; older versions use the
     * untyped call with a safe cast. A missing bundle still emits the event, with a null center
     * point and null category fields.
     */
    private fun handleSearchCategory(bundleData: Bundle?) {
        val centerPoint = bundleData?.let { bundle ->
            val point = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("centerPoint", Point::class.java)
            } else {
                bundle.getParcelable("centerPoint") as? Point
            }
            // The Point's x and y are taken over unchanged as a KatecPoint, with no coordinate
            // conversion.
            point?.let { KatecPoint(it.x, it.y) }
        }
        updateEvent(
            schemeUIEvent,
            SchemeEvent.SearchCategoryEvent(
                centerPoint,
                bundleData?.getString("category"),
                bundleData?.getString("subcategory"),
                bundleData?.getString("filter"),
                DestinationButtonType.CATEGORY
            )
        )
    }

    /**
     * The daddr of a parsed assistant maps URI becomes the search keyword. A URI that fails to
     * parse emits nothing.
     */
    private fun handleDestinationUri(uri: Uri) {
        AssistantMapsUri.createFromUri(uri)?.let { mapsUri ->
            updateEvent(schemeUIEvent, SchemeEvent.SearchKeywordEvent(mapsUri.daddr))
        }
    }

    private fun emitSafetyRegisterHome() {
        updateEvent(schemeUIEvent, SchemeEvent.SafetyRegisterHomeEvent)
    }

    private fun emitSafetyRegisterWork() {
        updateEvent(schemeUIEvent, SchemeEvent.SafetyRegisterWorkEvent)
    }

    private fun emitCarInfo() {
        updateEvent(schemeUIEvent, SchemeEvent.CarInfoEvent)
    }

    private fun handleActionLink(uri: Uri) {
        updateEvent(schemeUIEvent, SchemeEvent.ActionLinkEvent(uri))
    }

    /**
     * The indoorData JSON is optional. Malformed JSON is logged and ends the handler with no
     * event, while missing JSON leaves indoorNaviData null, so nothing further happens.
     */
    private suspend fun handleSafeNavigate(uri: Uri) {
        val indoorNaviData = uri.getQueryParameter("indoorData")?.let {
            try {
                GsonBuilder().create()
                    .fromJson<IndoorNavigateData>(it, IndoorNavigateDataType().type)
            } catch (t: Exception) {
                Timber.e(t, "moveSafeNavigate parseError")
                return
            }
        }

        // Needs a last valid GPS fix from the shared GPS manager; without one, no event is
        // emitted.
        val lastGpsData = SimulNavigator.sharedGpsManager()?.lastValidGpsData
        if (indoorNaviData != null && lastGpsData != null) {
            // parkCoord is split on commas into numbers. The second value is passed first to the
            // converter, the same ordering handleSearchAround uses when it passes y before x. A
            // value that is not a number, or fewer than two parts, throws here, and processScheme
            // logs it.
            val position = indoorNaviData.parkCoord.split(",").map(String::toDouble)
            val parkingPoint = SimulNavigator.convertWGS84ToKATEC(
                position[1],
                position[0]
            )
            // Distance from the current position to the converted parking point, both in the KATEC
            // coordinates produced above.
            val distance = navigation.util.getDistPtToPt(
                lastGpsData.pos.x,
                lastGpsData.pos.y,
                parkingPoint.x,
                parkingPoint.y
            )
            // 주차장에서 1km 이내인 경우
            if (distance < 1_000) {
                // Inside the range, indoor navigation starts only when the Indoor lab feature is
                // active; otherwise the user gets NavigationUnavailableEvent. Outside the range
                // nothing is emitted.
                val isActive = laboratoryManager.isActive(LabFeature.Indoor)
                if (isActive) {
                    saveIndoorNavigateData(indoorNaviData)
                } else {
                    updateEvent(
                        schemeUIEvent,
                        SchemeEvent.NavigationUnavailableEvent
                    )
                }
            }
        }
    }

    /**
     * Both x and y must be present. For example, x=a and y=b are converted as wgs84ToKatec(b, a)
     * and then opened as a category search centred on that point.
     */
    private fun handleSearchAround(uri: Uri) {
        uri.getQueryParameter("x")?.let { x ->
            uri.getQueryParameter("y")?.let { y ->
                try {
                    val katecPoint = CoordinateConverter.wgs84ToKatec(
                        y.toDouble(),
                        x.toDouble()
                    )
                    updateEvent(
                        schemeUIEvent,
                        SchemeEvent.SearchCategoryEvent(
                            KatecPoint(katecPoint.x, katecPoint.y),
                            searchPageType = DestinationButtonType.CATEGORY
                        )
                    )
                } catch (t: Exception) {
                    // 컨버팅 에러 발생.
                }
            }
        }
    }

    /**
     * Emits a keyword search only when the keyword parameter is present.
     */
    private fun handleSearchPoi(uri: Uri) {
        uri.getQueryParameter("keyword")?.let {
            updateEvent(
                schemeUIEvent,
                SchemeEvent.SearchKeywordEvent(it)
            )
        }
    }

    /**
     * Passes the whole URI on unchanged; the observer reads the POI details from it.
     */
    private fun handleSharePoi(uri: Uri) {
        updateEvent(schemeUIEvent, SchemeEvent.SharePoiEvent(uri))
    }

    /**
     * A schemeUri parcel in the bundle takes priority and is shown as a shared POI. Only when it
     * is absent is a PlaceInfo parcel, stored under the PlaceInfo class name, turned into a route
     * event.
     */
    private fun handleMoveRoute(bundleData: Bundle?) {
        bundleData?.let {
            val schemeUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("schemeUri", Uri::class.java)
            } else {
                it.getParcelable("schemeUri") as? Uri
            }

            schemeUri?.let { uri ->
                handleSharePoi(uri)
                return
            }
        }

        bundleData?.let { bundle ->
            val className = PlaceInfo::class.java.name
            val placeInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(className, PlaceInfo::class.java)
            } else {
                bundle.getParcelable(className) as? PlaceInfo
            }

            placeInfo?.let { place ->
                val clearStack = bundle.getBoolean("clearStack")
                updateEvent(schemeUIEvent, SchemeEvent.MoveRouteEvent(place, clearStack))
            }
        }
    }

    /**
     * Needs a code parameter. For the feedback push type, an id becomes PlaceIdEvent. Any other
     * code needs a payload, and nothing is emitted without one.
     */
    private fun handlePush(originUri: Uri) {
        val code = originUri.getQueryParameter("code") ?: return
        if (NaviFirebaseMessage.PushType.FeedbackPushType.isSameType(code)) {
            originUri.getQueryParameter("id")?.let { id ->
                updateEvent(schemeUIEvent, SchemeEvent.PlaceIdEvent(id))
            }
        } else {
            originUri.getQueryParameter("payload")?.let { payload ->
                if (code == "CAR_INS") {
                    isSchemeProcessing = false
                }
                updateEvent(schemeUIEvent, SchemeEvent.PushEvent(code, payload))
            }
        }
    }

    /**
     * A missing service parameter counts as navi. Only the carowner service opens its page
     * parameter as a separate URI, and a missing page emits nothing; every other service hands the
     * whole URI to the web view.
     */
    private fun handleWebView(uri: Uri) {
        val service = uri.getQueryParameter("service") ?: "navi"
        if (service == "carowner") {
            uri.getQueryParameter("page")?.let {
                updateEvent(schemeUIEvent, SchemeEvent.WebPageEvent(Uri.parse(it)))
            }
        } else {
            updateEvent(schemeUIEvent, SchemeEvent.WebViewUriEvent(uri))
        }
    }

    /**
     * Stores the safety-drive data, or null when called from the widget actions, before asking the
     * controller to show the drive screen, so the screen can read what was saved.
     */
    private suspend fun saveIndoorNavigateData(indoorNavigateData: IndoorNavigateData? = null) {
        DriveManager.saveSafetyNavigateInfo(indoorNavigateData)
        jobViewModelController.showJobNaviScreen()
    }

    private fun emitMoveQr() {
        updateEvent(schemeUIEvent, SchemeEvent.MoveQrEvent)
    }

    /**
     * Saves the route before the drive screen is shown, in the same save-then-show order as
     * saveIndoorNavigateData.
     */
    private suspend fun saveFullRoute(fullRoute: FullRoute) {
        DriveManager.saveNavigateInfo(fullRoute)
        jobViewModelController.showJobNaviScreen()
    }

    /**
     * Checks the SDK init state up to countDown times and sleeps 300 ms while it is still
     * initializing. For example, if the state changes on the third check, count is 2 after 600 ms
     * of waiting, and 2 is logged. When every check finds it still initializing, the loop ends
     * after countDown × 300 ms, which is 3000 ms by default, and countDown itself is logged.
     */
    @SuppressLint("MissingPermission")
    suspend fun waitSdkInit(countDown: Int = 10) {
        repeat(countDown) { count ->
            when (SimulNavigator.initSt.toNPSDKInitState()) {
                InitState.InitStateOnInitializing -> delay(300)
                else -> {
                    EventLogger.logEvent("knsdk_scheme_init_waiting_count") {
                        param("score", count)
                        param("count", count)
                    }
                    return
                }
            }
        }

        EventLogger.logEvent("knsdk_scheme_init_waiting_count") {
            param("score", countDown)
            param("count", countDown)
        }
    }

    /**
     * Each subclass is one instruction for the UI observer of schemeUIEvent. Objects carry no
     * data, and classes carry the parameters the handlers pulled from the URI or bundle.
     */
    sealed class SchemeEvent {
        class PageGroupEvent(val pageGroupId: String, val content: String?) : SchemeEvent()
        object MoveNaviMainEvent : SchemeEvent()
        class MoveRouteEvent(val placeInfo: PlaceInfo, val clearStack: Boolean) : SchemeEvent()
        class SharePoiEvent(val uri: Uri) : SchemeEvent()
        class ShareMessageEvent(val placeInfo: PlaceInfo, val shareTextPlan: ShareTextPlanData) :
            SchemeEvent()

        class SearchCategoryEvent(
            val centerPoint: KatecPoint?,
            val category: String? = null, // Category: 전체 리스트의 카테고리 중 하나
            val subcategory: String? = null, // Subcategory: 카테고리 하위에서 존재하는 설정
            val filter: String? = null, // Filter: Subcategory 선택 후, 그 결과에 대한 설정
            val searchPageType: DestinationButtonType
        ) :
            SchemeEvent()

        class SearchKeywordEvent(val keyword: String?) : SchemeEvent()
        class ActionLinkEvent(val uri: Uri) : SchemeEvent()
        class ReturnedUriEvent(val returnedUri: String?) : SchemeEvent()
        object CarInfoEvent : SchemeEvent()
        class WebPageEvent(val uri: Uri) : SchemeEvent()
        /**
         * The observer must complete this deferred; handleDownloadTag stays suspended until it
         * does.
         */
        class UserSelectEvent(val userSelectDeferred: CompletableDeferred<Boolean>) : SchemeEvent()
        object MapPlaceDeleteEvent : SchemeEvent()
        class TypedUriEvent(val type: String?, val uri: Uri) : SchemeEvent()
        object MoveQrEvent : SchemeEvent()
        object ErrorReportEvent : SchemeEvent()
        class EventDetailEvent(val id: String?) : SchemeEvent()
        object NotAllowedEvent : SchemeEvent()
        class UriEvent(val uri: Uri) : SchemeEvent()
        object VoiceAssistantSettingEvent : SchemeEvent()
        object NavigationUnavailableEvent : SchemeEvent()
        class WebViewUriEvent(val uri: Uri) : SchemeEvent()
        object NewPlaceReportEvent : SchemeEvent()
        class NoticeEvent(val id: String?) : SchemeEvent()
        class PushEvent(val code: String, val payload: String) : SchemeEvent()
        object PushSettingEvent : SchemeEvent()
        object SafetyRegisterHomeEvent : SchemeEvent()
        object SafetyRegisterWorkEvent : SchemeEvent()
        /**
         * fullText is the decoded share message. isRouteError is true only when a plan was parsed
         * but no place was found.
         */
        class ShareTextResultEvent(
            val shareTextPlanData: ShareTextPlanData?,
            val fullText: String,
            val isRouteError: Boolean
        ) : SchemeEvent()

        class PlaceIdEvent(val id: String) : SchemeEvent()
        object DefaultEvent : SchemeEvent()
    }
}
