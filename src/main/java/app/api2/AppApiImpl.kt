package app.api2

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.SystemClock
import alert.kind.AlertKind
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import app.action.ActionLink
import app.torravan.ApiContainer
import app.torravan.VerticalPluginHub
import app.audio2.SoundPlayer
import app.auth.KakaoLoginManager
import app.banner.BannerSlot
import app.banner.CarOwnerScrollState
import app.lantevel.PrineVikApi
import app.car.CarSelector
import app.carowner.mapper.toData
import app.carowner.mapper.toVerticalIns
import app.data.api.AccountRepository2
import app.db2.DestinationDao
import app.db2.TagDao
import app.db2.TagMappingDao
import app.destination2.BeehiveImageManager
import app.drive.route.DriveManager
import app.drive.route.DriveManager.DriveResult.ErrorResult
import app.drive.route.DriveManager.DriveResult.ReadyResult
import app.electro2.ElectroNavigator
import app.geo.NPCoordKatec
import app.home2.MoveTab
import app.home2.PageTabData
import app.indoor.navigate.IndoorNavigateData
import app.widget.WidgetIntentFactory
import app.res4.TelteVioManager
import app.lab.NaviSpecialDriveTheme
import app.data.api.LocationRepository
import app.log.Logger2
import app.myplace.MyPlaceRepository
import app.navi.route.NaviState
import app.navigation.ScreenNavigator
import app.navigation.parking.ParkingNavigator
import app.navigation.vertical.VerticalNavigator
import app.navigation4.MainNavigator
import app.page.DeepLinkHandler
import app.page.Navigator
import app.page.PageType
import app.page.Session
import app.payment2.PaymentNavigator
import app.place.PlaceInfo
import app.plugin.model.PluginIdCards
import app.plugin.model.UserDriveTheme
import app.prefs4.DestinationPreferences
import app.prefs4.UserPreferences
import app.projection.AutoProjectionController
import app.projection.RouteNavigator
import app.push4.PushNotifier
import app.res2.StringIds
import analytics2.AnalyticsLogger.EntryPoint
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.settings.Enablable
import app.sound2.BridgeSoundPlayer
import app.tabs.TabManager
import app.util4.CrashLogger
import app.util4.DeviceUtils
import app.util4.NotificationHelper
import app.vertical.MelneNoData
import app.vertical.VerticalUserMeData
import app.webview.WebViewMode
import melneno.MelneNoService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.brisavik.navi.home.ui.intro.CremoteActivity
import com.brisavik.navi.home.ui.intro.LoginActivity
import download.MapModeSetter
import gps.katec.GpsLocationService
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import notification4.NotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import search.history.repository.SearchHistoryRepository2
import timber.log.Timber
import widget.HomeWidgetHost
import java.util.concurrent.CancellationException

/**
 * Holds every bridge the plugin host reaches through the ApiContainer interface; most bridges are
 * built eagerly when the container is constructed, while the heavier providers further down are
 * created lazily on first access, and all of them share the one coroutine scope and the injected
 * screen navigator declared at the top.
 */
class AppApiImpl : ApiContainer, KoinComponent {

    /**
     * A supervisor job keeps one failed child coroutine from cancelling its siblings or the scope
     * itself, so a crash in one fire-and-forget launch does not stop later launches.
     */
    private val job = SupervisorJob()

    /**
     * Work launched here runs on the Default dispatcher, not the main thread, so anything that
     * touches UI must switch threads itself.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Hands out the same private scope, so coroutines started by plugins and by sendIntent or
     * logout all live under the single supervisor job above.
     */
    override val verticalScope: CoroutineScope
        get() = scope

    /**
     * Resolved lazily from Koin on first use and shared by the page and navigation bridges below.
     */
    internal val screenNavigator by inject<ScreenNavigator>()

    override val appInfoApi = NaviEnvironmentImpl()

    /**
     * Session state for plugins; the login flag lives only in memory, while tokens and IDs are
     * read fresh from the login manager, preferences or device utilities on every access.
     */
    override val userApi: Session = object : Session {

        private val userRepository: AccountRepository2
            by inject()

        // Starts as false in every new process and changes only through setLogin, which logout
        // also calls through the container registered in Koin.
        private var login: Boolean = false

        override fun setLogin(login: Boolean) {
            this.login = login
        }

        override fun isLogin(): Boolean = login

        // Copies each of the three cards field by field into plugin model types; a card that is
        // null in the repository result stays null, so callers must handle any subset of cards
        // being absent.
        override suspend fun idCards(): PluginIdCards {
            val cards = userRepository.idCards()
            return PluginIdCards(
                disabilityCard = cards.disabilityCard?.let {
                    PluginIdCards.DisabilityCard(
                        name = it.name,
                        grade = it.grade,
                        birthday = it.birthday
                    )
                },
                driverLicenseCard = cards.driverLicenseCard?.let {
                    PluginIdCards.DriverLicenseCard(
                        licenseNumber = it.licenseNumber,
                        licenseTypes = it.licenseTypes,
                        productCode = it.productCode,
                        valid = it.valid,
                        name = it.name,
                        residentRegistrationNumberPrefix = it.residentRegistrationNumberPrefix,
                        faceImgFileUrl = it.faceImgFileUrl,
                        status = it.status,
                        createdAt = it.createdAt,
                        updatedAt = it.updatedAt
                    )
                },
                nationalMeritCard = cards.nationalMeritCard?.let {
                    PluginIdCards.NationalMeritCard(
                        name = it.name,
                        status = it.status,
                        grade = it.grade,
                        birthday = it.birthday
                    )
                }
            )
        }

        // Converts each stored theme code and status into the plugin enums one to one; any failure
        // other than cancellation is logged and turned into an empty list, so callers cannot tell
        // an error from having no themes.
        override suspend fun specialDriveThemeAvailable(needToRefresh: Boolean): List<UserDriveTheme> {
            return try {
                userRepository.specialDriveThemeAvailable(needToRefresh).mapNotNull { userTheme ->
                    val code = when (userTheme.code) {
                        NaviSpecialDriveTheme.ThemeCode.LOVELY_APEACH -> UserDriveTheme.DriveCode.LOVELY_APEACH
                        NaviSpecialDriveTheme.ThemeCode.CHOONSIC -> UserDriveTheme.DriveCode.CHOONSIC
                        NaviSpecialDriveTheme.ThemeCode.JORDY -> UserDriveTheme.DriveCode.JORDY
                        NaviSpecialDriveTheme.ThemeCode.NOT_DEFINED -> UserDriveTheme.DriveCode.NOT_DEFINED
                    }

                    val status = when (userTheme.status) {
                        NaviSpecialDriveTheme.ThemeStatus.OK -> UserDriveTheme.DriveStatus.OK
                        NaviSpecialDriveTheme.ThemeStatus.FAIL -> UserDriveTheme.DriveStatus.FAIL
                        NaviSpecialDriveTheme.ThemeStatus.DEPRECATED -> UserDriveTheme.DriveStatus.DEPRECATED
                        NaviSpecialDriveTheme.ThemeStatus.NOT_EXPOSED -> UserDriveTheme.DriveStatus.NOT_EXPOSED
                    }

                    UserDriveTheme(code, status)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                Timber.e(e)
                listOf()
            }
        }

        // Returns null when the app runs as B2B and scheme connection info is present, e.g. B2B
        // with a non-empty connection string gives null, while B2B with null or empty info still
        // gets the stored token.
        override val tAccessToken: String? get() = if (NaviState.isTypeB2B() && !NaviState.schemeConnInfo.isNullOrEmpty()) null else KakaoLoginManager.tAuthToken

        // Falls back to an empty string when no advertising ID is known, so the property is never
        // null.
        override val adId get() = KakaoLoginManager.adId ?: ""

        override fun isLimitAdTrackingEnabled(): Boolean = KakaoLoginManager.isLimitAdTrackingEnabled

        // Reads the app key from string resources through the Context held in Koin, so it works
        // without a caller-supplied context.
        override val kakaoSdkAppKey: String get() = this@AppApiImpl.get<Context>().getString(StringIds.kakao_app_key)

        override val kakaoAppUserId: Long? get() = UserPreferences.getInstance().kakaoAuthAppUserId

        // Follows the same B2B rule as tAccessToken: present scheme connection info in B2B mode
        // hides the token.
        override val kakaoAccessToken: String? get() = if (NaviState.isTypeB2B() && !NaviState.schemeConnInfo.isNullOrEmpty()) null else KakaoLoginManager.kakaoAuthToken
        override val deviceUuid: String? get() = DeviceUtils.getDeviceUUID()

        // Logout steps run in this order: clear the login flag, reset the binder, start the reset
        // coroutine, notify plugins, switch map mode, open the login screen, and finally cancel
        // all notifications.
        override fun logout(context: Context) {
            getKoin().apply {
                get<ApiContainer>().userApi.setLogin(false)
                TelteVioManager.resetBinder()

                // The reset coroutine is launched and not awaited, so the plugin notification and
                // screen change below can run before it finishes.
                verticalScope.launch { loginResetCoroutine() }
                VerticalPluginHub.notifyLogOut()

                // Passes an empty completion callback, so nothing here waits for the map mode
                // switch to complete.
                get<MapModeSetter>().setCloudMode {}

                get<ScreenNavigator>().moveLoginScreen(context, null)
            }

            // Removes every notification this app has posted, including ones shown by pushApi.
            NotificationManagerCompat.from(context).cancelAll()
        }

        // Returns true only when the server check result is classified as blocking by the
        // LoginActivity companion extension.
        override suspend fun kakaoTokenHealthCheck(): Boolean {
            val error = KakaoLoginManager.checkKakaoServer()
            return with(LoginActivity) { error.isKakaoServerBlocking() }
        }

        override suspend fun refreshToken(useErrorControl: Boolean) {
            KakaoLoginManager.refreshTauthToken(useErrorControl)
        }

        // Builds plugin user data from the cached account info; a null insurance list becomes a
        // data object holding null, a null ubi stays null, and any Exception makes the whole
        // result null.
        override suspend fun userMe(): VerticalUserMeData? {
            val repository = get<AccountRepository2>()
            return try {
                repository.getUserInfoFromCached().let { userInfo ->
                    VerticalUserMeData(
                        melneNoData = MelneNoData(
                            userInfo.insurances?.map { it.toVerticalIns() }
                        ),
                        ubi = userInfo.ubi?.toData()
                    )
                }
            } catch (e: Exception) {
                null
            }

        }

        // Preferences are reset first (sync time back to 0, current tag and selected destination
        // cleared), then destinations, tags, tag mappings and image files are deleted; the
        // database calls are synchronous here.
        override fun clearDestinationData() {
            DestinationPreferences.getInstance().apply {
                syncTime = 0L
                currentTagName = null
                selectedDestinationId = null
            }
            DestinationDao.getInstance().deleteAll()
            TagDao.getInstance().deleteAll()
            TagMappingDao.getInstance().deleteAll()
            BeehiveImageManager.deleteImageFiles()
        }
    }

    override val agreementApi = AgreementBridgeImpl()

    /**
     * The car selector receives this container so it can reach the other bridges.
     */
    override val carInfoApi: CarSelector = CarInfoNavigator(this)

    /**
     * Page navigation bridge; tab switches go through the TabManager page flow, while screen
     * changes go through the shared screen navigator.
     */
    override val pageApi: Navigator = object : Navigator, KoinComponent {
        // Only returns home when the current task already holds more than one activity
        override fun moveMainActivity(context: Context) {
            // A missing ActivityManager or an app with no tasks falls through to return, so the
            // call does nothing.
            context.getSystemService(Context.ACTIVITY_SERVICE)
                .let { it as? ActivityManager }
                ?.appTasks?.getOrNull(0)?.taskInfo?.run {
                    // For example, a task showing only one activity has numActivities 1 and
                    // nothing happens; two or more sends the user home.
                    if (numActivities >= 2) {
                        screenNavigator.moveHome()
                    }
                } ?: return
        }

        // The tab switch is emitted before the scroll request, so the car owner page is selected
        // before it is asked to scroll to the action link.
        override suspend fun moveCarOwnerTab(contents: String?) {
            get<TabManager>().getPageUpdateFlow().emit(
                PageTabData(
                    "GROUP_CAR_OWNER",
                    "PAGE_CAR_OWNER",
                    contents
                )
            )
            // The same contents string serves as page content and as the action link to scroll to;
            // when it is null only the tab switch happens.
            contents?.also { action ->
                get<CarOwnerScrollState>().scrollByActionLink(action)
            }
        }

        override suspend fun moveHomeTab() {
            get<TabManager>().getPageUpdateFlow().emit(
                PageTabData(
                    "GROUP_HOME",
                    "PAGE_NAVI_HOME"
                )
            )
        }

        override suspend fun moveMoreTab() {
            get<TabManager>().getPageUpdateFlow().emit(
                PageTabData(
                    "GROUP_MORE",
                    "PAGE_MORE"
                )
            )
        }

        // Sends an empty tab event, which asks the tab manager to refresh the active tab without
        // naming a page.
        override suspend fun updateActivePickTab() {
            get<TabManager>().updateTab(TabManager.TabEvent.Empty)
        }

        // Reloads only the floating banner slot of the car owner page.
        override suspend fun updateActivePickCarOwnerPage() {
            get<CarOwnerScrollState>().reloadContent(
                type = BannerSlot.FLOATING_BANNER
            )
        }

        // A non-null vertical code opens that vertical's use history; null opens the general use
        // history.
        override fun moveCallHistory(context: Context, verticalCode: String?) {
            if (verticalCode != null) {
                screenNavigator.moveVerticalUseHistory(
                    context = context,
                    verticalCode = verticalCode
                )
            } else {
                screenNavigator.moveUseHistory(context)
            }
        }

        override suspend fun moveVerticalPage(
            context: Context,
            verticalCode: String
        ) {
            screenNavigator.moveVerticalScreen(context, verticalCode)
        }

        override fun moveWebView(
            context: Context,
            url: String,
            title: String?,
            isOnlyPortrait: Boolean
        ) {

            // A null title selects the full browser mode and any title selects the normal mode,
            // e.g. title "Notice" gives NORMAL.
            val webViewMode = if (title == null) WebViewMode.BROWSER_FULL else WebViewMode.NORMAL
            // Portrait-only requests lock the orientation; otherwise the system chooses.
            val screenOrientationMode =
                if (isOnlyPortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

            screenNavigator.moveNaviWebViewScreen(
                context = context,
                naviWebViewType = webViewMode,
                title = title,
                url = url,
                orientation = screenOrientationMode
            )
        }

        override fun moveCoupon(context: Context, couponId: String?) {
            screenNavigator.moveSettingCouponScreen(context, couponId)
        }

        override fun moveIDCardManagerScreen(context: Context) {
            screenNavigator.moveIDCardManagerScreen(context)
        }

        override suspend fun moveRecallDetail(context: Context) {
            screenNavigator.moveRecallScreen(context)
        }

        override fun moveSettingNewPlaceReportScreen(context: Context) {
            screenNavigator.moveSettingNewPlaceReportScreen(context)
        }

        // Uses the same two-activity guard as moveMainActivity but passes a deep link built from
        // the navi-main action, so home opens on the navigation screen.
        override fun moveMainActivityNaviScreen(context: Context) {
            context.getSystemService(Context.ACTIVITY_SERVICE)
                .let { it as? ActivityManager }
                ?.appTasks?.getOrNull(0)?.taskInfo?.run {
                    if (numActivities >= 2) {
                        screenNavigator.moveHome(
                            data = Uri.parse("dortalor://${MoveTab.MOVE_NAVI_MAIN.action}")
                        )
                    }
                } ?: return
        }

        // Created with no replay and no buffer, so emit suspends until every current subscriber
        // has taken the intent, and an intent sent with no subscriber is dropped.
        override val intentFlow: MutableSharedFlow<Intent> = MutableSharedFlow()

        // Each call launches its own coroutine so the caller never suspends; because those
        // coroutines run on a multi-threaded dispatcher, this code does not fix the delivery order
        // of intents sent in quick succession.
        override fun sendIntent(intent: Intent) {
            verticalScope.launch {
                intentFlow.emit(intent)
            }
        }

        // Maps each page type to a group ID and wraps it in a home-tab deep link, e.g. MY_PLACE
        // gives a URI ending in ?pageGroupId=GROUP_PLACE.
        override fun getHomeIntent(context: Context, pageType: PageType): Intent {
            val pageGroup = when (pageType) {
                PageType.HOME -> "GROUP_HOME"
                PageType.MY_PLACE -> "GROUP_PLACE"
                PageType.CAR_OWNER -> "GROUP_CAR_OWNER"
                PageType.MORE -> "GROUP_MORE"
                PageType.DRIVE_REPORT -> "GROUP_DRIVE_REPORT"
            }
            val deepLinkUri =
                Uri.parse("dortalor://${MoveTab.MOVE_HOME_TAB.action}?pageGroupId=$pageGroup")
            return intentFactory.homeIntent(
                context = context,
                deepLinkUri = deepLinkUri
            )
        }

        override fun getHomeNotificationIntent(actions: List<Intent>): Intent {
            return intentFactory.homeNotificationIntent(actions)
        }

        // Injected lazily, so it is resolved only when one of the two intent methods above first
        // runs.
        private val intentFactory: WidgetIntentFactory by inject()
    }

    /**
     * Posts, cancels and builds pending intents for push notifications; every tap target opens
     * CremoteActivity with a push URI.
     */
    override val pushApi = object : PushNotifier {

        private val actionLink: ActionLink by inject()

        // Fixed request code used only by createVerticalPushPendingIntent; createPushPendingIntent
        // takes its code from the caller.
        private val notificationRequestCode = 100

        private fun uptimeMillis(): Long = SystemClock.uptimeMillis()

        @SuppressLint("MissingPermission")
        override fun showPushNotification(context: Context, notiInfo: NotificationInfo) {
            // The channel and its group are created before posting, because on Android 8 and later
            // a notification on a channel that does not exist is not shown.
            NotificationHelper.createNotiChannel(
                context,
                notiInfo.channel,
                notiInfo.channelGroup
            )

            val notification = NotificationHelper.createNotification(context, notiInfo)

            // With an ID the notification is posted under that number, so a later post with the
            // same ID replaces it and cancelPushNotification can remove it; without one, the
            // current uptime is used as the tag with ID 0, so each post gets its own tag and none
            // replace each other.
            if (notiInfo.notificationId != null) {
                NotificationManagerCompat.from(context).notify(notiInfo.notificationId!!.toInt(), notification)
            } else {
                NotificationManagerCompat.from(context)
                    .notify(uptimeMillis().toString(), 0, notification)
            }
        }

        // Shows the notification first and then records an impression for the target URI under a
        // fixed label.
        override fun showPushNotificationWithActionLinkImpression(
            context: Context,
            notiInfo: NotificationInfo,
            actionLinkTarget: Uri
        ) {
            showPushNotification(context, notiInfo)
            actionLink.impression("내비앱푸시", actionLinkTarget)
        }

        override fun cancelPushNotification(context: Context, notificationId: Int) {
            NotificationManagerCompat.from(context).cancel(notificationId)
        }

        override fun createPushPendingIntent(
            context: Context,
            requestCode: Int,
            params: Map<String, String>
        ): PendingIntent {
            val uriBuilder = Uri.Builder()
                .scheme("dortalor")
                .authority("push")
            params.forEach {
                uriBuilder.appendQueryParameter(it.key, it.value)
            }

            val uri = uriBuilder.build()
            val intent = CremoteActivity.newIntent(context, uri).apply {
                // Assigning flags replaces any flags newIntent set, leaving only NEW_TASK, which
                // is required because the activity may be started from outside an activity
                // context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // CANCEL_CURRENT discards an existing matching pending intent so its old extras are
            // not reused, and IMMUTABLE keeps the receiver from altering the intent.
            return PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // Builds a push URI carrying the vertical code and payload, always using the fixed request
        // code above.
        override fun createVerticalPushPendingIntent(
            context: Context,
            verticalCode: String,
            payload: String
        ): PendingIntent {
            val uri = Uri.Builder()
                .scheme("dortalor")
                .authority("push")
                .appendQueryParameter("code", verticalCode)
                .appendQueryParameter("payload", payload)
                .build()
            val intent = CremoteActivity.newIntent(context, uri).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return PendingIntent.getActivity(
                context,
                notificationRequestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * Routes plain logs to Timber and uploaded logs, tags and issues to the crash logger, Sentry
     * and Firebase Analytics.
     */
    override val logApi = object : Logger2 {
        override fun v(message: String) {
            Timber.v(message)
        }

        override fun d(message: String) {
            Timber.d(message)
        }

        override fun i(message: String) {
            Timber.i(message)
        }

        override fun w(message: String) {
            Timber.w(message)
        }

        override fun e(message: String) {
            Timber.e(message)
        }

        override fun e(throwable: Throwable) {
            Timber.e(throwable)
        }

        // Records a standard screen-view event in Firebase Analytics with only the screen name.
        override fun uploadScreenLog(screenName: String) {
            val bundle = bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to screenName,
            )
            FirebaseAnalytics.getInstance(this@AppApiImpl.get<Context>())
                .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }

        // Sends the message to the crash logger and also adds it as a Sentry breadcrumb, leaving
        // the category at its default.
        override fun uploadLog(message: String) {
            CrashLogger.log(message)
            uploadLogToSentry(message)
        }

        // Breadcrumbs are not sent on their own; Sentry attaches them to the next event captured,
        // such as one from reportIssue.
        override fun uploadLogToSentry(message: String, category: String?) {
            if (category != null) {
                Sentry.addBreadcrumb(message, category)
            } else {
                Sentry.addBreadcrumb(message)
            }
        }

        override fun reportCustomParam(key: String, value: String?) {
            CrashLogger.setCustomKey(key, value)
            // The crash logger receives the nullable value as is, while Sentry gets its string
            // form, so a null value is stored as the text "null".
            Sentry.setTag(key, value.toString())
        }

        // The exception is recorded in the crash logger and also sent to Sentry as a separate
        // event at warning level rather than error.
        override fun reportIssue(exception: Exception) {
            CrashLogger.recordException(exception)

            val event = SentryEvent(exception)
            event.level = SentryLevel.WARNING
            Sentry.captureEvent(event)
        }

    }

    /**
     * Route bridge; screen requests go to the shared screen navigator, while navigate starts
     * driving directly through DriveManager.
     */
    override val navigateApi: RouteNavigator = object : RouteNavigator, KoinComponent {

        private val repositoryLazy by inject<LocationRepository>()

        override fun moveToSettingCouponScreen(context: Context) {
            screenNavigator.moveSettingCouponScreen(context)
        }

        // The indoor data is passed on as a JSON string, and a null value is passed on as null.
        override fun safetyNavigate(
            context: Context,
            indoorData: IndoorNavigateData?,
        ) {
            val data = indoorData?.let {
                Gson().toJson(it)
            }
            screenNavigator.moveSafetyDriveScreen(context, data)
        }

        // A missing address puts the localized no-address text in addr while road_addr stays null,
        // e.g. address null gives that text and a null road address; the entry point is always
        // logged as vertical.
        override fun showRouteActivity(
            context: Context,
            katecX: Int,
            katecY: Int,
            poiId: String?,
            name: String,
            address: String?,
            caller: String
        ) {
            screenNavigator.moveRouteScreenToNewActivity(
                context = context,
                placeInfo = PlaceInfo(
                    name = name,
                    x = katecX,
                    y = katecY,
                    addr = address ?: context.getString(StringIds.msg_address_none),
                    road_addr = address,
                    poiId = poiId
                ),
                logType = EntryPoint.VERTICAL
            )
        }

        // Builds the same place data as showRouteActivity but without a POI ID, and opens it
        // through the home route flow.
        override fun showRouteScreenFromHome(
            context: Context,
            katecX: Int,
            katecY: Int,
            name: String,
            address: String?,
            caller: String
        ) {
            screenNavigator.moveRouteScreenFromHome(
                context = context,
                placeInfo = PlaceInfo(
                    name = name,
                    x = katecX,
                    y = katecY,
                    addr = address ?: context.getString(StringIds.msg_address_none),
                    road_addr = address
                )
            )
        }

        // Converts the integer KATEC coordinates to floats for the route POI; it returns true only
        // when the drive manager reports a ready result, so any other result counts as failure.
        override suspend fun navigate(
            context: Context,
            katecX: Int,
            katecY: Int,
            name: String,
            address: String?
        ): Boolean {

            val target = NppPoi(
                location = NppPoiLocation(
                    pos = NPCoordKatec(katecX.toFloat(), katecY.toFloat()),
                    name = name
                ),
                oldAddress = address
            )
            // Suspends until the drive manager returns its start result.
            val result = DriveManager.startDriveSimple(target)

            return result !is ErrorResult && result == ReadyResult
        }

    }

    /**
     * Location, place and action link bridges are constructed eagerly together with the container.
     */
    override val locationApi: GpsLocationService = LocationApiImpl()

    override val placeApi: MyPlaceRepository = PlaceRepositoryImpl()

    override val adApi: DeepLinkHandler = ActionLinkBridgeImpl()

    /**
     * Kotlin's default lazy is synchronized, so the auto projection bridge is created once on
     * first access even under concurrent reads.
     */
    override val autoApi: AutoProjectionController by lazy {
        AutoConnectBridgeFactory()
    }

    /**
     * Injected lazily and used only by soundApi below.
     */
    private val soundPlayer: SoundPlayer by inject()

    override val soundApi: BridgeSoundPlayer = object : BridgeSoundPlayer {

        // Used whenever a caller passes no volume.
        private val defaultVolume = 0.7f

        // Maps each alert kind to the matching sound type one to one and plays it at the given
        // volume or at 0.7 when volume is null.
        override fun playSound(bridgeSoundType: AlertKind, volume: Float?) {
            val v = volume ?: defaultVolume
            val sound = when (bridgeSoundType) {
                AlertKind.Alarm -> SoundPlayer.SoundType.Alarm
                AlertKind.Shutter -> SoundPlayer.SoundType.Shutter
                AlertKind.Caution -> SoundPlayer.SoundType.Caution
                AlertKind.BrandSound -> SoundPlayer.SoundType.BrandSound
                AlertKind.Warning -> SoundPlayer.SoundType.Warning
            }

            soundPlayer.play(sound, v, false, false)
        }
    }

    override val searchApi: SearchHistoryRepository2 = SearchRepositoryImpl()

    /**
     * This and the providers below are created lazily on first access, so a provider a session
     * never uses is never built.
     */
    override val paymentApi: PaymentNavigator by lazy {
        PaymentApiProvider()
    }

    override val lorveRio: ParkingNavigator by lazy {
        LorveRioProvider()
    }

    override val melneNoApi: MelneNoService by lazy {
        MelneNoApiProvider()
    }

    override val compositeApi: VerticalNavigator by lazy {
        CompositeApiProvider()
    }

    override val valetApi: MainNavigator by lazy {
        ValetApiProvider()
    }

    override val electroApi: ElectroNavigator by lazy {
        ElectroApiProvider()
    }

    /**
     * Unlike the providers around it, the home widget bridge is created eagerly with the
     * container.
     */
    override val homeWidgetApi: HomeWidgetHost = GuidingWidgetApiImpl()

    override val teltevioApi: Enablable by lazy {
        SettingsEnableApiProvider()
    }

    override val bizApi: PrineVikApi by lazy {
        BizBridgeFactory()
    }
}
