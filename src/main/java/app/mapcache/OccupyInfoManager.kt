/*
 * Caches parking-lot occupancy fetched from the gateway server and re-requests it on timers, using
 * two background looper threads. On the serial path, scheduleRefresh posts a delayed command whose
 * what is the rendererId. The serial handler then clears the marker and calls requestOccupyInfo,
 * which either serves occupyRecordMap or calls fetchFromServer and, with auto update, schedules
 * again. On the delay path, refreshOccupy works against the small occupyCacheQueue and re-posts
 * itself at the server's next update time. handlerInData keys of the form floor_lot_[renderer]
 * stop duplicate scheduling and fetching, and cancelRequest and clearLot remove those keys and
 * queued messages.
 */
package app.mapcache

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.LruCache
import app.car3.KNGetUrlForGWServer
import app.car3.KN_GW_URL_PARKING_AVAILABLE_PATH
import app.download.RequestFactory
import app.error2.ErrorDetails
import app.http.HttpRequest
import app.json.parseJsonObject
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class OccupyInfoManager {

    /**
     * Cache entry for refreshOccupy. callTime holds the server's next-update timestamp and is
     * shifted by isCacheFresh. refreshTime is an interval, stored as 30000 ms in the code shown,
     * and occupyData keeps the whole response rather than only availableMap.
     */
    data class KNParkingOccupyInfoDO(var callTime: Long, val floorName: Int, val refreshTime: Long, val occupyData: JSONObject?)
    /**
     * Per-lot record for the serial path. floorName is the floor index last fetched and is
     * compared against each new request to detect a floor switch; refreshTime is an absolute
     * timestamp.
     */
    data class KNParkingOccupyInfoDO2(var floorName: Int, var refreshTime: Long, var occupyData: JSONObject?)
    /**
     * Payload of a serial-handler message. scheduleRefresh leaves isAutoUpdate at its default
     * true, so the commands it queues keep rescheduling.
     */
    data class KNRefreshDataCommand(val parkingLotId: Int, val floorRefIdx: Int, val jsonBody: JSONObject, val rendererId: Int,  val completion:((data:ErrorDetails?, result:JSONObject?, refreshTime:Long)-> Unit)?, val forceUpdate: Boolean,val isAutoUpdate: Boolean = true)

    /**
     * Holds at most three floors across all renderers, keyed by hashKey. An evicted entry reads as
     * null, so the next refreshOccupy for it goes to the server.
     */
    private val occupyCacheQueue = LruCache<Int, KNParkingOccupyInfoDO>(3)
    /**
     * Keeps at most ten renderers. Evicting one drops all its lot records, so its next
     * requestOccupyInfo takes the first-fetch path.
     */
    private val occupyRecordMap : LruCache<Int, HashMap<Int, KNParkingOccupyInfoDO2>> = LruCache(10) //<rendererId <lotID, Info>>

    /**
     * hashKeys whose refreshOccupy request is in flight; each is added before the POST and removed
     * first thing in its callback.
     */
    private val occupyDelayQueue = ArrayList<Int>()
    /**
     * Maps rendererId to lotId to the hashKeys that have delayed refreshOccupy messages, so
     * refreshOccupy can cancel timers for other floors of the same lot.
     */
    private val occupyPendingQueue = ConcurrentHashMap<Int, HashMap<Int, MutableList<Int>>>()

    /**
     * Keys such as "2_345_[7]" (floor 2, lot 345, renderer 7) mark a queued scheduleRefresh
     * command or an in-flight fetchFromServer. Only the key's presence is tested, and both uses
     * share the same key.
     */
    private val handlerInData = ConcurrentHashMap<String, AtomicBoolean>()
    private val delayHandler : Handler
    private val serialHandler: Handler

    init {
        val delayWorker = HandlerThread("KNParkingOccupyInfoManager_Worker").apply { start() }
        val serialWorker = HandlerThread("KNParkingOccupyInfoManager_Worker2").apply { start() }

        delayHandler = object : Handler(delayWorker.looper)  { override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST") val asyncData = msg.obj as Pair<Pair<Int, Int>, Pair<Int, JSONObject>> //lotId to floorIdx, rendererId to jsonBody
            // Timer-driven refreshes pass no completion and forceUpdate true, so they skip the
            // outer cache test and only update occupyCacheQueue and reschedule.
            refreshOccupy(asyncData.first.first, asyncData.first.second, asyncData.second.second, asyncData.second.first, null, true)
        } }

        serialHandler = object : Handler(serialWorker.looper)  { override fun handleMessage(msg: Message) {
            (msg.obj as? KNRefreshDataCommand)?.let {
                // The marker set by scheduleRefresh must go before requestOccupyInfo runs, because
                // fetchFromServer and the next scheduleRefresh both skip work while the same key
                // is present.
                handlerInData.remove("${it.floorRefIdx}_${it.parkingLotId}_[${it.rendererId}]")
                requestOccupyInfo(
                    parkingLotId= it.parkingLotId,
                    floorRefIdx= it.floorRefIdx,
                    jsonBody= it.jsonBody,
                    rendererId= it.rendererId,
                    completion= it.completion,
                    forceUpdate= it.forceUpdate,
                    autoUpdate= it.isAutoUpdate)
            }
        }
        }
    }

    /**
     * Runs on the serial thread. With no record for this renderer and lot it fetches; otherwise it
     * serves the stored record until its refreshTime passes, unless the floor changed. When
     * fetchFromServer finds its key already present it does nothing, so neither completion nor a
     * new schedule happens.
     */
    private fun requestOccupyInfo(parkingLotId: Int, floorRefIdx: Int, jsonBody: JSONObject, rendererId: Int, completion:((data:ErrorDetails?, result:JSONObject?, refreshTime:Long)-> Unit)?, forceUpdate: Boolean, autoUpdate: Boolean) {
        val rendererMap = occupyRecordMap[rendererId]
        val key = "${floorRefIdx}_${parkingLotId}_[$rendererId]"

        if (rendererMap == null || rendererMap[parkingLotId] == null) { /* 處理第一次 */
            fetchFromServer(rendererId, key, parkingLotId, jsonBody, floorRefIdx, key, false) { error, result, nextUpdate ->
            completion?.invoke(error, result?.optJSONObject("availableMap"), nextUpdate)
            // Callers get only the availableMap part of the response, and nextUpdate from the
            // fetch sets the delay of the following command.
            if (autoUpdate) scheduleRefresh(key, rendererId, parkingLotId, floorRefIdx, jsonBody, completion, forceUpdate, nextUpdate) } } else {
            // A stored record for another floor of the lot counts as a forced refresh. Example:
            // stored floor 1, request floor 2, lot 345, renderer 7 gives key "2_345_[7]" and
            // forceRefreshKey "1_345_[7]", so the old floor's marker can be cleared.
            val isForceRefresh = !(rendererMap[parkingLotId]?.floorName == floorRefIdx)
            val forceRefreshKey = "${rendererMap[parkingLotId]?.floorName ?: -1}_${parkingLotId}_[$rendererId]"

            // Serves the record only while its refreshTime is ahead and the floor matches. With
            // refreshTime = now + 5000 the difference is negative, so cached data returns without
            // a request.
            if (!(System.currentTimeMillis() - (rendererMap[parkingLotId]?.refreshTime ?: 0L) > 0 || isForceRefresh)) {  /*  還沒到下次更新時間，且非強制重整 */
                completion?.invoke(null, rendererMap[parkingLotId]?.occupyData?.optJSONObject("availableMap"), rendererMap[parkingLotId]?.refreshTime ?: System.currentTimeMillis() + 30000) } else {
                fetchFromServer(rendererId, key, parkingLotId, jsonBody, floorRefIdx, forceRefreshKey, isForceRefresh) { error, result, nextUpdate ->
                    completion?.invoke(error, result?.optJSONObject("availableMap"), nextUpdate)
                    if (autoUpdate) scheduleRefresh(key, rendererId, parkingLotId, floorRefIdx, jsonBody, completion, forceUpdate, nextUpdate) } }
        }
    }

    /**
     * Removes every queued serial command of this renderer, whatever its lot or floor, but clears
     * only this floor and lot's marker. The delay handler and occupyCacheQueue are left untouched.
     */
    fun cancelRequest(parkingLotId: Int, floorRefIdx: Int, rendererId: Int) {
        synchronized(serialHandler) {
            serialHandler.removeMessages(rendererId)
        }

        synchronized(handlerInData) {
            val key = "${floorRefIdx}_${parkingLotId}_[$rendererId]"
            handlerInData.remove(key)
        }

    }

    /**
     * Drops all queued serial commands, markers and stored records of a renderer. The match on
     * "[7]" includes the brackets, so renderer 17's keys ending in "[17]" are kept.
     */
    fun clearLot(rendererId: Int) {
        synchronized(serialHandler) {
            serialHandler.removeMessages(rendererId)
        }

        synchronized(handlerInData) {
            handlerInData.keys.toList().forEach { if (it.contains("[$rendererId]")) { handlerInData.remove(it) } }
        }

        synchronized(occupyRecordMap) {
            occupyRecordMap.remove(rendererId)
        }
    }


    /* 處理Server異動 */
    private fun refreshOccupy(parkingLotId: Int, floorRefName: Int, jsonBody: JSONObject, rendererId: Int, completion:((data:ErrorDetails?, result:JSONObject?, refreshTime:Long)-> Unit)?, forceUpdate: Boolean = false, autoUpdate: Boolean = true) {
        // Packs floor and lot into one Int: floor 2, lot 345 gives 3 * 1000000 + 345 = 3000345. A
        // delayed message id adds rendererId, giving 3000352 for renderer 7. The packing stays
        // distinct only while lot ids are below 1000000.
        val hashKey = (floorRefName + 1) * 1000000 + parkingLotId
        val occur = occupyPendingQueue[rendererId]?.get(parkingLotId)
        // Cancels timers for other floors of this lot and leaves only this hashKey listed. The
        // list exists only after addPendingId ran for this renderer and lot; otherwise these steps
        // do nothing.
        occur?.filterNot { it == hashKey }?.forEach { delayHandler.removeMessages(it + rendererId) }
        occupyPendingQueue[rendererId]?.get(parkingLotId)?.clear()
        occupyPendingQueue[rendererId]?.get(parkingLotId)?.add(hashKey)

        // Refetch test: no entry, forceUpdate, or time since callTime outside (0, refreshTime +
        // 1]. With refreshTime 30000, a callTime 40000 ms ago qualifies and one 5000 ms ago does
        // not.
        if ((occupyCacheQueue[hashKey] == null || forceUpdate) ||  /*快取不存在*/
            (System.currentTimeMillis() - (occupyCacheQueue[hashKey]?.callTime ?: System.currentTimeMillis())).let { it <= 0 || it > (occupyCacheQueue[hashKey]?.refreshTime ?: 0L) + 1 }) { /*快取存在 同時超出了刷新間隔 / 非正常狀態需要立刻更新的狀況*/

            // Allows one request per hashKey. It is skipped while the cache is fresh, a request is
            // in flight or a timer is queued, and in that case completion is not invoked.
            if (!isCacheFresh(hashKey) && !occupyDelayQueue.contains(hashKey) && !delayHandler.hasMessages(rendererId + hashKey)) { /*需更新 ＆ 非刷新中*/
                occupyDelayQueue.add(hashKey)

                val req = RequestFactory.create(url = KNGetUrlForGWServer(KN_GW_URL_PARKING_AVAILABLE_PATH(parkingLotId)), body = jsonBody,
                    callback = { bytes, error ->
                        occupyDelayQueue.remove(hashKey)

                        if (error == null && bytes != null) {

                            // An unparseable body ends the callback without calling completion.
                            val responseJson = bytes.parseJsonObject() ?: return@create
                            // getLong throws a JSONException when nextUpdated is missing, unlike
                            // the optLong in fetchFromServer. A past value is replaced by now +
                            // 30000.
                            responseJson.getLong("nextUpdated").let { nextUpdate ->

                                val refreshTime = if (nextUpdate - System.currentTimeMillis() < 0) System.currentTimeMillis() + 30000 else nextUpdate

                                if (responseJson.optBoolean("result", true) && responseJson.optString("errorCode", null).isNullOrEmpty()) { /* 成功 ＆ 無狀態碼 */
                                    val occupyInfo  = responseJson.optJSONObject("availableMap")

                                    // Elvis binds tighter than >=, so this requires availableMap
                                    // to have at least one entry. An empty or missing map is
                                    // reported with the response's errorCode or C000.
                                    if (occupyInfo?.length() ?: 0 >= 1) {
                                        // callTime takes the server's next update time, and
                                        // refreshTime takes the fixed 30000 ms window the test
                                        // above compares against.
                                        occupyCacheQueue.put(hashKey, KNParkingOccupyInfoDO(refreshTime, floorName = floorRefName, refreshTime = 30000, occupyData = responseJson))
                                        if (autoUpdate) delayHandler.sendMessageDelayed(delayHandler.obtainMessage(rendererId + hashKey, Pair(Pair(parkingLotId, floorRefName), Pair(rendererId, jsonBody))),
                                            maxOf(refreshTime - System.currentTimeMillis(), 0))
                                        completion?.invoke(null, responseJson, refreshTime)
                                    } else { /* success but no data */
                                        val errCode = responseJson.optString("errorCode", "C000")
                                        completion?.invoke(ErrorDetails(errCode), null, refreshTime)
                                    }
                                } else { /* not success response. */
                                    val errCode =  responseJson.optString("errorCode", "C000")
                                    completion?.invoke(ErrorDetails(errCode), null, refreshTime)
                                }
                            }
                        } else { /* other error */
                            // error is null here only when bytes is null, which becomes C000 with
                            // "data is null".
                            completion?.invoke(error.let { it } ?: ErrorDetails("C000", "data is null"), null, System.currentTimeMillis() + 30000)
                        }
                    })

                HttpRequest.startPost(req)
            }

        } else {
            occupyDelayQueue.remove(hashKey)
            // Cache hit: completion gets the stored full response, with callTime as the refresh
            // time.
            completion?.invoke(null, occupyCacheQueue[hashKey]?.occupyData, occupyCacheQueue[hashKey]?.callTime ?: System.currentTimeMillis()) /*快取有資料＆沒超過下次更新時間*/

            // Arms a timer only if none is queued for this message id, recording the hashKey so a
            // later call for another floor can cancel it.
            if (!delayHandler.hasMessages(rendererId + hashKey)) {
                addPendingId(rendererId, parkingLotId, hashKey)
                // In this branch the elapsed time lies in (0, refreshTime + 1], and it is used as
                // the delay; callTime 5000 ms ago gives 5000 ms.
                val delay = System.currentTimeMillis() - (occupyCacheQueue[hashKey]?.callTime ?: System.currentTimeMillis())
                if (autoUpdate) delayHandler.sendMessageDelayed(delayHandler.obtainMessage(rendererId + hashKey, Pair(Pair(parkingLotId, floorRefName), Pair(rendererId, jsonBody))), maxOf(delay, 0)) }

        }
    }

    /**
     * Fresh means callTime is now or later. An overdue entry has callTime moved back by twice the
     * overdue time, so 1000 ms overdue becomes 3000 ms before now, and false is returned.
     */
    private fun isCacheFresh(index: Int): Boolean {
        // 沒資料
        val result = occupyCacheQueue[index] ?: return false
        val delayMilliseconds = result.callTime - System.currentTimeMillis()

        if (delayMilliseconds >= 0) { /* 將在期限內更新 */
            return true
        } else { /* 已經逾期，更新下一次時間 */
            result.callTime += 2 * delayMilliseconds
        }

        return false
    }

    /**
     * Creates the renderer and lot levels on demand and adds hashKey at most once.
     */
    private fun addPendingId(rendererId: Int, parkingLotId: Int, hashKey: Int) {
        if (occupyPendingQueue.containsKey(rendererId)) {
            occupyPendingQueue[rendererId]?.let { if (it[parkingLotId] == null) it[parkingLotId] = mutableListOf(hashKey) else { if (it[parkingLotId]?.contains(hashKey) == false) it[parkingLotId]?.add(hashKey) } }
        } else {
            occupyPendingQueue[rendererId] = hashMapOf(parkingLotId to mutableListOf(hashKey))
        }
    }

    /**
     * Posts one request per key and returns at once if the key is already marked, in which case
     * completion never runs. A forced refresh first drops every queued serial command of the
     * renderer plus the old floor's marker. Errors report now + 30000 as refresh time; success
     * saves to occupyRecordMap and passes the full response.
     */
    private fun fetchFromServer(rendererId: Int, key: String, parkingLotId: Int, jsonBody: JSONObject, floorRefIdx: Int, forceRefreshKey: String, isForceRefresh: Boolean,  completion: (data:ErrorDetails?, result:JSONObject?, refreshTime:Long)-> Unit) {
        synchronized(handlerInData) {
            if (isForceRefresh) {
                serialHandler.removeMessages(rendererId)
                handlerInData.remove(forceRefreshKey)
            }

            if (!handlerInData.containsKey(key)) {
                handlerInData[key] = AtomicBoolean(true)
                val beginTime = System.currentTimeMillis()
                val req = RequestFactory.create(url = KNGetUrlForGWServer(KN_GW_URL_PARKING_AVAILABLE_PATH(parkingLotId)), body = jsonBody,  callback= { result, data ->
                    handlerInData.remove(key)
                    val defaultTime = System.currentTimeMillis() + 30000
                    if (data == null && result != null) {
                        // An unparseable body is answered as error C000, like a missing one.
                        result.parseJsonObject()?.let { nextUpdated ->
                            nextUpdated.optLong("nextUpdated").let { updatedTime ->
                                val refreshTime = if (updatedTime - beginTime < 0L) beginTime + 30000 else updatedTime
                                // A nextUpdated earlier than the request start, including a
                                // missing one that optLong reads as 0, becomes beginTime + 30000.
                                if (nextUpdated.optBoolean("result", true) && nextUpdated.optString("errorCode", null).isNullOrEmpty()) { /*回應正常*/
                                    val available = nextUpdated.optJSONObject("availableMap")

                                    // Same non-empty availableMap test as in refreshOccupy; only
                                    // this case is stored.
                                    if (available?.length() ?: 0 >= 1) {/*有資料*/

                                        saveToCache(floorRefIdx, rendererId, parkingLotId, nextUpdated, refreshTime)
                                        completion.invoke(null, nextUpdated, refreshTime)

                                    } else {
                                        val errorCode =  nextUpdated.optString("errorCode", "C000")
                                        completion.invoke(ErrorDetails(errorCode), null, defaultTime)
                                    }
                                } else {
                                    val errorCode =  nextUpdated.optString("errorCode", "C000")
                                    completion.invoke(ErrorDetails(errorCode), null, defaultTime)

                                }
                            }
                        } ?: completion.invoke(ErrorDetails("C000"), null, defaultTime)
                    } else {
                        // A transport error is passed through; a null body without an error
                        // becomes C000 with "data is null".
                        completion.invoke(data.let { it } ?: ErrorDetails("C000", "data is null"), null, defaultTime)
                    }
                })

                HttpRequest.startPost(req)
            }
        }
    }

    /**
     * Queues one command per key, with what set to rendererId so cancelRequest and clearLot can
     * remove it. The delay is nextUpdate minus now: now + 12000 gives 12 s, null gives 10 ms, and
     * Handler runs a past time at once. The serial handler clears the marker by rebuilding
     * floor_lot_[renderer], so a key in another form stays set and blocks later calls.
     */
    fun scheduleRefresh(key: String, rendererId: Int, parkingLotId: Int, floorRefIdx: Int, jsonBody: JSONObject, completion: ((data: ErrorDetails?, result: JSONObject?, refreshTime: Long) -> Unit)?, forceUpdate: Boolean, nextUpdate: Long?) {
        synchronized(handlerInData) {
            if (!handlerInData.containsKey(key)) {
                handlerInData[key] = AtomicBoolean(true)
                serialHandler.sendMessageDelayed(serialHandler.obtainMessage(rendererId, KNRefreshDataCommand(parkingLotId, floorRefIdx, jsonBody, rendererId, completion, forceUpdate)), (nextUpdate?.let { it } ?: System.currentTimeMillis() + 10) - System.currentTimeMillis())
            }
        }
    }

    /**
     * Adds a new renderer map or lot entry, or overwrites the existing lot entry in place, so an
     * entry whose floor changed now holds the new floor.
     */
    private fun saveToCache(floorRefIdx: Int, rendererId: Int, parkingLotId: Int, nextUpdated: JSONObject, refreshTime: Long) {
        synchronized(occupyRecordMap) {
            occupyRecordMap[rendererId].let {
                if (it == null) { /*不存在 - 新建*/
                    occupyRecordMap.put(rendererId, hashMapOf(parkingLotId to KNParkingOccupyInfoDO2(floorRefIdx, refreshTime, nextUpdated)))
                } else if (it[parkingLotId] == null) {
                    it[parkingLotId] = KNParkingOccupyInfoDO2(floorRefIdx, refreshTime, nextUpdated)
                } else { /*存在更新*/
                    occupyRecordMap[rendererId]?.let {floorMap ->
                        floorMap[parkingLotId]?.apply {
                            occupyData = nextUpdated
                            this.refreshTime = refreshTime
                            floorName = floorRefIdx
                        }
                    }
                }
            }
        }
    }

}
