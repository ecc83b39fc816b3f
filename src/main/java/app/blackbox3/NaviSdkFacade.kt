/*
 * Wraps the SimulNavigator singleton behind NaviSdkLifecycle, mostly by passing calls straight
 * through. initNaviSdk may start the SDK initialization and then suspends on initResultFlow until
 * the completion callback emits a result. Lifecycle events cached before initialization succeeds
 * are replayed from that callback. The SDK listener turns unfinished-trip reports into
 * NPUnfinishedTripInfo and emits them from coroutineScope on a shared flow.
 */
package app.blackbox3

import android.app.Application
import app.car3.RoutePriority
import app.car3.SimulNavigator
import app.car3.UnfinishedTripListener
import app.common3.NaviSdkLifecycle
import app.error.createUnknownError
import app.error.toNPError
import app.geo.NPUnfinishedTripInfo
import app.guide.model.AppLifecycleEvent
import app.guide.model.InitState
import app.guide.model.LanguageType
import app.map.KnMapSetting
import app.mapper2.toKNLanguageType
import app.mapper2.toNPRoutePriority
import app.mapper2.toNPSDKInitState
import app.route2.toNPTrip
import app.route8.RoutePlanner
import app.util2.resumeIfActive
import app.util2.resumeWithExceptionIfActive
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.firstOrNull
import timber.log.Timber

class NaviSdkFacade : NaviSdkLifecycle {

    /**
     * SupervisorJob lets one launched coroutine fail without cancelling the other coroutines in
     * coroutineScope.
     */
    private val supervisorJob : CompletableJob
    val coroutineScope : CoroutineScope
    private val unfinishedTripFlow : MutableSharedFlow<NPUnfinishedTripInfo>
    /**
     * Holds the same instance as unfinishedTripFlow, exposed only through the read-only SharedFlow
     * type so outside code cannot emit.
     */
    private val unfinishedTripReadFlow : SharedFlow<NPUnfinishedTripInfo>
    /**
     * Carries one value per finished initialization: null on success, otherwise the converted
     * error. It has no replay, so only collectors already active at emission receive it, and a
     * later waiter suspends until the next initialization ends.
     */
    private val initResultFlow : MutableSharedFlow<NPError?>
    private val tripListener : UnfinishedTripListener

    // Lifecycle state saved until the SDK finishes initializing successfully
    private var pendingHandleState : AppLifecycleEvent? = null

    override val unfinishedTripInfoFlow: SharedFlow<NPUnfinishedTripInfo>
        get() = unfinishedTripReadFlow

    /**
     * Read fresh from SimulNavigator.initSt on every access, so consecutive reads can differ while
     * initialization runs.
     */
    override val SDKInitState: InitState
        get() = SimulNavigator.initSt.toNPSDKInitState()

    init {
        unfinishedTripFlow = MutableSharedFlow()
        unfinishedTripReadFlow = unfinishedTripFlow
        initResultFlow = MutableSharedFlow()

        supervisorJob = SupervisorJob()
        coroutineScope = CoroutineScope(supervisorJob + Dispatchers.Default)

        tripListener =
            object : UnfinishedTripListener {
                override fun knsdkNeedsLocationAuthorization() {
                }

                override fun knsdkFoundUnfinishedTrip(
                    aTrip: RoutePlanner,
                    aPriority: RoutePriority,
                    aAvoidOptions: Int
                ) {
                    // emit is suspending, so it runs in a coroutine here. With no collector a
                    // value is dropped, because the flow has no replay or buffer.
                    coroutineScope.launch {
                        unfinishedTripFlow.emit(
                            NPUnfinishedTripInfo(
                                aTrip.toNPTrip(),
                                aPriority.toNPRoutePriority(),
                                aAvoidOptions
                            )
                        )
                    }
                }
            }
    }

    override fun install(application: Application, path: String) {
        SimulNavigator.install(application, path)
    }

    override fun isInstalled(): Boolean {
        // Judged only by whether a delegate is set; initializeSdk sets it when null, so this can
        // be false right after install.
        return SimulNavigator.delegate != null
    }

    override fun setKNSDKMapSetting(setting: KnMapSetting) {
        // The setting asks for 3D buildings while the SDK call takes a flat flag, so the value is
        // inverted.
        SimulNavigator.setBuildingFlat(!setting.mapCameraBuilding3d)
    }

    override fun sdkVersion(): String {
        return SimulNavigator.sdkVersion()
    }

    override fun localDataWithUpdateVersion(): Pair<Int, Int> {
        return SimulNavigator.localDataWithUpdateVersion()
    }

    override fun setCsId(csId: String) {
        SimulNavigator.setCsId(csId)
    }

    override fun setReferrer(referrer: String?) {
        SimulNavigator.setReferrer(referrer)
    }

    override fun useSandbox() {
        SimulNavigator.useSandbox()
    }

    override fun useGpsFileSimul(fileName: String) {
        SimulNavigator.useGpsFileSimul(fileName)
    }

    override fun useGpsLogging() {
        SimulNavigator.useGpsLogging()
    }

    override fun useRouteSimulWithMaxSpeed(speed: Int, samePace: Boolean) {
        SimulNavigator.useRouteSimulWithMaxSpeed(speed, samePace)
    }

    override fun release() {
    }

    /**
     * Suspends until the GPS manager's reinitialize callback fires. The IfActive helpers resume
     * only if the coroutine is still active, so a cancelled caller is not resumed.
     */
    override suspend fun reInitialize(): Unit = suspendCancellableCoroutine<Unit> { continuation ->
        val gps = SimulNavigator.sharedGpsManager()
        // Without a shared GPS manager there is no specific cause to report, so the call fails
        // with a generic unknown error.
        if (null == gps) {
            continuation.resumeWithExceptionIfActive(
                NPException.NPSDKReInitializeException(createUnknownError()))
        } else {
            gps.reinitialize { error ->
                if (error != null) {
                    continuation.resumeWithExceptionIfActive(
                        NPException.NPSDKReInitializeException(error.toNPError()))
                } else {
                    resumeIfActive(continuation, Unit)
                }
            }
        }
    }

    override fun cachedSdkHandleState(sdkHandleState: AppLifecycleEvent) {
        Timber.d("===== save SdkHandleState $sdkHandleState")
        // Only one slot is kept, so a later call overwrites an earlier unsent event. initializeSdk
        // sends it after a successful initialization.
        pendingHandleState = sdkHandleState
    }

    override fun sendSdkHandleState(sdkHandleState: AppLifecycleEvent) {
        Timber.d("===== send SdkHandleState $sdkHandleState")
        // Any event not listed falls to the empty else branch and is ignored.
        when(sdkHandleState) {
            AppLifecycleEvent.WillResignActive -> SimulNavigator.handleWillResignActive()
            AppLifecycleEvent.DidEnterBackground -> SimulNavigator.handleDidEnterBackground()
            AppLifecycleEvent.WillEnterForeground -> SimulNavigator.handleWillEnterForeground()
            AppLifecycleEvent.DidCBecomeActive -> SimulNavigator.handleDidBecomeActive()
            AppLifecycleEvent.WillTerminate -> SimulNavigator.handleWillTerminate()
            AppLifecycleEvent.CarInterfaceConnected -> SimulNavigator.handleCarInterfaceConnected()
            AppLifecycleEvent.CarInterfaceDisconnected ->
                SimulNavigator.handleCarInterfaceDisconnected()
            else -> {}
        }
    }

    override suspend fun initNaviSdk(
        appKey: String,
        appUserId: String,
        csId: String,
        clientVersion: String,
        languageType: LanguageType,
        initAfterAction : (() -> Unit)?
    ) : NPError? {
        Timber.d("===== current KNSDK State : $SDKInitState")
        // Only these two states start a new initialization. Any other state skips the call and
        // just waits for the next result emitted on initResultFlow.
        when(this.SDKInitState) {
            InitState.InitStateNotInitialized,
            InitState.InitStateInitialized -> {
                initializeSdk(appKey, appUserId, csId, clientVersion, languageType, initAfterAction)
            }

            else -> {}
        }

        Timber.d("===== wait KNSDK.initialize ... ")
        // Returns null when initialization succeeded, or the NPError it failed with.
        return initResultFlow.firstOrNull()
    }

    override suspend fun waitSdkInitFinish() {
        // Same wait as initNaviSdk, but it starts nothing and discards the result.
        initResultFlow.firstOrNull()
    }

    private fun initializeSdk(
        appKey: String,
        appUserId: String,
        csId: String,
        clientVersion: String,
        languageType: LanguageType,
        initAfterAction : (() -> Unit)?
    ) {
        Timber.d("===== start KNSDK.initialize ${SimulNavigator.delegate}")

        // An existing delegate is kept, so tripListener is only installed when none is set.
        if(null == SimulNavigator.delegate) {
            SimulNavigator.delegate = tripListener
        }

        // The trailing lambda receives the SDK error, or null on success. It runs inside a
        // launched coroutine because emit must suspend.
        SimulNavigator.initializeWithAppKey(
            appKey,
            clientVersion,
            csId,
            appUserId,
            languageType.toKNLanguageType()
        ) {
            Timber.d("===== end KNSDK.initialize  result : $it")
            coroutineScope.launch {
                // Runs before the cached event is sent and before the result is emitted, on both
                // success and failure.
                initAfterAction?.invoke()
                it?.let {
                } ?: run {
                    pendingHandleState?.let {
                        sendSdkHandleState(it)
                        pendingHandleState = null
                    }
                }

                // Resumes every coroutine waiting in initNaviSdk or waitSdkInitFinish, with null
                // meaning success.
                initResultFlow.emit(it?.toNPError())
            }
        }
    }
}
