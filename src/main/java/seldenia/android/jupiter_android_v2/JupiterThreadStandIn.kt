/*
 * Stand-in for the indoor-positioning engine thread (JupiterThread). It is NOT that engine: it
 * holds the state that JupiterService, JupiterBLEManager and the engine's callbacks read and
 * write, loads the sector's path points, geofences and entrances with the loaders already in this
 * package, and reports the indoor state. It computes no position of its own: its outputs stay
 * empty or keep the last value given to them, and map matching hands on to
 * JupiterMapMatchingCalculator.
 */
package seldenia.android.jupiter_android_v2

import android.app.Application
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import retrofit2.Retrofit
import seldenia.android.jupiter_android_v2.data.FineLocationTrackingOutput
import seldenia.android.jupiter_android_v2.data.GeofenceInput
import seldenia.android.jupiter_android_v2.data.MapMatchingResult
import seldenia.android.jupiter_android_v2.data.MobileReportData
import seldenia.android.jupiter_android_v2.data.NormalizationParam
import seldenia.android.jupiter_android_v2.data.OnSpotRecognitionOutput
import seldenia.android.jupiter_android_v2.data.Position
import seldenia.android.jupiter_android_v2.data.SimulationResult
import seldenia.android.jupiter_android_v2.data.TempFineLocationTrackingOutput
import seldenia.android.jupiter_android_v2.data.TrajectoryOutput
import seldenia.android.jupiter_android_v2.data.UnitDRInfo
import seldenia.android.jupiter_android_v2.repository.PostInput
import seldenia.android.jupiter_android_v2.unitDR.UnitDRGenerator

class JupiterThread(
    name: String,
    private val retrofitRecord: Retrofit,
    private val retrofitParam: Retrofit
) : HandlerThread(name) {

    // Set by JupiterService before start()
    lateinit var sharedPreference: SharedPreferences
    lateinit var retrofitCalculation: Retrofit
    lateinit var mApp: Application
    var isNetworkConnected = false
    var recordURL = ""
    var pathPixelURL = ""
    var userID = ""
    var jupiterSectorID = 0
    var runDRMode = 0
    var rfdLength = 0
    var commServerFlag = false
    var fltSimulationFlag = false

    // Engine parts that already stand in the tree
    val jupiterKalmanFilter = JupiterKalmanFilter()
    val jupiterMapMatchingCalculator = JupiterMapMatchingCalculator()
    val jupiterPhaseController = JupiterPhaseController()
    val unitDRGenerator = UnitDRGenerator()
    val sensorData = SensorData()

    // Handlers of this thread; the stand-in takes their messages and computes nothing from them
    lateinit var drHandler: Handler
    lateinit var onSpotRequestHandler: Handler
    lateinit var fltRequestHandler: Handler
    lateinit var bleHandler: Handler
    var drHandlerCheck = 0

    // Normalization and RSS state
    var normalizationParamValue = NormalizationParam()
    val normalizationParam: NormalizationParam
        get() = normalizationParamValue
    var setNormalizationParamFlag = false
    var scaleEstFlag = true
    var deviceMin = normalizationParamValue.deviceMin
    var sCCompensation = 1.0f
    var standardRss: List<Int> = listOf()
    var rssiBias = 0
    var rssiBiasArray: MutableList<Int> = mutableListOf()
    var searchArea: MutableList<Int> = mutableListOf()
    var updateSearchArea: MutableList<Int> = mutableListOf()
    var searchType = 0
    var trajectoryLength = TrajectoryOutput()

    // Sector data: entrances, path points and areas per building-level key
    var entranceWards: List<String> = listOf()
    var numEntrance = 0
    var entranceRss: Map<Int, Map<String, Int>> = mapOf()
    var entranceScales: MutableList<Float> = mutableListOf()
    var entranceInfo: MutableMap<String, ArrayList<SimulationResult>> = mutableMapOf()
    var sectorLevelArray: MutableMap<String, ArrayList<String>> = mutableMapOf()
    // The per-level path points and areas are the map-matching calculator's own maps
    val pathPointModeMap get() = jupiterMapMatchingCalculator.pathPointModeMap
    val pathPointMap get() = jupiterMapMatchingCalculator.pathPointMap
    val pathPointHeadingMap get() = jupiterMapMatchingCalculator.pathPointHeadingMap
    val pathPointScaleMap get() = jupiterMapMatchingCalculator.pathPointScaleMap
    val isRequestPPMap get() = jupiterMapMatchingCalculator.isRequestPPMap
    val abnormalAreaMap get() = jupiterMapMatchingCalculator.abnormalAreaMap
    val entranceAreaMap get() = jupiterMapMatchingCalculator.entranceAreaMap
    val entranceMatchingAreaMap get() = jupiterMapMatchingCalculator.entranceMatchingAreaMap
    val levelChangeAreaMap get() = jupiterMapMatchingCalculator.levelChangeAreaMap
    var isProcessingRequestPP = false

    // Tracking state
    var curIndex = 0
    var curPhase = 0
    var currentBuilding = ""
    var currentLevel = "0F"
    var isVenusMode = false
    var isActiveKalmanFilter = false
    var isStartSimulate = false
    var bLEState = true
    var bluetoothReady = false
    var backgroundMode = false
    var activeService = false
    var serverCommRFDCheckFlag = false
    var serverCommUVDCheckFlag = false
    var shakeMotionDetectFlag = false
    var rfdResponseStatus = 0
    var timeThresholdInit = 30.0f
    var reportFlag = 0
    var reportTime = 0L
    var propagationPositionBuffer: ArrayList<Position> = arrayListOf()
    var minTrajectoryBuffer: ArrayList<Position> = arrayListOf()

    // Outputs: empty until a value is given
    var returnFineLocationTrackingOutput = FineLocationTrackingOutput()
    var returnServerOutput = FineLocationTrackingOutput()
    var returnTimeUpdateOutput = FineLocationTrackingOutput()
    var finalLocationTracking = FineLocationTrackingOutput()
    var finalMMResult = MapMatchingResult()
    var simulatorReturnFineLocationTrackingOutput = SimulationResult()
    var returnUnitDRInfo = UnitDRInfo()
    private var isIndoor = false

    // On-spot recognition state
    var AFTER_OSR_TIME = 10
    var VALID_BL_CHANGED_TIME = 10
    var VALID_BL_CHANGED_TIME_SET = 2
    var determineSpot = false
    var spotSearchRange: List<Int> = listOf(0, 0, 0, 0)
    var spotSearchDirection: List<Int> = listOf(0, 0, 0, 0)
    var curOsrID = 0
    var preOsrID = 0
    var osrDistance = 0f
    var possibleEstBias = false
    var buildingLevelChangedTime = 0L
    var preOutputMobileTime = 0L

    private val indoorStateListeners = mutableListOf<IndoorStateChangeListener>()

    /**
     * Each report goes to the listeners and to the record server, as the user's state report.
     */
    var jupiterStateReportValue = 0
        set(value) {
            field = value
            if (value == JupiterService.INDOOR_FLAG) isIndoor = true
            if (value == JupiterService.OUTDOOR_FLAG) isIndoor = false
            reportFlag = value
            reportTime = System.currentTimeMillis()
            indoorStateListeners.toList().forEach { it.report(value) }
            retrofitRecord.create(PostInput::class.java)
                .postMobileReportRecord(MobileReportData(reportTime, userID, value))
                .enqueue(MobileReportCallback())
        }

    override fun onLooperPrepared() {
        drHandler = Handler(looper) { drHandlerCheck = 1; true }
        onSpotRequestHandler = Handler(looper) { true }
        fltRequestHandler = Handler(looper) { true }
        bleHandler = Handler(looper) { true }
    }

    fun isBleHandlerInitialized(): Boolean = this::bleHandler.isInitialized

    @JvmName("changeCommServerFlag")
    fun setCommServerFlag(flag: Boolean) {
        commServerFlag = flag
    }

    fun setRFDLength(length: Int) {
        rfdLength = length
        unitDRGenerator.setRFDBufferLength(length)
    }

    fun setDRGenerator(runDRMode: Int, sectorID: Int, deviceModel: String, osVersion: Int) {
        this.runDRMode = runDRMode
        jupiterSectorID = sectorID
        unitDRGenerator.setMode(runDRMode)
    }

    @JvmName("changeDetermineSpot")
    fun setDetermineSpot(flag: Boolean) {
        determineSpot = flag
    }

    @JvmName("changeProcessingRequestPP")
    fun setProcessingRequestPP(flag: Boolean) {
        isProcessingRequestPP = flag
    }

    fun setEntranceWards(wards: List<String>, num: Int, rss: Map<Int, Map<String, Int>>) {
        entranceWards = wards
        numEntrance = num
        entranceRss = rss
    }

    fun setEntranceInfo(key: String, info: ArrayList<SimulationResult>) {
        entranceInfo[key] = info
    }

    /**
     * The cache is the service's shared preference: one "level,x,y,heading" line per entrance point.
     */
    fun loadEntranceFromCache(key: String): ArrayList<SimulationResult> {
        val saved = if (this::sharedPreference.isInitialized) sharedPreference.getString(key, "") ?: "" else ""
        val list = ArrayList<SimulationResult>()
        saved.lines().filter { it.isNotEmpty() }.forEach { line ->
            val parsed = line.split(",")
            list.add(SimulationResult(parsed[0], parsed[1].toFloat(), parsed[2].toFloat(), parsed[3].toFloat()))
        }
        return list
    }

    fun saveEntranceToCache(key: String, list: ArrayList<SimulationResult>) {
        if (this::sharedPreference.isInitialized) {
            val text = list.joinToString("\n") { "${it.level},${it.x},${it.y},${it.heading}" }
            sharedPreference.edit().putString(key, text).apply()
        }
    }

    fun loadEntranceFromUrl(url: String, key: String, sectorId: Int) {
        thread(start = true) { EntranceFromUrlLoader(url, sectorId, key, this, Ref.IntRef())() }
    }

    /**
     * Loads the path points and geofences of every "building_level/" key. The callback hears from
     * GeofenceLoadCallback once every level's areas are in.
     */
    fun setPathPointKey(keyString: String, url: String, sectorID: Int, callback: (Pair<Boolean, String>) -> Unit) {
        val parsedKey = keyString.split("/")
        val ppSuccessCount = Ref.IntRef()
        val ppKeyCount = Ref.IntRef()
        val requestCount = Ref.IntRef()
        val fenceSuccessCount = Ref.IntRef()
        val isSuccess = Ref.BooleanRef()
        val failedKeyList = Ref.ObjectRef<ArrayList<String>>().apply { element = arrayListOf() }
        setProcessingRequestPP(true)
        val postRepository = retrofitParam.create(PostInput::class.java)
        parsedKey.filter { it.isNotEmpty() }.forEach { buildingLevelKey ->
            thread(start = true) {
                SetPathPointKeyTask(url, sectorID, buildingLevelKey, this, ppSuccessCount, ppKeyCount, parsedKey)()
            }
            val fenceInput = GeofenceInput(sectorID, buildingLevelKey.substringBefore("_"), buildingLevelKey.substringAfter("_"))
            postRepository.postGeofenceRequest(fenceInput).enqueue(
                GeofenceLoadCallback(requestCount, this, fenceInput, fenceSuccessCount, parsedKey, isSuccess, callback, failedKeyList)
            )
        }
    }

    fun saveRssiScale(scale: Float) {
        if (this::sharedPreference.isInitialized) {
            sharedPreference.edit().putFloat("rssiScale", scale).apply()
        }
    }

    fun mapMatching(
        building: String, level: String, x: Float, y: Float, heading: Float,
        drMode: Int, tuPosX: Float, tuPosY: Float, mode: Boolean
    ): MapMatchingResult {
        return jupiterMapMatchingCalculator.mapMatching(building, level, x, y, heading, drMode, tuPosX, tuPosY, mode, 0)
    }

    /**
     * The stand-in recognizes no spot, so the building and level stay as they are.
     */
    fun isOnSpotRecognition(osr: OnSpotRecognitionOutput, level: String): Triple<Boolean, String, String> {
        return Triple(false, "", "")
    }

    fun checkInEntranceLevel(output: FineLocationTrackingOutput, isSimulate: Boolean): Boolean = false

    fun getIsIndoor(): Boolean = isIndoor

    fun checkSolutionValidity(flag: Int, time: Long, isIndoorInput: Boolean): Pair<Boolean, Int> {
        return when {
            !bLEState -> Pair(false, INVALID_BLE)
            !isNetworkConnected -> Pair(false, INVALID_NETWORK)
            isVenusMode -> Pair(false, INVALID_VENUS)
            !isIndoorInput -> Pair(false, INVALID_OUTDOOR)
            else -> Pair(true, VALID_SOLUTION)
        }
    }

    /**
     * Keeps the last result the server gave.
     */
    fun fromServerToResult(flt: TempFineLocationTrackingOutput) {
        returnServerOutput = FineLocationTrackingOutput(
            index = flt.index, mobile_time = flt.mobile_time, building_name = flt.building_name,
            level_name = flt.level_name, scc = flt.scc, x = flt.x, y = flt.y,
            absolute_heading = flt.absolute_heading, calculated_time = flt.calculated_time
        )
        returnFineLocationTrackingOutput = returnServerOutput.copy()
    }

    fun addOnVariableChangedListener(listener: IndoorStateChangeListener) {
        indoorStateListeners.add(listener)
    }

    fun removeOnVariableChangedListener(listener: IndoorStateChangeListener) {
        indoorStateListeners.remove(listener)
    }
}
