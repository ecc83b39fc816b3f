/*
 * Bridges the app's services into the car projection side as a Koin-backed AppDelegate, and reacts
 * to projection connect and disconnect events. connected() creates a shared coroutine scope on
 * Dispatchers.Main.immediate with a SupervisorJob, and disConnected() cancels it and clears it.
 * The scope is read by the login repository and by GPS resolution. Each repository property builds
 * a new object on every read. The nested classes adapt the performance and analytics interfaces
 * onto PerformanceMetrics, Timber, CrashLogger and Sentry.
 */
package app.auto.wiring

import android.app.Application
import app.AppDelegateHolder
import app.analytics3.PerformanceMetrics
import app.analytics3.TiaraTracker
import app.api5.ApiServiceProvider
import app.torravan.ApiContainer
import app.auth.KakaoLoginManager as AccountLoginManager
import app.carinfo.model.CarOwnerState
import app.carsettings.AppServicePlugin
import app.carsettings.PrineVikPlugin
import app.carsettings.CarSettingsRepository
import carsettings.DestinationRepository
import app.carsettings.InsuranceDriveRepository
import app.carsettings.LoginManager
import app.carsettings.SearchSuggestRepositoryImpl
import app.core.AnalyticsLogger
import app.core.AppEnvironment
import app.core.PrineVikService
import app.core.GpsResolver
import app.core.InsuranceTrackingService
import app.core.LoginService
import app.core.MetricsReporter
import app.core.PlaceRepository
import app.core.SearchSuggestRepository
import app.core.SettingsStore
import app.logging2.AutoLogCustomKey
import app.navigation.ScreenNavigator
import app.payment.request.RequestResultSource
import app.projection.AutoProjectionController
import app.util4.CrashLogger
import app.flavor.FlavorStringProvider
import com.brisavik.auto.ui.AAProjectionModeActivity
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import location.model.GuideDisplayMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import permission.PermissionRequestType
import retrofit2.Retrofit
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AutoConnectionModule : AppDelegateHolder.AppDelegate, KoinComponent {
    /**
     * Each inject() is lazy, so Koin resolves these dependencies on the first value read, not when
     * the module is constructed.
     */
    private val retrofitLazy = inject<ApiServiceProvider>()
    private val navigatorLazy = inject<ScreenNavigator>()
    private val serviceLocatorLazy = inject<ApiContainer>()
    private fun retrofitComponent(): ApiServiceProvider = retrofitLazy.value
    fun serviceLocator(): ApiContainer = serviceLocatorLazy.value
    private fun navigator() = navigatorLazy.value

    override fun connected() {
        Timber.d("==== auto connected")
        // The projection screen is opened only when an activity is in the foreground, the login
        // state is still Loading, and the autoApi accepts that activity's class name.
        serviceLocator().appInfoApi.foregroundActivity()?.let {
            if (AccountLoginManager.currentState == CarOwnerState.Loading && serviceLocator().autoApi.isShowAvalilableProjectionScreen(it.javaClass.name)) {
                serviceLocator().autoApi.moveAAProjectionScreen(applicationContext)
            }
        }
        // A repeated connect keeps the existing scope. A SupervisorJob stops one failed child from
        // cancelling its siblings.
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
            // The getter builds a LoginManager with the context and a reference to the scope
            // property. The instance is discarded, so only its constructor's work takes effect
            // here.
            userRepository
        }
        serviceLocator().locationApi.updateGpsBackgroundUpdateType(GuideDisplayMode.Always)
        scope?.launch {
            serviceLocator().autoApi.updateAutoConnected(true)
        }
    }

    override fun disConnected() {
        Timber.d("==== auto disconnected")
        serviceLocator().locationApi.updateGpsBackgroundUpdateType(GuideDisplayMode.WhenOnGuide)
        // When connected() never ran, scope is null and the autoApi is not told about the
        // disconnect.
        scope?.launch {
            serviceLocator().autoApi.updateAutoConnected(false)
            // cancel() targets the whole shared scope. The following assignment does not suspend,
            // so it still runs after the cancellation.
            scope?.cancel()
            scope = null
        }
        // Only the projection-mode activity is finished. Any other foreground activity is left
        // open.
        serviceLocator().appInfoApi.foregroundActivity()?.let {
            if (it.javaClass.name == AAProjectionModeActivity::class.java.name) {
                it.finish()
            }
        }
    }

    /**
     * Null while disconnected. It is read through the property reference passed to LoginManager,
     * so readers see the current value rather than a snapshot.
     */
    private var scope: CoroutineScope? = null

    override val applicationContext: Application by inject()

    /**
     * Each read returns a fresh AutoTrackerImpl, and each one lazily creates its own
     * TiaraLogSender.
     */
    override val autoTracker: AnalyticsLogger
        get() = AutoTrackerImpl()

    override val autoPerformanceSender: MetricsReporter
        get() = AutoPerformanceSenderImpl()

    override val environmentRepository: SettingsStore
        get() = CarSettingsRepository(applicationContext)

    override val appRepository: AppEnvironment
        get() = AppServicePlugin(applicationContext, serviceLocator())

    override val poiRepository: PlaceRepository
        get() {
            return DestinationRepository(serviceLocator().placeApi)
        }

    override val carInsuranceRepository: InsuranceTrackingService
        get() = InsuranceDriveRepository(serviceLocator().melneNoApi)

    override val prineVikRepository: PrineVikService
        get() {
            return PrineVikPlugin(
                serviceLocator().bizApi
            )
        }

    override val retrofit: Retrofit
        get() = retrofitComponent().retrofit

    override val searchRepository: SearchSuggestRepository
        get() = SearchSuggestRepositoryImpl()

    /**
     * this::scope passes a property reference, not the current scope, so LoginManager sees later
     * reassignments, including null after a disconnect.
     */
    override val userRepository: LoginService
        get() = LoginManager(applicationContext, this::scope)

    override val navigation: GpsResolver
        get() = object : GpsResolver {
            override fun startPermissionActivity() {
                navigator().movePermissionActivity()
            }

            @OptIn(org.koin.core.annotation.KoinInternalApi::class)
            override suspend fun startGpsResolution(callback: (Boolean) -> Unit) {
                // The screen state stays GPS_RESOLUTION until the collector below sees its first
                // emission.
                serviceLocator().autoApi.autoUseAppScreenState = AutoProjectionController.AutoUseScreenState.GPS_RESOLUTION
                val koinScopeComponent: KoinComponent = this@AutoConnectionModule
                // The class is declared only as a KoinComponent, so this resolves to the root
                // scope. Reading scopeRegistry needs the KoinInternalApi opt-in.
                val koinScope = if (koinScopeComponent is KoinScopeComponent) koinScopeComponent.scope else koinScopeComponent.getKoin().scopeRegistry.rootScope
                val needAccessStateImpl = koinScope.get<RequestResultSource>()
                // The collector is launched before the permission request. With Main.immediate on
                // the main thread, it subscribes before the request starts. When scope is null,
                // nothing collects, so the callback never fires and the state is not reset here.
                scope?.launch {
                    // Waits for the permission result, then stops this collecting coroutine
                    needAccessStateImpl.requestResultFlow.collect {
                        // Every emission resets the state and stops collection, but the callback
                        // is called only for a GPS result.
                        if (it.requestType == PermissionRequestType.GPS) {
                            callback(it.result)
                        }
                        serviceLocator().autoApi.autoUseAppScreenState = AutoProjectionController.AutoUseScreenState.NONE
                        // Inside launch this cancels only the collecting job, which ends
                        // collect(). It leaves the shared scope alone.
                        cancel()
                    }
                }

                AAProjectionModeActivity.requestPermission(applicationContext, PermissionRequestType.GPS)
            }

            override fun retryGpsResolution() {
                navigator().moveAAIntroActivity()
            }
        }

    class AutoPerformanceSenderImpl : MetricsReporter {
        override fun metricStart(metricName: String) {
            PerformanceMetrics.metricStart(convertFrom(metricName))
        }

        override fun metricCancel(metricName: String) {
            PerformanceMetrics.metricCancel(convertFrom(metricName))
        }

        override fun metricStop(metricName: String) {
            PerformanceMetrics.metricStop(convertFrom(metricName))
        }

        /**
         * Maps a name string back to its PerformanceMetrics object by comparing it with each
         * metric's name. A string equal to metricAAMyHomeWork.name returns metricAAMyHomeWork. Any
         * other string throws IllegalArgumentException, which also propagates from metricStart,
         * metricCancel and metricStop.
         */
        fun convertFrom(metricName: String) = when (metricName) {
            PerformanceMetrics.metricAAStartToMain.name -> PerformanceMetrics.metricAAStartToMain
            PerformanceMetrics.metricAASearchSubmitted.name -> PerformanceMetrics.metricAASearchSubmitted
            PerformanceMetrics.metricAARoutePreviewToDrive.name -> PerformanceMetrics.metricAARoutePreviewToDrive
            PerformanceMetrics.metricAALoadRoutePreview.name -> PerformanceMetrics.metricAALoadRoutePreview
            PerformanceMetrics.metricAAMyHomeWork.name -> PerformanceMetrics.metricAAMyHomeWork
            else -> throw IllegalArgumentException("Not implement metric")
        }

    }

    class AutoTrackerImpl : AnalyticsLogger {
        override fun trackClickEvent(
            page: String,
            actionName: String,
            clickLayer1: String,
            clickLayer2: String?,
            clickLayer3: String?,
            clickCopy: String?,
            eventMeta: Map<String, Any>?,
            section: String,
            props: Map<String, String>
        ) {
            // A non-null eventMeta selects the meta variant. The elvis branch sends the plain
            // event without meta.
            eventMeta?.let { meta ->
                logSender.trackClickEventMeta(page, actionName, clickLayer1, clickLayer2, clickLayer3, clickCopy, meta, section, props)
            } ?: logSender.trackClickEvent(page, actionName, clickLayer1, clickLayer2, clickLayer3, clickCopy, section, props)
        }

        override fun trackPageView(
            page: String,
            actionName: String,
            eventMeta: Map<String, Any>?,
            customProps: Map<String, String>,
            locationProps: Map<String, Any>,
            section: String
        ) {
            // Same choice as for clicks. The meta and non-meta page views carry the same custom
            // props, location props and section.
            eventMeta?.let { meta ->
                logSender.trackPageViewEventMeta(page, actionName, eventMeta = meta, customProps = customProps, locationProps = locationProps, section = section)
            } ?: logSender.trackPageView(page, actionName, customProps = customProps, locationProps = locationProps, section = section)
        }

        override fun trackSearch(
            page: String,
            actionName: String,
            searchTerm: String,
            searchType: String,
            section: String
        ) {
            logSender.trackSearch(page, actionName, searchTerm, searchType, section)

        }

        override fun trackUsageEvent(
            page: String,
            duration: String,
            scrollPercent: String?,
            scrollHeight: String?,
            scrollTop: String?,
            scrollInnerHeight: String?,
            scrollBottom: String?,
            section: String,
            props: Map<String, String>
        ) {
            logSender.trackUsageEvent(page, duration, scrollPercent = scrollPercent, scrollHeight = scrollHeight, scrollTop = scrollTop, scrollInnerHeight = scrollInnerHeight, scrollBottom = scrollBottom, section = section, props = props)
        }

        override fun log(logLevel: AnalyticsLogger.LogLevel, msg: String) {
            // Each AnalyticsLogger level maps one-to-one onto the matching Timber priority.
            when (logLevel) {
                AnalyticsLogger.LogLevel.DEBUG -> Timber.d(msg)
                AnalyticsLogger.LogLevel.VERBOSE -> Timber.v(msg)
                AnalyticsLogger.LogLevel.INFO -> Timber.i(msg)
                AnalyticsLogger.LogLevel.WARN -> Timber.w(msg)
                AnalyticsLogger.LogLevel.ERROR -> Timber.e(msg)
            }
        }

        override fun recordLog(log: String) {
            // The same text goes to CrashLogger and becomes a Sentry breadcrumb, so it shows up in
            // later reports from both.
            CrashLogger.log(log)
            Sentry.addBreadcrumb(log)
        }

        override fun reportIssue(e: Exception) {
            CrashLogger.recordException(e)
            // The exception is sent to Sentry at WARNING level rather than the default error
            // level.
            Sentry.captureEvent(SentryEvent(e).apply {
                level = SentryLevel.WARNING
            })
        }

        override fun registerCustomKeys(props: Map<AutoLogCustomKey, String>) {
            // Each entry is written twice: under its crashlyticsKey in CrashLogger and under its
            // sentryKey as a Sentry tag. An empty map sets nothing.
            for (prop in props) {
                CrashLogger.setCustomKey(prop.key.crashlyticsKey, prop.value)
                Sentry.setTag(prop.key.sentryKey, prop.value)
            }
        }

        /**
         * The sender is created on first use and shared by every call on this tracker instance.
         */
        private val logSenderLazy = lazy { TiaraLogSender() }

        private val logSender
            get() = logSenderLazy.value

        class TiaraLogSender : TiaraTracker {
            override val defaultSection: String
                get() = section

            override val svcDomain: String
                get() = svcDomainLazy.value

            private val section = "knavi"

            /**
             * The domain is resolved from Koin through FlavorStringProvider on first access and
             * then cached for this sender.
             */
            private val svcDomainLazy = lazy { get<FlavorStringProvider>().newTiaraServiceDomain }
        }
    }

}
