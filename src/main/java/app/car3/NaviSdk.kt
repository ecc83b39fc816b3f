package app.car3

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.auth2.LoginSession
import app.config4.MapEngineHolder
import app.config4.MapInitCoroutine
import app.config6.ConfigDefaults
import app.config6.ServerConfig
import app.connection2.ConnectionManager
import app.connection2.ConnectionType
import app.dispatch.DispatcherPools
import app.dispatch2.RouteManager
import app.download2.DownloadInfo
import app.download2.RedirectUrlParser
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geocode.GeocodeResultCallback
import app.geocode.ReverseGeocodeClient
import app.gps.GpsManager
import app.indoor.matching.NetworkRouter
import app.indoor.matching.ResultForwarder
import app.listener2.DataStore
import app.map.gesture.MapControlRegistry
import app.map.overlay2.LayerCaches
import app.map4.MapRepository
import app.map4.MergedCompressData
import app.parking3.ParkingLotRequester
import app.payment4.LogBuffer
import app.route8.RoutePlanner
import app.state3.StateHolder
import callbacks.PoiApi
import app.geom.DownloadStateListener
import certification.CertificationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.net.URL

class NaviSdk {

    private lateinit var application: Application
    private var initState: SdkInitState? = null
    /**
     * Wall-clock milliseconds at which the GPS step finished. The next four fields hold the same
     * for map, network, connection and geocode.
     */
    private var gpsTime: Long = 0
    private var mapTime: Long = 0
    private var netTime: Long = 0
    private var conTime: Long = 0
    private var geoTime: Long = 0

    /**
     * Must be set before ConfigInitCallback runs, otherwise access throws
     * UninitializedPropertyAccessException. The Int is a SdkInitStepState value.
     */
    private lateinit var innerCompletion: (ErrorDetails?, Int) -> Unit

    private var configuration: ServerConfig? = null
    private var gpsManager: GpsManager? = null
    private var mapManager: MapEngineHolder? = null
    private var knStylePublisher: MapControlRegistry? = null
    private var parkingLotManager: ParkingLotRequester? = null
    private var downloadJob: Deferred<Unit>? = null
    private var networkLinkManager: NetworkRouter? = null
    private var reverseGeocoder: ReverseGeocodeClient? = null
    private var routeManager: RouteManager? = null
    private var guidanceManager: StateHolder? = null
    private var certification: LoginSession? = null
    private var connection: ConnectionManager? = null
    private var poiApi: PoiApi? = null
    private var analytixLogManager: LogBuffer? = null

    private class MainThreadResultCallback(
        private val callback: ((ErrorDetails?) -> Unit)?
    ) : (ErrorDetails?) -> Unit {

        override fun invoke(error: ErrorDetails?) {
            postResult(error)
        }

        private fun postResult(error: ErrorDetails?) {
            // Always posts, even when already on the main thread, so the callback runs on a later
            // main-loop turn.
            Handler(Looper.getMainLooper()).post {
                invokeCallback(callback, error)
            }
        }

        companion object {
            private fun invokeCallback(callback: ((ErrorDetails?) -> Unit)?, error: ErrorDetails?) {
                callback?.invoke(error)
            }
        }
    }

    private class MainThreadCompletionCallback(
        private val completion: (ErrorDetails?, RoutePlanner?) -> Unit
    ) : (ErrorDetails?, RoutePlanner?) -> Unit {

        override fun invoke(error: ErrorDetails?, routePlanner: RoutePlanner?) {
            postResult(error, routePlanner)
        }

        private fun postResult(error: ErrorDetails?, routePlanner: RoutePlanner?) {
            Handler(Looper.getMainLooper()).post {
                invokeCompletion(completion, error, routePlanner)
            }
        }

        companion object {
            private fun invokeCompletion(
                completion: (ErrorDetails?, RoutePlanner?) -> Unit,
                error: ErrorDetails?,
                routePlanner: RoutePlanner?
            ) {
                completion.invoke(error, routePlanner)
            }
        }
    }

    private class MainThreadFiveArgCallback(
        private val callback: ((ErrorDetails?, String?, String?, String?, String?) -> Unit)?,
        private val postToMain: Boolean
    ) : (ErrorDetails?, String?, String?, String?, String?) -> Unit {

        override fun invoke(
            error: ErrorDetails?,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?
        ) {
            postResult(error, value1, value2, value3, value4)
        }

        private fun postResult(
            error: ErrorDetails?,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?
        ) {
            // A null callback posts nothing.
            val activeCallback = callback ?: return
            // With postToMain false, the callback runs on the calling thread.
            if (postToMain) {
                Handler(Looper.getMainLooper()).post {
                    invokeFiveArgCallback(activeCallback, error, value1, value2, value3, value4)
                }
            } else {
                activeCallback.invoke(error, value1, value2, value3, value4)
            }
        }

        companion object {
            private fun invokeFiveArgCallback(
                callback: (ErrorDetails?, String?, String?, String?, String?) -> Unit,
                error: ErrorDetails?,
                value1: String?,
                value2: String?,
                value3: String?,
                value4: String?
            ) {
                callback.invoke(error, value1, value2, value3, value4)
            }
        }
    }

    private class ConfigInitCallback(
        private val navi: NaviSdk,
        private val completion: ((ErrorDetails?) -> Unit)?
    ) : (ErrorDetails?) -> Unit {

        override fun invoke(error: ErrorDetails?) {
            onConfigInitResult(error)
        }

        private fun onConfigInitResult(error: ErrorDetails?) {
            // The caller sees a fixed C104 error rather than the original one. The state is reset
            // before the post, so it is already NotInitialized when the main thread runs the
            // completion.
            if (error != null) {
                navi.configuration = null
                navi.initState = SdkInitState.KNSDKInitState_NotInitialized
                Handler(Looper.getMainLooper()).post {
                    notifyConfigFailure(completion)
                }
                return
            }

            // With no error but a null configuration, this returns without reporting any step to
            // innerCompletion.
            val config = navi.configuration ?: return
            navi.gpsManager = GpsManager(navi.application, config.lastGpsData)
            // GPS, map, network, reverse-geocode and connection steps each call innerCompletion
            // with their own step value. They finish on their own threads, so arrival order is not
            // fixed.
            navi.gpsManager?.initializeWithCompletion { gpsError ->
                navi.gpsTime = System.currentTimeMillis()
                if (gpsError != null) {
                    navi.gpsManager = null
                    navi.initState = SdkInitState.KNSDKInitState_NotInitialized
                }
                // Any GPS error is replaced by C105 and the original details are dropped. Success
                // reports null.
                navi.innerCompletion(
                    gpsError?.let {
                        ErrorFactory.errorWithCode("C105", "SDK GPS initialize Failed")
                    },
                    SdkInitStepState.KNSDKInitStepState_GPSManager.value
                )
            }

            navi.mapManager = MapEngineHolder(
                config.mapUrl,
                config.mapMinorVersion,
                config.ctlmapUrl,
                config.ctlmapMinorVersion,
                config.poiiconUrl,
                config.poiiconMinorVersion,
                config.parkinglotUrl,
                config.parkinglotMinorVersion,
                config.indoorMapEnabled,
                config.langType,
                (navi.configuration?.dbType ?: ConfigDefaults.getDefaultDbType()).value
            )

            val mapManager = navi.mapManager
            if (mapManager != null) {
                CoroutineScope(DispatcherPools.ProcessingDispatchers.getLowDispatcher()).launch {
                        MapInitCoroutine(mapManager, navi.application) { mapError ->
                            navi.mapTime = System.currentTimeMillis()
                            if (mapError != null) {
                                navi.mapManager = null
                                navi.initState = SdkInitState.KNSDKInitState_NotInitialized
                            } else {
                                // Clears the previous registry's control managers before it is
                                // replaced.
                                navi.knStylePublisher?.let { it.controlManagers.clear() }
                                navi.knStylePublisher = MapControlRegistry(config.langType)
                                val currentConfiguration = navi.configuration
                                if (currentConfiguration?.indoorMapEnabled == true) {
                                    // A ParkingLotRequester is created only with indoor maps
                                    // enabled and the quinary layer cache present. Otherwise any
                                    // earlier instance is kept.
                                    if (LayerCaches.quinaryCache != null) {
                                        navi.parkingLotManager = ParkingLotRequester()
                                    }
                                }
                            }
                            // Unlike the other steps, the map error is passed through unwrapped.
                            navi.innerCompletion(
                                mapError,
                                SdkInitStepState.KNSDKInitStepState_MapManager.value
                            )
                        }
                    }
            }

            navi.networkLinkManager = NetworkRouter(
                config.networkUrl,
                config.networkMinorVersion,
                config.indoorUrl,
                config.indoorMinorVersion
            )
            navi.networkLinkManager?.let { manager ->
                manager.loader.load(
                    navi.application,
                    ResultForwarder { _ ->
                        navi.netTime = System.currentTimeMillis()
                        // Reports success whatever the loader result is.
                        navi.innerCompletion(null, SdkInitStepState.KNSDKInitStepState_NetworkLinkManager.value)
                    }
                )
            }

            navi.reverseGeocoder = ReverseGeocodeClient(config.regeoUrl, config.regeoMinorVersion)
            navi.reverseGeocoder?.let { geocoder ->
                geocoder.source.load(
                    navi.application,
                    GeocodeResultCallback { reverseError ->
                        navi.geoTime = System.currentTimeMillis()
                        navi.innerCompletion(
                            reverseError?.let {
                                ErrorFactory.errorWithCode("C107", "SDK Reverse Geocoder initialize Failed")
                            },
                            SdkInitStepState.KNSDKInitStepState_ReverseGeoCode.value
                        )
                    }
                )
            }

            navi.routeManager = RouteManager()
            navi.guidanceManager = StateHolder()

            // With no LoginSession, this step never runs and the ConnectionCode step is never
            // reported.
            navi.certification?.tokenAuth(CertificationStatus.KNCertificationStatus_None) { _, connectionCode ->
                val connectionManager = ConnectionManager()
                connectionManager.startWithConnectionType(ConnectionType.KNConnectionType_None, connectionCode, null)
                navi.conTime = System.currentTimeMillis()
                navi.connection = connectionManager
                navi.poiApi = PoiApi()
                // Reset first so a disabled client-log setting drops any earlier LogBuffer.
                navi.analytixLogManager = null
                if (config.clientLogEnabled) {
                    navi.analytixLogManager = LogBuffer()
                }
                // Runs after the connection, POI and log objects are assigned and before the step
                // is reported.
                navi.restoreUnfinishedTrip()
                navi.innerCompletion(
                    null,
                    SdkInitStepState.KNSDKInitStepState_ConnectionCode.value
                )
            }
        }

        companion object {
            private fun notifyConfigFailure(completion: ((ErrorDetails?) -> Unit)?) {
                completion?.invoke(
                    ErrorFactory.errorWithCode("C104", "SDK Configuration initialize Failed")
                )
            }
        }
    }

    private inner class DownloadAsyncCoroutine(
        private val url: String,
        private val storeId: Int,
        private val dataStore: DataStore,
        private val path: String,
        private val fileName: String,
        private val listener: DownloadStateListener,
        private val extraPath: String
    ) {

        fun invokeSuspend() {
                val scope = CoroutineScope(DispatcherPools.NetworkDispatchers.getBufferedDispatcher())
                val networkDispatcher = DispatcherPools.NetworkDispatchers.getBufferedDispatcher()

                // Created LAZY so `downloadJob` is assigned before the body can run, and started
                // below. A failure inside the body, such as `checkNotNull` or `!!`, is held in the
                // Deferred and only surfaces to code that awaits it.
                downloadJob = scope.async(context = networkDispatcher, start = CoroutineStart.LAZY) {
                    val downloadUrlList = ArrayList<MergedCompressData.MergedRenderProperty>()
                    val localPathMap = HashMap<String, DownloadInfo>()

                    // Reads the stored download points for storeId into localPathMap before its
                    // dataStore entry is removed on the next line.
                    KNGetDownloadPoint(storeId, localPathMap, false)
                    dataStore.remove(storeId)

                    val firstLocalPath = localPathMap.keys.firstOrNull()
                    if (firstLocalPath != null) {
                        // Throws IllegalStateException when `configuration` is null. The redirect
                        // index is taken only from the first stored path, and HashMap key order is
                        // unspecified.
                        val redirectId = RedirectUrlParser.parseRedirectIndex(checkNotNull(configuration), firstLocalPath)
                        // Only a redirect index lower than storeId has its download points
                        // cleared.
                        if (redirectId < storeId) {
                            KNClearDownloadPoint(redirectId)
                        }
                    }

                    val queryEngine = MapRepository.queryEngine
                    // Throws NullPointerException if `MapRepository.queryEngine` is not set yet.
                    queryEngine!!.fetchFileList(storeId, url, path) { error, mergedItems ->
                        if (error == null) {
                            if (mergedItems != null) {
                                for (mergedItem in mergedItems) {
                                    val mergedItemPath = URL(mergedItem.name).path
                                    // Skip items already stored locally, unless nothing is stored yet
                                    if (!localPathMap.containsKey(mergedItemPath) || localPathMap.isEmpty()) {
                                        downloadUrlList.add(mergedItem)
                                    }
                                }
                            }
                            val starter = DownloadStarter(
                                storeId,
                                url,
                                extraPath,
                                this@NaviSdk,
                                listener,
                                localPathMap,
                                downloadUrlList,
                                dataStore
                            )
                            // The second listing is for fileName, and DownloadStarter receives its
                            // result together with the filtered downloadUrlList.
                            queryEngine.fetchFileList(storeId, url, fileName, starter)
                        } else {
                            // On a listing error no DownloadStarter is created. The map init
                            // callback is stopped and the listener gets the original error.
                            mapManager?.initCallback?.onStop()
                            listener.onError(error)
                        }
                    }
                }
                downloadJob?.start()
            }
    }
}
