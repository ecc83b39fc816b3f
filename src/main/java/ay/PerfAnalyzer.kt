/*
 * Collects fps, frame-time, GPU-error, mesh-load, request and battery-temperature samples on one
 * background looper and turns them into analytics log entries. Producers post update messages
 * whose obj is an activation time. The handler files each sample under that key in
 * insertion-ordered maps and records the connection's transaction id the first time a key appears.
 * Fps, frame time and mesh load get a 10-second averaging tick; on every sixth tick the raw
 * buffers are cleared and a flush is posted that logs the averages. GPU errors, requests and
 * thermal changes are buffered as they arrive and flushed on their own delays, and battery
 * sampling keeps itself going through the handler every 10 seconds once started.
 */
package ay

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.map.render2.RenderStats
import app.status2.ThermalState
import app.map.overlay2.MapConfig
import app.car3.SdkCore
import app.payment4.FpsInfo
import app.payment4.FrameTimeInfo
import app.payment4.GpuErrorEvent
import app.payment4.FpsEvent
import app.payment4.FrameTimeEvent
import app.payment4.MeshLoadEvent
import app.payment4.RequestEvent
import app.payment4.ThermalEvent
import app.payment4.ThermalStateChange
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

object PerfAnalyzer {
    /**
     * IDs 0 to 5 are flush messages and 6 to 11 are update messages carrying samples. Several
     * branches add 10 to an update ID to get a tick ID: 6 + 10 = 16 for fps, 7 + 10 = 17 for frame
     * time, 8 + 10 = 18 for battery resampling and 9 + 10 = 19 for mesh load. None of these
     * collide with 0 to 11.
     */
    private const val RENDER_FPS_MESSAGE_ID = 0
    private const val RENDER_FRAME_TIME_MESSAGE_ID = 1
    private const val THERMAL_STATE_MESSAGE_ID = 2
    private const val MESHLOADTIME_MESSAGE_ID = 3
    private const val REQUEST_MESSAGE_ID = 4
    private const val GL_MESSAGE_ID = 5
    private const val RENDER_FPS_UPDATE_MESSAGE_ID = 6
    private const val RENDER_FRAME_TIME_UPDATE_MESSAGE_ID = 7
    private const val BATTERY_TEMP_UPDATE_MESSAGE_ID = 8
    private const val MESHLOADTIME_UPDATE_MESSAGE_ID = 9
    private const val REQUEST_UPDATE_MESSAGE_ID = 10
    private const val GL_UPDATE_MESSAGE_ID = 11

    /**
     * The single handler that every producer posts to. AnalyzerHandler's branches also schedule
     * and cancel through this property, so it must be the same instance that runs them.
     */
    val handler: AnalyzerHandler

    init {
        val startMessage = Pair(System.currentTimeMillis(), ThermalState.initial)
        val analyzerThread = HandlerThread("analyzer_handler_$this")
        // start has to come before reading looper, because HandlerThread.getLooper returns null
        // for a thread that is not alive and otherwise waits until the looper is prepared.
        analyzerThread.start()
        handler = AnalyzerHandler(analyzerThread.looper)
    }

    /**
     * Maps a Celsius reading to a band whose upper bounds are inclusive: 35.0 stays nominal, 38.5
     * is fair, 45.0 is serious and 45.1 is critical. NaN fails every comparison and also ends in
     * nominal.
     */
    fun classifyTemperature(temp: Float): ThermalState {
        // The bands are contiguous. Negative readings fall to nominal through the final else.
        return if (0.0f <= temp && temp <= 35.0f)
            ThermalState.nominal
        else if (35.0f < temp && temp <= 40.0f)
            ThermalState.fair
        else if (40.0f < temp && temp <= 45.0f)
            ThermalState.serious
        else if (temp > 45.0f)
            ThermalState.critical
        else
            ThermalState.nominal
    }

    /**
     * Reads the battery temperature and posts it to the handler. Besides direct calls, the handler
     * calls this again every 10 s through the BATTERY_TEMP_UPDATE_MESSAGE_ID + 10 tick, and this
     * guard keeps at most one unprocessed reading queued.
     */
    fun sampleBatteryTemperature() {
            if (handler.hasMessages(BATTERY_TEMP_UPDATE_MESSAGE_ID)) {
                return // No need to process more if we already have an event in the queue.
            }
            val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            var status : Intent? = null
            SdkCore.appContext.run {
                // With a null receiver and the sticky ACTION_BATTERY_CHANGED filter,
                // registerReceiver registers nothing and returns the last battery broadcast. If
                // that is null, nothing is posted and the sampling loop is not re-armed from here.
                status = registerReceiver(null, intentFilter)
            }
            status?.let { intent ->
                val batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                val chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 372 becomes 37.2, which
                // is fair. A missing extra gives 0.0, which is nominal.
                val temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f
                val self = classifyTemperature(temp)
                val event = Pair(System.currentTimeMillis(), self)
                val activationTime = event.first
                val activeRenderCount = RenderStats.activeRenderCount.get()
                // Only the sample time, the active render count and the raw temperature travel in
                // the Bundle; the handler derives the band again from temp.
                val message = Message()
                val data = Bundle()
                data.putLong("activationTime", activationTime)
                data.putInt("activeRenderCount", activeRenderCount)
                data.putFloat("temp", temp)
                message.what = BATTERY_TEMP_UPDATE_MESSAGE_ID
                message.setData(data)
                handler.sendMessage(message)
            }
    }

    /**
     * Holds every buffer and runs on the analyzer thread. The maps keep insertion order, so each
     * flush logs keys in the order they first appeared.
     */
    class AnalyzerHandler(looper: Looper): Handler(looper) {
        /**
         * Counts averaging ticks since the last fps flush. Reaching 6 clears the raw samples and
         * posts RENDER_FPS_MESSAGE_ID.
         */
        var fpsCounter = 0
        var frameTimeCounter = 0
        var meshLoadCounter = 0
        /**
         * Raw samples per activation time. They are kept across ticks until the sixth tick clears
         * them.
         */
        val fpsInfoList: LinkedHashMap<Long, MutableList<FpsInfo>> =
            linkedMapOf<Long, MutableList<FpsInfo>>()
        /**
         * One averaged entry per tick for each key, emptied by the fps flush.
         */
        val avgFpsInfoList: LinkedHashMap<Long, MutableList<FpsInfo>> =
            linkedMapOf<Long, MutableList<FpsInfo>>()
        /**
         * Transaction id captured when a key enters fpsInfoList. After a clear it is overwritten
         * the next time that key arrives.
         */
        val fpsTransIds = linkedMapOf<Long, String>()
        val frameTimeInfoList: LinkedHashMap<Long, MutableList<FrameTimeInfo>> =
            linkedMapOf<Long, MutableList<FrameTimeInfo>>()
        val avgFrameTimeInfoList: LinkedHashMap<Long, MutableList<FrameTimeInfo>> =
            linkedMapOf<Long, MutableList<FrameTimeInfo>>()
        val frameTimeTransIds = linkedMapOf<Long, String>()
        val gpuErrorInfoList: LinkedHashMap<Long, MutableList<GpuErrorEvent>> =
            linkedMapOf<Long, MutableList<GpuErrorEvent>>()
        val gpuTransIds = linkedMapOf<Long, String>()
        /**
         * Last recorded band. Only readings that differ from it become ThermalStateChange entries.
         */
        var thermalState = ThermalState.initial
        val thermalEvents = mutableListOf<ThermalStateChange>()
        /**
         * Transaction id taken from the first reading of each thermal batch, that is, whenever
         * thermalEvents is empty.
         */
        var thermalTransId = ""
        val requestInfoList: LinkedHashMap<Long, MutableList<RequestEvent>> =
            linkedMapOf<Long, MutableList<RequestEvent>>()
        val requestTransIds = linkedMapOf<Long, String>()
        /**
         * For each key, one level-to-load-time map per update received.
         */
        val meshLoadInfoList: LinkedHashMap<Long, MutableList<HashMap<Int, Float>>> =
            linkedMapOf<Long, MutableList<HashMap<Int, Float>>>()
        /**
         * For each key, the averaged load time per level, indexed by level id. Each array is sized
         * once, when the key is first averaged after a flush.
         */
        val meshLoadAvgInfoList: LinkedHashMap<Long, FloatArray> =
            linkedMapOf<Long, FloatArray>()
        val meshLoadTransIds = linkedMapOf<Long, String>()

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Files an fps sample under its activation time and makes sure an averaging tick
                // is pending. A message whose obj is not a Long is ignored, and missing Bundle
                // floats read as 0.0.
                RENDER_FPS_UPDATE_MESSAGE_ID -> {
                    (msg.obj as? Long)?.let { key ->
                        if (!fpsInfoList.containsKey(key)) {
                            fpsInfoList[key] = mutableListOf()
                            fpsTransIds[key] = SdkCore.sharedConnection()?.transId ?: ""
                        }

                        val animationFps = msg.data.getFloat("animation")
                        val gestureFps = msg.data.getFloat("gesture")
                        fpsInfoList[key]?.add(FpsInfo(gestureFps, animationFps))

                        // Because of hasMessages, samples do not queue extra ticks. Ticks only run
                        // while samples keep arriving, so the sixth tick fires at least 60 s after
                        // the first sample.
                        if (!handler.hasMessages(RENDER_FPS_UPDATE_MESSAGE_ID + 10)) {
                            handler.sendEmptyMessageDelayed(RENDER_FPS_UPDATE_MESSAGE_ID + 10, 10000)
                        }
                    }
                }
                // Logs one FpsEvent per key holding that key's per-tick averages, then drops all
                // averages.
                RENDER_FPS_MESSAGE_ID -> {
                    for (activationTime in avgFpsInfoList.keys) {
                        avgFpsInfoList[activationTime]?.let { fpsEvents ->
                            if (fpsEvents.isNotEmpty()) {
                                SdkCore.sharedAnalytixLogManager()?.addLog(
                                    FpsEvent(
                                    fpsEvents.toList(),
                                    activationTime,
                                        fpsTransIds[activationTime] ?: "")
                                )
                            }
                        }
                    }
                    avgFpsInfoList.clear()
                }
                // Each average covers every sample held since the last clear, not only the last 10
                // s. For example, samples 50 and 60 give 55 on the first tick, and a later 70
                // gives 60 on the second.
                RENDER_FPS_UPDATE_MESSAGE_ID + 10 -> {
                    for (activationTime in fpsInfoList.keys) {
                        var gestureFpsCount = 0.0f
                        var animationFpsCount = 0.0f
                        var count = 0
                        fpsInfoList[activationTime]?.forEach { update ->
                            animationFpsCount += update.animationFps
                            gestureFpsCount += update.gestureFps
                            count++
                        }
                        if (!avgFpsInfoList.containsKey(activationTime)) {
                            avgFpsInfoList[activationTime] = mutableListOf()
                        }
                        // count is at least 1 here, because a key only enters fpsInfoList together
                        // with a sample.
                        val avgAnimationFps = animationFpsCount / count
                        val avgGestureFps = gestureFpsCount / count
                        avgFpsInfoList[activationTime]?.add(
                            FpsInfo(
                                avgGestureFps,
                                avgAnimationFps
                            )
                        )
                    }
                    fpsCounter++
                    if (fpsCounter >= 6) { // 60 seconds elapsed.
                        fpsInfoList.clear()
                        handler.sendEmptyMessage(RENDER_FPS_MESSAGE_ID)
                        fpsCounter = 0
                    }
                }

                // Same scheme as the fps tick, applied to frame times: cumulative averages per
                // key, cleared and flushed on the sixth tick.
                RENDER_FRAME_TIME_UPDATE_MESSAGE_ID + 10 -> {
                    for (activationTime in frameTimeInfoList.keys) {
                        var gestureFrameTimeCount = 0.0f
                        var animationFrameTimeCount = 0.0f
                        var count = 0
                        frameTimeInfoList[activationTime]?.forEach { update ->
                            animationFrameTimeCount += update.animationFt
                            gestureFrameTimeCount += update.gestureFt
                            count++
                        }
                        if (!avgFrameTimeInfoList.containsKey(activationTime)) {
                            avgFrameTimeInfoList[activationTime] = mutableListOf()
                        }
                        val avgAnimationFrameTime = animationFrameTimeCount / count
                        val avgGestureFrameTime = gestureFrameTimeCount / count
                        avgFrameTimeInfoList[activationTime]?.add(
                            FrameTimeInfo(
                                avgGestureFrameTime,
                                avgAnimationFrameTime
                            )
                        )
                    }
                    frameTimeCounter++
                    if (frameTimeCounter >= 6) { // 60 seconds elapsed.
                        frameTimeInfoList.clear()
                        handler.sendEmptyMessage(RENDER_FRAME_TIME_MESSAGE_ID)
                        frameTimeCounter = 0
                    }
                }
                // Values must be stored as Long. Bundle.getLong returns the default 0 for a
                // missing key or for a value of another type.
                RENDER_FRAME_TIME_UPDATE_MESSAGE_ID -> {
                    (msg.obj as? Long)?.let { key ->
                        if (!frameTimeInfoList.containsKey(key)) {
                            frameTimeInfoList[key] = mutableListOf()
                            frameTimeTransIds[key] = SdkCore.sharedConnection()?.transId ?: ""
                        }
                        val animationFps = msg.data.getLong("animation").toFloat()
                        val gestureFps = msg.data.getLong("gesture").toFloat()
                        frameTimeInfoList[key]?.add(FrameTimeInfo(gestureFps, animationFps))

                        if (!handler.hasMessages(RENDER_FRAME_TIME_UPDATE_MESSAGE_ID + 10)) {
                            handler.sendEmptyMessageDelayed(RENDER_FRAME_TIME_UPDATE_MESSAGE_ID + 10, 10000)
                        }
                    }
                }

                // Logs one FrameTimeEvent per key with its per-tick averages, then empties the
                // averages.
                RENDER_FRAME_TIME_MESSAGE_ID -> {
                    for (activationTime in avgFrameTimeInfoList.keys) {
                        avgFrameTimeInfoList[activationTime]?.let { frameTimeEvents ->
                            if (frameTimeEvents.isNotEmpty()) {
                                SdkCore.sharedAnalytixLogManager()?.addLog(
                                    FrameTimeEvent(
                                    frameTimeEvents.toList(),
                                    activationTime,
                                        frameTimeTransIds[activationTime] ?: "")
                                )
                            }
                        }
                    }
                    avgFrameTimeInfoList.clear()
                }

                // GPU errors are held with an empty transId, which the flush fills in. A null
                // gpuError adds nothing but still arms the flush.
                GL_UPDATE_MESSAGE_ID -> {
                    (msg.obj as? Long)?.let { key ->
                        if (!gpuErrorInfoList.containsKey(key)) {
                            gpuErrorInfoList[key] = mutableListOf()
                            gpuTransIds[key] = SdkCore.sharedConnection()?.transId ?: ""
                        }
                        val data = msg.data.getString("gpuError")
                        data?.let { gpuError ->
                            gpuErrorInfoList[key]?.add(GpuErrorEvent(
                                activationTime = key,
                                gpuError = gpuError,
                                transId = ""
                            ))
                        }

                        if (!handler.hasMessages(GL_MESSAGE_ID)) {
                            // 10 * 10000 ms is a 100 s delay. Errors are logged one by one, with
                            // no averaging tick or counter.
                            handler.sendEmptyMessageDelayed(GL_MESSAGE_ID, 10 * 10000)
                        }
                    }
                }

                GL_MESSAGE_ID -> {
                    for (activationTime in gpuErrorInfoList.keys) {
                        gpuErrorInfoList[activationTime]?.let { gpuErrorEvents ->
                            if (gpuErrorEvents.isNotEmpty()) {
                                for (gpuErrorEvent in gpuErrorEvents) {
                                    // The id captured when the key first arrived is written into
                                    // each event just before it is logged.
                                    gpuErrorEvent.transId = gpuTransIds[activationTime] ?: ""
                                    SdkCore.sharedAnalytixLogManager()?.addLog(gpuErrorEvent)
                                }
                            }
                        }
                    }
                    gpuErrorInfoList.clear()
                }
                // The resample tick armed by BATTERY_TEMP_UPDATE_MESSAGE_ID.
                // sampleBatteryTemperature posts the next reading back to that branch, which
                // closes the loop.
                BATTERY_TEMP_UPDATE_MESSAGE_ID + 10 -> {
                    sampleBatteryTemperature()
                }
                // The return leaves handleMessage when no band changed, so no empty ThermalEvent
                // is logged.
                THERMAL_STATE_MESSAGE_ID -> {
                        if (thermalEvents.isEmpty()) {
                            return
                        }
                        SdkCore.sharedAnalytixLogManager()?.addLog(ThermalEvent(thermalEvents.toList(), thermalTransId))
                        thermalEvents.clear()
                }

                BATTERY_TEMP_UPDATE_MESSAGE_ID -> {
                    val activationTime = msg.data.getLong("activationTime")
                    val activeRenderCount = msg.data.getInt("activeRenderCount")
                    val temp = msg.data.getFloat("temp")
                    val newState = classifyTemperature(temp)

                    // An empty list means a new batch starts, so the batch takes the current
                    // transaction id.
                    if (thermalEvents.isEmpty()) {
                        thermalTransId = SdkCore.sharedConnection()?.transId ?: ""
                    }

                    // Only interested in new events
                    if (thermalState != newState) {
                        // Repeated bands add nothing: the readings nominal, nominal, fair add at
                        // most two entries. The very first reading counts as a change whenever its
                        // band differs from ThermalState.initial.
                        val event = ThermalStateChange(
                            activationTime,
                            activeRenderCount,
                            newState
                        )
                        thermalEvents.add(event)
                        thermalState = newState
                    }

                    // Re-arms the 10 s sampling loop.
                    if (!handler.hasMessages(BATTERY_TEMP_UPDATE_MESSAGE_ID + 10)) {
                        handler.sendEmptyMessageDelayed(BATTERY_TEMP_UPDATE_MESSAGE_ID + 10, 10000)
                    }

                    if (!handler.hasMessages(THERMAL_STATE_MESSAGE_ID)) {
                        // 6 * 10000 * 10 ms is 600 s, so thermal changes are logged in ten-minute
                        // batches.
                        handler.sendEmptyMessageDelayed(THERMAL_STATE_MESSAGE_ID,  6 * 10000 * 10)
                    }
                }

                // Turns each array into (level, average) pairs. Levels that got no samples keep
                // FloatArray's default of 0.0 and are logged as 0.0.
                MESHLOADTIME_MESSAGE_ID -> {
                    for (activationTime in meshLoadAvgInfoList.keys) {
                        meshLoadAvgInfoList[activationTime]?.let { meshLoadEvents ->
                            val meshLoadTimes = ArrayList<Pair<Int, Float>>()
                            for (meshLoadEvent in meshLoadEvents.withIndex()) {
                                val v = meshLoadEvent.value
                                val i = meshLoadEvent.index
                                meshLoadTimes.add(Pair(i, v))
                            }
                            SdkCore.sharedAnalytixLogManager()?.addLog(
                                MeshLoadEvent(
                                meshLoadTimes,
                                activationTime,
                                    meshLoadTransIds[activationTime] ?: "")
                            )
                        }
                    }
                    meshLoadAvgInfoList.clear()
                }

                // Because of type erasure, the as? check only confirms a HashMap, not that its
                // keys are Int and its values Float. A payload that is not a map adds nothing but
                // still arms the tick.
                MESHLOADTIME_UPDATE_MESSAGE_ID -> {
                    (msg.obj as? Long)?.let { activationTime ->
                        if (!meshLoadInfoList.containsKey(activationTime)) {
                            meshLoadInfoList[activationTime] = mutableListOf()
                            meshLoadTransIds[activationTime] = SdkCore.sharedConnection()?.transId ?: ""
                        }
                        (msg.data.getSerializable("loadTime") as? HashMap<Int, Float>)?.let { meshLoadTimeDetails ->
                            meshLoadInfoList[activationTime]?.add(
                             meshLoadTimeDetails
                            )
                        }

                        if (!handler.hasMessages(MESHLOADTIME_UPDATE_MESSAGE_ID + 10)) {
                            handler.sendEmptyMessageDelayed(MESHLOADTIME_UPDATE_MESSAGE_ID + 10, 10000)
                        }
                    }
                }
                MESHLOADTIME_UPDATE_MESSAGE_ID + 10 -> {
                    // Averages each level over all updates since the last clear. For example,
                    // updates {0: 10, 1: 20} and {0: 30} give level 0 = 20 and level 1 = 20.
                    for (activationTime in meshLoadInfoList.keys) {
                        // Calculate per level mesh load time for the duration
                        val meshLoadSum = HashMap<Int, Float>()
                        val meshLoadCount = HashMap<Int, Int>()

                        meshLoadInfoList[activationTime]?.forEach { meshLoadInfo ->
                            for (i in meshLoadInfo.keys) {
                                if (!meshLoadSum.containsKey(i)) {
                                    meshLoadSum[i] = 0.0f
                                }
                                val currentSum = meshLoadSum[i] ?: 0.0f
                                meshLoadSum[i] = currentSum + (meshLoadInfo[i] ?: 0.0f)
                                val currentCount = meshLoadCount[i] ?: 0
                                meshLoadCount[i] = currentCount + 1
                            }
                        }

                        for (i in meshLoadSum.keys) {
                            val avgMeshLoadInfo = if (meshLoadSum[i] == null) {
                                0.0f
                            } else {
                               (meshLoadSum[i] ?: 0.0f) / (meshLoadCount[i] ?: 0)
                            }

                            if (meshLoadAvgInfoList[activationTime] == null) {
                                // The array size is the number of distinct levelId values in
                                // levels2, or 5 when the map has no levels or there is no current
                                // map. For example, levelIds 0, 1, 1, 2 give 3.
                                val size = MapConfig.currentMap?.run {
                                    if (!hasLevels) {
                                        // Assume level count is unknown.
                                        5
                                    } else {
                                        val levels = hashMapOf<Int, Boolean>()
                                        levels2.forEach { level ->
                                            levels[level.levelId] = true
                                        }
                                        levels.size
                                    }
                                } ?: 5
                                meshLoadAvgInfoList[activationTime] = FloatArray(size)
                            }
                            // Level ids must lie in 0 until size, because FloatArray.set throws
                            // for any other index. The array persists across ticks, so each tick
                            // overwrites only the levels it saw.
                            meshLoadAvgInfoList[activationTime]?.set(i, avgMeshLoadInfo)
                        }
                    }

                    meshLoadCounter++
                    if (meshLoadCounter >= 6) { // 60 seconds elapsed.
                        meshLoadInfoList.clear()
                        handler.sendEmptyMessage(MESHLOADTIME_MESSAGE_ID)
                        meshLoadCounter = 0
                    }
                }

                // Records each request with its receive time, which is -1 when the Bundle lacks
                // it. The flush below is armed even when obj is not a Long.
                REQUEST_UPDATE_MESSAGE_ID -> {
                    (msg.obj as? Long)?.let { activationTime ->
                        if (!requestInfoList.containsKey(activationTime)) {
                            requestInfoList[activationTime] = mutableListOf()
                            requestTransIds[activationTime] = SdkCore.sharedConnection()?.transId ?: ""
                        }
                        val receiveTime = msg.data.getLong("receiveTime", -1L)
                        requestInfoList[activationTime]?.add(
                            RequestEvent(
                                receiveTime,
                                activationTime)
                        )
                    }

                    if (!handler.hasMessages(REQUEST_MESSAGE_ID)) {
                        // 10 s after the first pending request, every buffered request is logged
                        // individually.
                        handler.sendEmptyMessageDelayed(REQUEST_MESSAGE_ID, 10000)
                    }
                }

                REQUEST_MESSAGE_ID -> {
                    for (activationTime in requestInfoList.keys) {
                        requestInfoList[activationTime]?.let { requestEvents ->
                            if (requestEvents.isNotEmpty()) {
                                for (requestEvent in requestEvents) {
                                    // The transaction id captured when this key first arrived is
                                    // stamped on each event at flush time.
                                    requestEvent.tranId = requestTransIds[activationTime] ?: ""
                                    SdkCore.sharedAnalytixLogManager()?.addLog(requestEvent)
                                }
                            }
                        }
                    }
                    requestInfoList.clear()
                }

                else -> {
                    // Any what value with no branch, such as 12 or 20, cancels the pending flushes
                    // of all six kinds. Buffered samples and pending averaging ticks stay, so the
                    // data waits for the next flush that gets armed.
                    handler.removeMessages(RENDER_FPS_MESSAGE_ID)
                    handler.removeMessages(RENDER_FRAME_TIME_MESSAGE_ID)
                    handler.removeMessages(GL_MESSAGE_ID)
                    handler.removeMessages(THERMAL_STATE_MESSAGE_ID)
                    handler.removeMessages(MESHLOADTIME_MESSAGE_ID)
                    handler.removeMessages(REQUEST_MESSAGE_ID)
                }
            }
        }
    }

    /**
     * Handler.sendMessage can be called from any thread and queues the error for the analyzer
     * thread. Assigning the Long to obj boxes it, so the handler's as? Long check matches.
     */
    fun reportGpuError(activationTime: Long, logMessage: String) {
            val message = Message()
            val data = Bundle()
            data.putString("gpuError", logMessage)
            message.what = GL_UPDATE_MESSAGE_ID
            // The key is the activation time, so GPU errors land under the same key as fps samples
            // for the same activation.
            message.obj = activationTime
            message.setData(data)
            handler.sendMessage(message)
    }
}
