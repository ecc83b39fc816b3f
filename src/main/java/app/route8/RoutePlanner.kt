package app.route8

import android.os.Handler
import android.os.Looper
import app.dispatch.DispatcherPools
import app.gps.GpsData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.withContext
import navigation.RoutePriority
import app.car3.SimulNavigator
import org.json.JSONArray
import org.json.JSONObject
import qy.SavedPlace
import app.route9.Route
import route.RouteJoinResult
import app.error2.ErrorDetails
import search.Poi
import app.download2.GpsTrackActor
import app.download2.WorkPoolItem

class RoutePlanner {

    class RouteRequestLambda(
        private val gpsData: GpsData,
        private val jsonDic: JSONObject,
        private val queued: Boolean,
        private val requestId: Int,
        private val planner: RoutePlanner,
        private val aPriority: RoutePriority,
        private val linkIdx: Ref.IntRef,
        private val linkId: Ref.LongRef,
        private val angle: Ref.IntRef,
        private val speed: Ref.IntRef,
        private val altitude: Ref.IntRef,
        private val gpsHistories: Ref.ObjectRef<JSONArray>,
        private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit)?
    ) : (ErrorDetails?, String?) -> Unit {
        override fun invoke(errExp: ErrorDetails?, address: String?) {
            // A lookup error or a null address falls back to one fixed placeholder name, so the
            // origin is always named.
            val tempAddr = if (errExp != null || address == null) {
                "현위치"
            } else {
                address
            }

            // origin -------------------------
            val indoorInfo = gpsData.indoorLocInfo
            // The saved place is attached only when the fix carries indoor info. Otherwise the
            // origin has none.
            val savedPlace = if (indoorInfo != null) {
                SavedPlace(indoorInfo.parkingLotId, indoorInfo.floorDisplayName, gpsData.intPos)
            } else {
                null
            }

            // The same text serves as both the POI name and its poiId.
            val tempPosPoi =
                Poi(tempAddr, gpsData.intPos.x, gpsData.intPos.y, tempAddr, null, null, savedPlace)
            val originJson = JSONObject()
            originJson.put("name", tempPosPoi.name)
            originJson.put("x", tempPosPoi.pos.x)
            originJson.put("y", tempPosPoi.pos.y)
            originJson.put("poiId", tempPosPoi.poiId)
            // These values are read from the Ref holders when invoke runs, not when this object is
            // built. Anything written to them before the callback fires, such as the GPS histories
            // filled by RouteWorker, is what gets sent.
            originJson.put("linkId", linkId.element)
            // The road, facility and road-type flags are always sent as -1.
            originJson.put("roadFlag", -1)
            originJson.put("facilityFlag", -1)
            originJson.put("roadType", -1)
            originJson.put("angle", angle.element)
            originJson.put("speed", speed.element)
            originJson.put("altitude", altitude.element)
            originJson.put("gpsHistories", gpsHistories.element)
            // This overwrites any "origin" already in the shared jsonDic, which is sent as-is on
            // both paths.
            jsonDic.put("origin", originJson)

            // Queued requests are registered under the request id as a string. Their callback
            // removes that key when the result arrives. Direct requests never enter the queue.
            if (queued) {
                // 요청 -------------------------
                val reqKey = requestId.toString()
                // linkIdx and the timestamp are read when the queued task actually runs, not at
                // enqueue time.
                val taskLambda = {
                    requestRouteDeferred(
                        planner,
                        jsonDic,
                        aPriority,
                        requestId,
                        tempPosPoi,
                        linkIdx,
                        reqKey,
                        callback
                    )
                }
                requestQueue.enqueue(taskLambda, reqKey)
            } else {
                // The origin position is what is passed in the position argument here.
                val destPos = tempPosPoi.pos
                val now = System.currentTimeMillis()
                planner.reqRouteWithJsonDic(
                    jsonDic,
                    aPriority,
                    requestId,
                    destPos,
                    linkIdx.element,
                    now,
                    ForwardRouteCallback(callback)
                )
            }
        }

        companion object {
            fun requestRouteDeferred(
                planner: RoutePlanner,
                jsonDic: JSONObject,
                aPriority: RoutePriority,
                i: Int,
                tempPosPoi: Poi,
                linkIdx: Ref.IntRef,
                reqKey: String,
                callback: ((ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit)?
            ) {
                planner.reqRouteWithJsonDic(
                    jsonDic,
                    aPriority,
                    i,
                    tempPosPoi.pos,
                    linkIdx.element,
                    System.currentTimeMillis(),
                    KeyedRouteCallback(reqKey, callback)
                )
            }
        }

        class KeyedRouteCallback(
            private val reqKey: String?,
            private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit)?
        ) : (ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit {
            override fun invoke(
                errExp: ErrorDetails?,
                routes: List<Route>?,
                aJoinResult: RouteJoinResult
            ) {
                // The key is removed before the caller's callback runs, so it leaves the queue
                // even if that callback throws.
                requestQueue.remove(reqKey)
                callback?.invoke(errExp, routes, aJoinResult)
            }
        }

        class ForwardRouteCallback(
            private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit)?
        ) : (ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit {
            override fun invoke(
                errExp: ErrorDetails?,
                routes: List<Route>?,
                aJoinResult: RouteJoinResult
            ) {
                callback?.invoke(errExp, routes, aJoinResult)
            }
        }
    }

    /**
     * The join result is dropped. Only the error and routes reach the caller, on the main thread.
     */
    class MainThreadCallback(
        private val callback: ((ErrorDetails?, List<Route>?) -> Unit)?,
        private val reqKey: String?
    ) : (ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit {
        override fun invoke(errExp: ErrorDetails?, routes: List<Route>?, joinResult: RouteJoinResult) {
            postResultToMain(errExp, routes, joinResult)
        }

        private fun postResultToMain(
            errExp: ErrorDetails?,
            routes: List<Route>?,
            joinResult: RouteJoinResult
        ) {
            // The queue entry is removed on the calling thread, before the post. The callback
            // itself runs later on the main looper.
            requestQueue.remove(reqKey)
            val handler = Handler(Looper.getMainLooper())
            handler.post { invokeCallback(callback, errExp, routes) }
        }

        companion object {
            fun invokeCallback(
                callback: ((ErrorDetails?, List<Route>?) -> Unit)?,
                errExp: ErrorDetails?,
                routes: List<Route>?
            ) {
                callback?.invoke(errExp, routes)
            }
        }
    }

    /**
     * Same behaviour as KeyedRouteCallback: it removes the key, then forwards all three arguments
     * unchanged.
     */
    class LogAndForwardCallback(
        private val reqKey: String?,
        private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit)?
    ) : (ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit {
        override fun invoke(
            errExp: ErrorDetails?,
            routes: List<Route>?,
            aJoinResult: RouteJoinResult
        ) {
            requestQueue.remove(reqKey)
            callback?.invoke(errExp, routes, aJoinResult)
        }
    }

    /**
     * Forwards only. No queue key is touched.
     */
    class DirectRouteCallback(
        private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit)?
    ) : (ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit {
        override fun invoke(
            errExp: ErrorDetails?,
            routes: List<Route>?,
            aJoinResult: RouteJoinResult
        ) {
            callback?.invoke(errExp, routes, aJoinResult)
        }
    }

    class RouteWorker(private val gpsHistories: Ref.ObjectRef<JSONArray>) {

        inner class GpsLogCollector {
            suspend fun collect(coroutineScope: CoroutineScope): Boolean {
                val targetActor = coroutineScope.actor(block = GpsTrackActor())
                val deferred = CompletableDeferred<JSONArray>()
                // This throws if gpsManager is null.
                val gpsLogList = SimulNavigator.gpsManager!!.recentGpsLogs
                val logsWorkItem = WorkPoolItem(1, gpsLogList, null, deferred)
                targetActor.send(logsWorkItem)
                // Suspends until the actor completes the deferred. The result replaces the shared
                // Ref's contents for later reads.
                this@RouteWorker.gpsHistories.element = deferred.await()
                // Returns true only if this call is the one that closed the actor's channel.
                return targetActor.close()
            }
        }

        suspend fun run(): Boolean {
            // Collection runs on the single-thread dispatcher. The returned Boolean is the close
            // result.
            return withContext(
                DispatcherPools.singleThreadDispatcher
            ) {
                val gpsLogCollector = GpsLogCollector()
                gpsLogCollector.collect(this)
            }
        }
    }
}
