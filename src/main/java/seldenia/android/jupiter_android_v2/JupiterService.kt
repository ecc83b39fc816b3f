/*
 * Runs an indoor positioning client on Android. It checks a start request, registers the user and
 * loads sector data from remote servers through Retrofit, then starts a JupiterThread worker,
 * sensor and BLE managers, and java.util.Timer tasks that feed the worker at fixed rates.
 * startJupiterService must come first, because it builds the clients and, on success, the BLE
 * manager and Bluetooth receiver. After it, startService, startCollectData or
 * startFineLocationTrackingService is called, depending on the service code. Result delivery runs
 * on background threads that poll the worker every 50 ms to 2 s while their start flag stays true,
 * and stopJupiterService cancels the timers and clears those flags. setRegion chooses the server
 * URLs and must run before the start call to affect the clients it builds.
 */
package seldenia.android.jupiter_android_v2

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread
import kotlin.math.abs
import kotlin.math.round

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import seldenia.android.jupiter_android_v2.data.CoarseLevelDetectionInput
import seldenia.android.jupiter_android_v2.data.CoarseLocationEstInput
import seldenia.android.jupiter_android_v2.data.FineLocationTrackingOutput
import seldenia.android.jupiter_android_v2.data.GetRSSCompensationOutput
import seldenia.android.jupiter_android_v2.data.GetRSSCompensationOutputList
import seldenia.android.jupiter_android_v2.data.InfoInput
import seldenia.android.jupiter_android_v2.data.InfoOutput
import seldenia.android.jupiter_android_v2.data.MapMatchingResult
import seldenia.android.jupiter_android_v2.data.MobileDebugInput
import seldenia.android.jupiter_android_v2.data.MobileDebugOutput
import seldenia.android.jupiter_android_v2.data.MobileResultData
import seldenia.android.jupiter_android_v2.data.MockRequestInput
import seldenia.android.jupiter_android_v2.data.NeptuneInput
import seldenia.android.jupiter_android_v2.data.Position
import seldenia.android.jupiter_android_v2.data.SaveRSSNormalizationScaleInput
import seldenia.android.jupiter_android_v2.data.SimulationResult
import seldenia.android.jupiter_android_v2.data.TrajectoryInput
import seldenia.android.jupiter_android_v2.data.TrajectoryOutput
import seldenia.android.jupiter_android_v2.data.UserInfo
import seldenia.android.jupiter_android_v2.data.baseFileName
import seldenia.android.jupiter_android_v2.data.saveData
import seldenia.android.jupiter_android_v2.repository.PostInput

/**
 * One instance holds all service state. Its fields are shared between the caller's thread,
 * Retrofit callbacks, the Timer threads and the polling threads started by the request methods,
 * and this class uses no locking around them.
 */
class JupiterService {
    companion object {
        /* Used to detect errors */
        const val BLE_SCAN_FAILED_ALREADY_STARTED = 91
        const val BLE_SCAN_FAILED_APPLICATION_REGISTRATION_FAILED = 92
        const val BLE_SCAN_FAILED_FEATURE_UNSUPPORTED = 93
        const val BLE_SCAN_FAILED_INTERNAL_ERROR = 94
        const val BLE_ELSE_ERROR = 95

        /**
         * These are the service codes passed to startJupiterService, and checkServiceName accepts
         * exactly these ten. setJupiterService puts FLT, FLTS and MRS in the fine-tracking group
         * and every other code in the plain service group. getResult and the timer tasks branch on
         * them.
         */
        const val BUILDING_DETECTION = "BD"
        const val SECTOR_DETECTION = "SD"
        const val COARSE_LEVEL_DETECTION = "CLD"
        const val FINE_LEVEL_DETECTION = "FLD"
        const val COARSE_LOCATION_ESTIMATION = "CLE"
        const val FINE_LOCATION_TRACKING = "FLT"
        const val FINE_LOCATION_TRACKING_SIMULATION = "FLTS"
        const val ON_SPOT_AUTHORIZATION = "OSA"
        const val DATA_COLLECTION = "DC"
        const val MOCK_REQUEST_SERVICE = "MRS"

        /**
         * These are the run modes accepted by checkServiceMode. The tracking loop writes mode
         * "pdr" when jupiterThread.runDRMode is 0, which equals PDR_SERVICE, and "dr" for any
         * other value.
         */
        const val PDR_SERVICE = 0
        const val DR_SERVICE = 1
        const val AUTO_SERVICE = 2

        /**
         * Status codes. This class writes BLE_OFF_FLAG, NETWORK_CONNECTION_FLAG, BACKGROUND_MODE
         * and FOREGROUND_MODE to jupiterThread.jupiterStateReportValue. It compares JUPITER_FLAG
         * with jupiterThread.curPhase to pause fine-tracking requests.
         */
        const val OUTDOOR_FLAG = 0
        const val INDOOR_FLAG = 1
        const val BACKGROUND_MODE = 7
        const val FOREGROUND_MODE = 8
        const val FLT_SIMULATION_START = 100
        const val FLT_SIMULATION_FINISH = 101
        const val BLE_OFF_FLAG = 2
        const val VENUS_FLAG = 3
        const val JUPITER_FLAG = 4
        const val NETWORK_WAITING_FLAG = 5
        const val NETWORK_CONNECTION_FLAG = 6

        const val RECEIVED_FORCE_DATA_INTERVAL_JUPITER = 500L
    }

    /**
     * Set in setJupiterService. Timer tasks, receivers and stopJupiterService read it, so they
     * depend on a start call having reached that point.
     */
    private lateinit var mApp: Application

    /**
     * Mirrors the Bluetooth adapter state. It is copied from jupiterBLEManager when a service
     * starts and updated by BluetoothStateReceiver on each state broadcast.
     */
    private var bleStatusFlag = false
    /**
     * Gates the file writes in DataCollectTimerTask and is switched only by isCollect(Boolean).
     */
    private var isCollect = false
    /**
     * Set by a successful setJupiterService, and startService and startFineLocationTrackingService
     * do nothing without it. Nothing in this class sets it back to false.
     */
    private var setUserInfoFlag = false
    /**
     * The fine-tracking and plain-service flags exclude each other, because setJupiterService sets
     * one only while both are false. Each polling loop keeps running only while its flag stays
     * true.
     */
    private var startFineLocationTrackingServiceFlag = false   // fine localization
    /**
     * Limits requestFineLocationTrackingUpdate to one polling thread, and only stopJupiterService
     * clears it.
     */
    private var startFineLocationTrackingUpdate = false
    private var startServiceFlag = false
    /**
     * Makes OnSpotRequestTimerTask hand the threshold to jupiterThread once per run.
     * stopJupiterService clears it so the next run hands it over again.
     */
    private var timeInitSettingFlag = false
    /**
     * Created only by the start methods, and mFLTTimer only for fine tracking. Each
     * java.util.Timer runs its tasks in turn on one thread, so the task on mFLTTimer is not
     * delayed by the 25 ms tasks on mTimer.
     */
    private lateinit var mTimer: Timer
    private lateinit var mFLTTimer: Timer

    /**
     * Each DRTimerTask run sets it to 1 and each pass of the tracking loop resets it to 0. The
     * value written into the debug string therefore shows whether a DR tick happened since the
     * previous pass.
     */
    var drTimerCheck = 0

    /**
     * Guards startJupiterService against a second start. Every failure path clears it through
     * startFlagInit, and stopJupiterService clears it at the end.
     */
    var isStartService = false

    /**
     * Replaced by every setJupiterService and stopJupiterService call. Getters, timer tasks and
     * polling loops read whichever instance is current at each access.
     */
    lateinit var jupiterThread: JupiterThread
    lateinit var jupiterBLEManager: JupiterBLEManager
    private lateinit var jupiterSensorManager: JupiterSensorManager

    /**
     * Built by the genRetrofit methods from the URL fields as they stand at that moment. The
     * calculation and record clients use 5 s timeouts, the parameter and user clients 10 s.
     */
    private lateinit var retrofitCalculation: Retrofit
    private lateinit var retrofitRecord: Retrofit
    private lateinit var retrofitParam: Retrofit
    private lateinit var retrofitUser: Retrofit

    /**
     * Overwritten with the caller's id in setJupiterService before any request is sent.
     */
    private var userID: String = "temp"
    private var deviceModel: String = ""
    /**
     * Stays 0 unless Build.VERSION.RELEASE parses as a whole number. findClosestStructure then
     * matches the compensation entries against 0.
     */
    private var deviceOSVersion: Int = 0

    /**
     * File in app storage that DataCollectTimerTask appends to. Nothing in this class assigns it,
     * so the caller must set it before turning collection on.
     */
    var dataCollectFileName: String = ""

    private lateinit var mSharedPreference: SharedPreferences

    /**
     * Copied into jupiterThread on stop. While the service code is FLTS, BLETimerTask and
     * DRTimerTask act only when this flag is true.
     */
    private var fltSimulationFlag = false
    /**
     * Loaded from the parameter server by getMobileDebugSetting. While it is false,
     * postMobileDataToServer neither buffers nor uploads anything.
     */
    private var isMobileDebugSetting = false
    /**
     * Region prefix set by setRegion. The "Canada_" value also turns off
     * jupiterThread.scaleEstFlag after an RSS compensation entry is applied.
     */
    private var dataCollectFileRegion: String = "Korea_"
    private var serviceStartTime = ""

    /**
     * Fourteen-digit timestamp pattern from year to second. classCreateTime records when this
     * object was built.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)


    private val classCreateTime = dateFormat.format(Date())

    /**
     * Request parameters from the last startJupiterService call. getResult and the timer tasks
     * branch on mService and send mID and mSectorID.
     */
    private var mService = ""
    private var mMode = 0
    private var mID = ""
    private var mSectorID = 0

    // variable check the On Spot Request Time
    private var timeForInitSetting = 31.0f
    /**
     * stopJupiterService restores the defaults of 31 and 30. setMinimumTimeForIndoorReport keeps
     * the first value one above the second, and only the threshold is handed to jupiterThread.
     */
    private var timeInitThresholdSetting = 30.0f

    /**
     * Registered only after sector info loads in startJupiterService, and unregistered in
     * stopJupiterService.
     */
    private val mReceiver = BluetoothStateReceiver()
    /**
     * mMFineLocationTrackingOutput is the working copy rebuilt on each tracking pass.
     * finalDisplayFLTOutput is the snapshot given to callbacks and read by OnSpotRequestTimerTask
     * for the entrance-level check.
     */
    var mMFineLocationTrackingOutput = FineLocationTrackingOutput()
    var finalDisplayFLTOutput = FineLocationTrackingOutput()
    /**
     * Latest BLE reading as comma-joined key,value pairs. DataCollectTimerTask writes it and
     * returnDataCollectData reads it, and it is empty when there is no BLE data.
     */
    var saveBLEString = ""
    /**
     * Slash-terminated list of building_level keys, rebuilt from scratch by each sector info
     * response.
     */
    private var pathPointMapKeyString = ""

    /**
     * Upload batch for postMobileDataToServer, replaced by a new empty list after each send.
     */
    private var mobileResultDataList = arrayListOf<MobileResultData>()
    /**
     * Last output position and heading. The tracking loop reuses it as a fallback when map
     * matching fails while the Kalman filter is active.
     */
    private var preMapMatchingResult = MapMatchingResult()
    private var currentRFD = mapOf<String, Double>()

    /**
     * Raw server position and corrected heading from the latest tracking pass, taken before map
     * matching.
     */
    private var serverPositionX = 0f
    private var serverPositionY = 0f
    private var serverHeading = 0f

    /**
     * Base URLs. setRegion rewrites them and copies one numbered set into the active CALCULATION,
     * PP, RECORD and ENTRANCE URLs. Retrofit requires every base URL to end in a slash.
     */
    private var USER_SERVER_URL = "https://user.kr.example/"
    private var PARAMETER_SERVER_URL = "https://param.kr.example/"

    private var RECORD_TEST_SERVER_URL = "https://record-t.kr.example/"
    private var RECORD_SERVER_1_URL = "https://record.kr.example/"
    private var RECORD_SERVER_2_URL = "https://record-2.kr.example/"
    private var RECORD_SERVER_3_URL = "https://record-3.kr.example/"
    private var RECORD_SERVER_4_URL = "https://record-4.kr.example/"
    private var RECORD_SERVER_5_URL = "https://record-5.kr.example/"
    private var RECORD_SERVER_6_URL = "https://record-6.kr.example/"
    private var RECORD_SERVER_7_URL = "https://record-7.kr.example/"
    private var RECORD_SERVER_URL = "https://record-7.kr.example/"

    private var CALCULATION_TEST_SERVER_URL = "https://aos-t.kr.example/"
    private var CALCULATION_SERVER_URL_1 = "https://aos.kr.example/"
    private var CALCULATION_SERVER_URL_2 = "https://aos-2.kr.example/"
    private var CALCULATION_SERVER_URL_3 = "https://aos-3.kr.example/"
    private var CALCULATION_SERVER_URL_4 = "https://aos-4.kr.example/"
    private var CALCULATION_SERVER_URL_5 = "https://aos-5.kr.example/"
    private var CALCULATION_SERVER_URL_6 = "https://aos-6.kr.example/"
    private var CALCULATION_SERVER_URL_7 = "https://aos-7.kr.example/"
    private var CALCULATION_SERVER_URL = "https://aos-7.kr.example/"

    private var PP_TEST_SERVER_URL = "https://storage.kr.example/aos/pp-test/"
    private var PP_SERVER_1_URL = "https://storage.kr.example/aos/pp/"
    private var PP_SERVER_2_URL = "https://storage.kr.example/aos/pp-2/"
    private var PP_SERVER_3_URL = "https://storage.kr.example/aos/pp-3/"
    private var PP_SERVER_4_URL = "https://storage.kr.example/aos/pp-4/"
    private var PP_SERVER_5_URL = "https://storage.kr.example/aos/pp-5/"
    private var PP_SERVER_6_URL = "https://storage.kr.example/aos/pp-6/"
    private var PP_SERVER_7_URL = "https://storage.kr.example/aos/pp-7/"
    private var PP_SERVER_URL = "https://storage.kr.example/aos/pp-7/"

    private var ENTRANCE_TEST_SERVER_URL = "https://storage.kr.example/aos/entrance-test/"
    private var ENTRANCE_SERVER_1_URL = "https://storage.kr.example/aos/entrance/"
    private var ENTRANCE_SERVER_2_URL = "https://storage.kr.example/aos/entrance-2/"
    private var ENTRANCE_SERVER_3_URL = "https://storage.kr.example/aos/entrance-3/"
    private var ENTRANCE_SERVER_4_URL = "https://storage.kr.example/aos/entrance-4/"
    private var ENTRANCE_SERVER_5_URL = "https://storage.kr.example/aos/entrance-5/"
    private var ENTRANCE_SERVER_6_URL = "https://storage.kr.example/aos/entrance-6/"
    private var ENTRANCE_SERVER_7_URL = "https://storage.kr.example/aos/entrance-7/"
    private var ENTRANCE_SERVER_URL = "https://storage.kr.example/aos/entrance-7/"

    /**
     * Returns true only when the active network has Wi-Fi or cellular transport. No active
     * network, no capabilities, or any other transport gives false. OnSpotRequestTimerTask calls
     * it every 2 s during fine tracking.
     */
    private fun checkNetworkConnection(mApp: Application): Boolean {
        val cm = mApp.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.activeNetwork?.let { network -> // activeNetwork null이 아닐 때만 let 수행
            val networkCapabilities = cm.getNetworkCapabilities(network) ?: return false
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        } ?: return false
    }

    /**
     * True only for 0, 1 or 2.
     */
    private fun checkServiceMode(mode: Int): Boolean {
        return mode == PDR_SERVICE || mode == DR_SERVICE || mode == AUTO_SERVICE
    }

    /**
     * Accepts exactly the ten service codes in the companion object, compared as exact strings, so
     * a lower-case "flt" is rejected.
     */
    private fun checkServiceName(service: String): Boolean {
        return if (service == SECTOR_DETECTION || service == BUILDING_DETECTION) {
            true
        } else if (service == COARSE_LEVEL_DETECTION || service == FINE_LEVEL_DETECTION) {
            true
        } else if (service == COARSE_LOCATION_ESTIMATION || service == FINE_LOCATION_TRACKING) {
            true
        } else service == ON_SPOT_AUTHORIZATION || service == DATA_COLLECTION ||
                service == MOCK_REQUEST_SERVICE || service == FINE_LOCATION_TRACKING_SIMULATION
    }

    /**
     * Each genRetrofit method builds a new OkHttp client and Retrofit instance with a Gson
     * converter. Each reads its base URL field at call time, so a later setRegion takes effect
     * only on the next build.
     */
    private fun genRetrofitCal() {
        val client = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).build()

        retrofitCalculation = Retrofit.Builder().baseUrl(CALCULATION_SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create()).client(client).build()

    }

    private fun genRetrofitParam() {
        val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build()

        retrofitParam = Retrofit.Builder().baseUrl(PARAMETER_SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create()).client(client).build()
    }

    private fun genRetrofitRecord() {
        val client = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).build()

        retrofitRecord = Retrofit.Builder().baseUrl(RECORD_SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create()).client(client).build()
    }

    private fun genRetrofitUser() {
        val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build()

        retrofitUser = Retrofit.Builder().baseUrl(USER_SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create()).client(client).build()
    }

    /**
     * Requests RSS compensation entries for the sector and device, then sets the worker's
     * normalization scale from the entry whose os_version is closest to deviceOSVersion. Matching
     * uses the deviceOSVersion field, not the osVersion argument. An empty list falls back to
     * getRssCompensation2, which asks by sector and model only. A null body or a non-200 code
     * changes nothing.
     */
    internal fun getRssCompensation(sectorID: Int, deviceModel: String, osVersion:Int){
        val postRepository = retrofitParam.create(PostInput::class.java)
        postRepository.postRssCompensation(sectorID, deviceModel, osVersion).enqueue(object : Callback<GetRSSCompensationOutputList> {
            override fun onFailure(call: Call<GetRSSCompensationOutputList>, t: Throwable) {
                Log.e("retrofit", "Failed API call with call: $call + exception: $t")
            }

            override fun onResponse(call: Call<GetRSSCompensationOutputList>, response: Response<GetRSSCompensationOutputList>) {
                val result = response.body()
                val status_code = response.code()
                if (status_code == 200){
                    result?.let {
                        val rss_array = it.rss_compensations
                        if (rss_array.isNotEmpty()){
                            val mClosestRSSCompensation = findClosestStructure(rss_array, deviceOSVersion)
                            jupiterThread.normalizationParamValue.normalizationScale = mClosestRSSCompensation.normalization_scale

                            if (dataCollectFileRegion == "Canada_") {
                                jupiterThread.scaleEstFlag = false
                            }
                        } else {
                            getRssCompensation2(sectorID, deviceModel)
                        }
                    }
                } else{
                    Log.d("RSSResult", "Request Code Error")
                }
            }
        })
    }

    /**
     * Fetches the sector's trajectory parameters and stores the whole response body in
     * jupiterThread.trajectoryLength. Failures and non-200 codes are only logged.
     */
    internal fun getTrajectoryParameter(sectorID: Int) {
        val inputData = TrajectoryInput(sectorID)
        val postRepository = retrofitParam.create(PostInput::class.java)
        postRepository.postTrajectoryParameter(inputData)
                .enqueue(object : Callback<TrajectoryOutput> {
                    override fun onFailure(call: Call<TrajectoryOutput>, t: Throwable) {
                        Log.e("retrofit", "Failed API call with call: $call + exception: $t")
                    }

                    override fun onResponse(call: Call<TrajectoryOutput>, response: Response<TrajectoryOutput>) {
                        val status_code = response.code()
                        if (status_code == 200) {
                            response.body()?.let {
                                jupiterThread.trajectoryLength = it
                            }
                        } else {
                            Log.d("TrajectoryOutput", "Get Trajectory Code Error")
                        }
                    }
                })
    }

    /**
     * Times of the last RFD and UVD server traffic. ServerCommCheckTimerTask sets them when
     * jupiterThread raises the matching flag, and both start at 0.
     */
    var serverCommRFDimeMillis = 0L
    var serverCommUVDimeMillis = 0L
    /**
     * Builds one MobileResultData from a copy of the displayed output plus the worker's index,
     * normalization scale, device minimum and compensation, and buffers it when mobile debug is
     * on. The size is read before adding, so a batch is sent when the list held 19 entries before
     * this call. In that case the 20th record is added, all 20 are posted to the record server and
     * the list is replaced. Failed uploads are only logged, and their records are gone.
     */
    private fun postMobileDataToServer(fineLocationTrackingOutput: FineLocationTrackingOutput, userIDInput: String, sectorIdInput:Int) {
        val fineLocationTrackingOutputClone = fineLocationTrackingOutput.copy()

        val mobileResultData = MobileResultData()
        mobileResultData.run {
            user_id = userIDInput
            mobile_time = fineLocationTrackingOutputClone.mobile_time
            index = jupiterThread.curIndex
            velocity = fineLocationTrackingOutputClone.velocity
            sector_id = sectorIdInput
            building_name = fineLocationTrackingOutputClone.building_name
            level_name = fineLocationTrackingOutputClone.level_name
            x = fineLocationTrackingOutputClone.x
            y = fineLocationTrackingOutputClone.y
            scc = fineLocationTrackingOutputClone.scc
            phase = fineLocationTrackingOutputClone.phase
            absolute_heading = fineLocationTrackingOutputClone.absolute_heading
            normalization_scale = jupiterThread.normalizationParam.normalizationScale
            device_min_rss = jupiterThread.deviceMin
            sc_compensation = jupiterThread.sCCompensation
            ble_only_position = fineLocationTrackingOutputClone.ble_only_position
            calculated_time = fineLocationTrackingOutputClone.calculated_time
            is_indoor = fineLocationTrackingOutputClone.isIndoor
        }

        val mobileResultDataClone = mobileResultData.copy()
        val mobileDataSize = mobileResultDataList.size

        if (isMobileDebugSetting){
            mobileResultDataList.add(mobileResultDataClone)
        }

        if (mobileDataSize >= 19) {
            val postRepository = retrofitRecord.create(PostInput::class.java)
            postRepository.postMobileResultDataRecord(mobileResultDataList).enqueue(logFailureCallback())
            mobileResultDataList = arrayListOf<MobileResultData>()
        }
    }

    /**
     * Sets the package-level saveData flag, which gates the _result and _resultCondition file
     * writes in the tracking loop. Calling it with no argument turns saving off.
     */
    fun saveData(saveDataInput: Boolean = false){
        saveData = saveDataInput
    }

    /**
     * Reads whether debugging is on for the sector and stores it in isMobileDebugSetting. A null
     * body or a non-200 code leaves the previous value.
     */
    fun getMobileDebugSetting(sectorID:Int) {
        val inputData = MobileDebugInput(sectorID)

        val postRepository = retrofitParam.create(PostInput::class.java)
        postRepository.postMobileDebug(inputData)
                .enqueue(object : Callback<MobileDebugOutput> {
                    override fun onFailure(call: Call<MobileDebugOutput>, t: Throwable) {
                        Log.e("retrofit", "Failed API call with call: $call + exception: $t")
                    }

                    override fun onResponse(call: Call<MobileDebugOutput>, response: Response<MobileDebugOutput>) {
                        val result = response.body()
                        val status_code = response.code()
                        if (status_code == 200) {
                            result?.let {
                                isMobileDebugSetting = it.sector_debug
                            } ?: run {
                                Log.d("MobileDebugSetting Request", "response body is null")
                            }
                        } else{
                            Log.d("MobileDebugSetting Request", "response code : $status_code")
                        }
                    }
                })
    }

    /**
     * Posts the final RSS normalization scale for this sector, model and OS version.
     * stopJupiterService calls it when fine tracking shuts down, and failures are only logged.
     */
    private fun saveRssNormalizationScale(sectorId: Int, model: String, os: Int, rssNormalizationScale: Float) {
        val inputData = SaveRSSNormalizationScaleInput(sectorId, model, os, rssNormalizationScale)

        val postRepository = retrofitParam.create(PostInput::class.java)
        postRepository.saveRssNormalizationScaleResult(inputData)
                .enqueue(logFailureCallback())
    }

    /**
     * Loads sector layout for every service except DATA_COLLECTION, which reports success at once
     * without a request. On a 200 body it hands entrances, scales and standard RSS to
     * jupiterThread, groups levels by building and loads entrance data for B0 levels.
     * jupiterThread.setPathPointKey then delivers the final result to callback. A 200 response
     * with no body leaves callback uncalled.
     */
    private fun sendInfoRequest(sectorID: Int, service:String, callback: (Pair<Boolean, String>) -> Unit) {
        if (service == DATA_COLLECTION) {
            callback.invoke(Pair(true, "SendSectorInfo Success"))
        } else {
            val inputData = InfoInput(sectorID, "aos")

            val sectorInfoRequester = retrofitUser.create(PostInput::class.java)
            sectorInfoRequester.postInfoRequest(inputData)
                    .enqueue(object : Callback<InfoOutput> {
                        override fun onResponse(call: Call<InfoOutput>, response: Response<InfoOutput>) {
                            if (response.code() == 200) {
                                response.body()?.let {
                                    val buildingLevel = it.building_level
                                    val numEntrance = it.entrances.size
                                    val entranceWardList = mutableListOf<String>()
                                    val entranceScale = mutableListOf<Float>()
                                    val entranceIDRSSdata = mutableMapOf<Int, Map<String, Int>>()
                                    val standardRSS = it.standard_rss_list

                                    // Entrance lists keep response order. entranceWardList and
                                    // entranceScale are filled by position, while
                                    // entranceIDRSSdata is keyed by entrance_number, so a repeated
                                    // number keeps the last entry.
                                    it.entrances.forEach { entranceInfo ->
                                        val wardId = entranceInfo.outermost_ward_id
                                        val scale = entranceInfo.entrance_scale
                                        val entranceNum = entranceInfo.entrance_number
                                        val entranceRSS = entranceInfo.entrance_rss

                                        entranceWardList.add(wardId)
                                        entranceScale.add(scale)
                                        entranceIDRSSdata[entranceNum] = entranceRSS
                                    }
                                    jupiterThread.setEntranceWards(entranceWardList, numEntrance, entranceIDRSSdata)
                                    jupiterThread.entranceScales = entranceScale
                                    jupiterThread.standardRss = standardRSS
                                    // Clearing the key string here makes a second sector load
                                    // replace the key list rather than extend it.
                                    pathPointMapKeyString = ""

                                    // Each buildingLevel row is read as [building, level]. Rows
                                    // [A,1F], [A,1F_D], [A,B0] give sectorLevelArray A -> [1F,
                                    // 1F_D, B0] and pathPointMapKeyString "A_1F/A_B0/". Levels
                                    // ending in _D are grouped but get no path-point key.
                                    val sectorLevelArray = mutableMapOf<String, ArrayList<String>>()
                                    val indices = buildingLevel.indices
                                    for (i in indices) {
                                        val building = buildingLevel[i][0]
                                        val level = buildingLevel[i][1]
                                        if (!sectorLevelArray.containsKey(building)) {
                                            sectorLevelArray[building] = arrayListOf(level)
                                        } else {
                                            sectorLevelArray[building]?.add(level)
                                        }
                                        if (!level.endsWith("_D")) {
                                            pathPointMapKeyString += "$building" + "_" + "$level" + "/"

                                            // Only a level named B0 loads entrance data. With
                                            // three entrances the loop runs spotIndex 1 to 3 for
                                            // keys A_B0_1 to A_B0_3. It uses the cached copy when
                                            // loadEntranceFromCache returns a non-empty value and
                                            // otherwise requests the data from
                                            // ENTRANCE_SERVER_URL.
                                            if (level == "B0") {
                                                val spotIdx = entranceScale.size + 1
                                                for (spotIndex in 1 until spotIdx) {
                                                    val entranceKey = "${building}_${level}_$spotIndex"
                                                    var savedEntranceInfo = jupiterThread.loadEntranceFromCache(entranceKey)
                                                    if (savedEntranceInfo.isNotEmpty()) {
                                                        jupiterThread.setEntranceInfo(entranceKey, savedEntranceInfo)
                                                    } else {
                                                        jupiterThread.loadEntranceFromUrl(ENTRANCE_SERVER_URL, entranceKey, sectorID)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The final (success, message) pair comes from
                                    // setPathPointKey's callback, so startJupiterService goes on
                                    // only after path-point handling reports back.
                                    jupiterThread.setPathPointKey(pathPointMapKeyString, PP_SERVER_URL, sectorID) { pathPointResult ->
                                        callback.invoke(pathPointResult)
                                    }
                                    jupiterThread.sectorLevelArray = sectorLevelArray
                                }
                            } else {
                                callback.invoke(Pair(false, "SendSectorInfo Fail, Code : ${response.code()}"))
                            }
                        }

                        override fun onFailure(call: Call<InfoOutput>, t: Throwable) {
                            callback.invoke(Pair(false, "SendSectorInfo Request Fail"))
                        }
                    })
        }
    }

    /**
     * Rebuilds the user client and registers the id with the device model and OS version.
     * userInfoCallback reports every outcome to callback, including a network failure.
     */
    private fun sendUserInfo(usrID: String, callback: (Pair<Boolean, String>) -> Unit) {
        genRetrofitUser()
        val sendUserInformation = retrofitUser.create(PostInput::class.java)
        val userInfo = UserInfo(usrID, deviceModel, deviceOSVersion, "3.4.3")
        Log.d("UserInfo", userInfo.toString())
        sendUserInformation.postTJUser(userInfo).enqueue(userInfoCallback(callback))
    }


    // About Service
    private fun setJupiterService(app: Application, userIDInput: String, service: String): Pair<Boolean, String> {
        // Prepares one run: it records the id and device info, checks the network, builds three
        // Retrofit clients and a new JupiterThread wired to them, then claims one of the two
        // service flags. A failed network check returns before any client is built or the worker
        // is replaced. A call made while either flag is already set replaces jupiterThread and
        // then returns (false, "Please stop another Service").
        userID = userIDInput
        deviceModel = Build.MODEL
        try {
            // A release string such as "8.1.0" is not a whole number, so toInt throws and
            // deviceOSVersion keeps its previous value. A release of "13" parses to 13.
            deviceOSVersion = Build.VERSION.RELEASE.toInt()
        } catch (e: NumberFormatException) {
            Log.e("Not number", Build.VERSION.RELEASE)
        }

        mApp = app
        // Mode 0 is Context.MODE_PRIVATE. These preferences are handed to jupiterThread a few
        // lines below.
        mSharedPreference = mApp.getSharedPreferences("FLT Result", 0)        // make SharedPreference

        val networkConnected = checkNetworkConnection(mApp)
        if (!networkConnected) {
            return Pair(false, "Network Connection Fail")
        }

        genRetrofitCal()
        genRetrofitRecord()
        genRetrofitParam()

        jupiterThread = JupiterThread("jupiterthread", retrofitRecord, retrofitParam)
        jupiterThread.recordURL = RECORD_SERVER_URL
        jupiterThread.pathPixelURL = PP_SERVER_URL

        jupiterThread.run {
            sharedPreference          = this@JupiterService.mSharedPreference
            this.retrofitCalculation  = this@JupiterService.retrofitCalculation
            this.isNetworkConnected   = networkConnected
            this.mApp                 = this@JupiterService.mApp
        }

        val checkSetService: Pair<Boolean, String>
        // FLT, MRS and FLTS claim the fine-tracking flag and every other code claims the plain
        // service flag. setUserInfoFlag then lets the later start methods proceed.
        if (!startServiceFlag && !startFineLocationTrackingServiceFlag) {
            setUserInfoFlag = true

            when (service) {
                FINE_LOCATION_TRACKING, MOCK_REQUEST_SERVICE, FINE_LOCATION_TRACKING_SIMULATION -> {
                    startFineLocationTrackingServiceFlag = true
                }
                else -> {
                    startServiceFlag = true
                }
            }
            checkSetService = Pair(true, "")
        } else {
            checkSetService = Pair(false, "Please stop another Service")
        }
        return checkSetService
    }

    /**
     * Starts data collection for a plain service run. The worker runs with server communication
     * off and the sensors start. The DR and DataCollect tasks both fire every 25 ms with no
     * initial delay. DataCollectTimerTask reads jupiterBLEManager, so a successful
     * startJupiterService must come first. Nothing happens unless startServiceFlag is set.
     */
    internal fun startCollectData() {
        if (startServiceFlag) {
            with(jupiterThread) {
                setCommServerFlag(false)
                start()
            }

            jupiterSensorManager = JupiterSensorManager(mApp, jupiterThread)
            jupiterSensorManager.checkSensorAvailability()

            mTimer = Timer()

            mTimer.scheduleAtFixedRate(DRTimerTask(), 0, 25)
            mTimer.scheduleAtFixedRate(DataCollectTimerTask(), 0, 25)
        }
    }

    /**
     * Starts fine tracking after a successful startJupiterService with FLT, MRS or FLTS. It sets
     * RFD length 2 and the DR generator for the mode, sector and device, starts the worker and
     * sensors, and copies Bluetooth readiness to the worker. All five timer tasks wait 1 s; after
     * that DR runs every 25 ms, BLE and the server check every 500 ms, and on-spot and FLT
     * requests every 2 s.
     */
    internal fun startFineLocationTrackingService(runDRMode: Int, sectorID: Int) {
        if (setUserInfoFlag && startFineLocationTrackingServiceFlag) {
            with(jupiterThread) {
                setRFDLength(2)
                this.userID = this@JupiterService.userID

                setDRGenerator(runDRMode, sectorID, this@JupiterService.deviceModel, this@JupiterService.deviceOSVersion)
                start()
            }

            jupiterSensorManager = JupiterSensorManager(mApp, jupiterThread)
            jupiterSensorManager.checkSensorAvailability()

            bleStatusFlag = jupiterBLEManager.bluetoothIsEnable
            jupiterThread.bluetoothReady = bleStatusFlag

            mTimer = Timer()
            mFLTTimer = Timer()

            mTimer.scheduleAtFixedRate(DRTimerTask(), 1000, 25)
            mTimer.scheduleAtFixedRate(BLETimerTask(), 1000, 500)
            mTimer.scheduleAtFixedRate(ServerCommCheckTimerTask(), 1000, 500)
            mTimer.scheduleAtFixedRate(OnSpotRequestTimerTask(), 1000, 2000)
            mFLTTimer.scheduleAtFixedRate(FLTRequestTimerTask(), 1000, 2000)
        }
    }

    /**
     * Clears the start guard and both service flags so a failed or stopped start can be tried
     * again. setUserInfoFlag is left as it is.
     */
    internal fun startFlagInit() {
        isStartService = false
        startServiceFlag = false
        startFineLocationTrackingServiceFlag = false
    }

    /**
     * Plain service start: RFD length defaults to 6, the worker and sensors start, and only the
     * BLE task is scheduled, every 500 ms after a 1 s delay.
     */
    internal fun startService(rfdLength: Int = 6) {
        if (setUserInfoFlag && startServiceFlag) {
            with(jupiterThread) {
                setRFDLength(rfdLength)
                this.userID = this@JupiterService.userID

                start()
            }

            jupiterSensorManager = JupiterSensorManager(mApp, jupiterThread)
            jupiterSensorManager.checkSensorAvailability()

            bleStatusFlag = jupiterBLEManager.bluetoothIsEnable

            mTimer = Timer()
            mTimer.scheduleAtFixedRate(BLETimerTask(), 1000, 500)
        }
    }

    /**
     * Runs unless the service is FLTS and fltSimulationFlag is false. Each tick sends the current
     * RSSI set. When the worker has raised setNormalizationParamFlag, the task pushes the worker's
     * parameters to the BLE manager once and lowers the flag.
     */
    inner class BLETimerTask : TimerTask() {
        override fun run() {
            if ((mService == FINE_LOCATION_TRACKING_SIMULATION && fltSimulationFlag) ||
                (mService != FINE_LOCATION_TRACKING_SIMULATION)) {
                jupiterBLEManager.sendRSSISet()

                if (jupiterThread.setNormalizationParamFlag) {
                    jupiterBLEManager.setNormalizationParam(jupiterThread.normalizationParam)
                    jupiterThread.setNormalizationParamFlag = false
                }
            }
        }
    }

    /**
     * Uses the same simulation gate as BLETimerTask. Each tick posts message 0 to the worker's DR
     * handler, 40 times a second at the 25 ms period.
     */
    inner class DRTimerTask : TimerTask() {
        override fun run() {
            if ((mService == FINE_LOCATION_TRACKING_SIMULATION && fltSimulationFlag) ||
                (mService != FINE_LOCATION_TRACKING_SIMULATION)) {
                jupiterThread.drHandler.sendEmptyMessage(0)
                drTimerCheck = 1
            }
        }
    }

    /**
     * Runs every 2 s. It asks the worker for an on-spot request, updates the DR generator's
     * entrance-level state from the last displayed output, and tracks network status. A change
     * from connected to disconnected reports NETWORK_CONNECTION_FLAG once, because
     * isNetworkConnected stays false on later ticks until the network returns.
     */
    inner class OnSpotRequestTimerTask : TimerTask() {
        override fun run() {
            jupiterThread.onSpotRequestHandler.sendEmptyMessage(0)

            val findEntranceLevel = jupiterThread.checkInEntranceLevel(finalDisplayFLTOutput, jupiterThread.isStartSimulate)
            // unituvddiator 에도 entrance level status 가 필요
            jupiterThread.unitDRGenerator.setIsEntranceLevel(findEntranceLevel)

            val networkConnected = checkNetworkConnection(mApp)
            if (!networkConnected) {
                if (jupiterThread.isNetworkConnected) {
                    jupiterThread.jupiterStateReportValue = NETWORK_CONNECTION_FLAG
                }
                jupiterThread.isNetworkConnected = false
            } else {
                jupiterThread.isNetworkConnected = true
            }

            // The threshold is copied once per run. A setMinimumTimeForIndoorReport call after the
            // first tick has no effect until stopJupiterService clears timeInitSettingFlag.
            if (!timeInitSettingFlag) {
                jupiterThread.timeThresholdInit = timeInitThresholdSetting
                timeInitSettingFlag = true
            }
        }
    }

    /**
     * Runs every 500 ms. It records when the worker last signalled RFD and UVD server traffic,
     * lowering each flag it consumes. It sets activeService false when either signal is 10 or more
     * minutes old.
     */
    inner class ServerCommCheckTimerTask : TimerTask() {
        override fun run() {
            if (jupiterThread.serverCommRFDCheckFlag) {
                serverCommRFDimeMillis = System.currentTimeMillis()
                jupiterThread.serverCommRFDCheckFlag = false
            }

            if (jupiterThread.serverCommUVDCheckFlag) {
                serverCommUVDimeMillis = System.currentTimeMillis()
                jupiterThread.serverCommUVDCheckFlag = false
            }

            if (jupiterThread.serverCommRFDCheckFlag && jupiterThread.serverCommUVDCheckFlag) {
                jupiterThread.activeService = true
            } else {
                // Minutes since each last signal: a gap of 600000 ms gives 10.0 and marks the
                // service inactive, while 540000 ms gives 9.0 and keeps it active. Before the
                // first signal the stored time is 0, so the gap is the whole epoch time and the
                // service counts as inactive.
                val nowTime = System.currentTimeMillis()
                val rfdDiff = (nowTime - serverCommRFDimeMillis) / 60000.0f
                val uvdDiff = (nowTime - serverCommUVDimeMillis) / 60000.0f

                if (rfdDiff >= 10.0f) {
                    Log.d("Acme Log ServerComm", "Server Comm Disconnect(No RFD)")
                }

                if (uvdDiff >= 10.0f) {
                    Log.d("Acme Log ServerComm", "Server Comm Disconnect(No UVD)")
                }

                jupiterThread.activeService = !(rfdDiff >= 10.0f || uvdDiff >= 10.0f)
            }
        }
    }

    /**
     * Runs every 25 ms during data collection. It calls trimBleData, stores the latest non-empty
     * BLE map in currentRFD and saveBLEString, and builds one CSV row: time in ms, acc and gyro
     * values, three raw magnetometer values, roll, pitch, yaw, the game vector and pressure[0],
     * then the BLE key,value pairs. A map {w1=-70.0} adds ",w1,-70.0". The row is appended only
     * while isCollect is true, and the file is opened and closed on each write.
     */
    inner class DataCollectTimerTask : TimerTask() {
        override fun run() {
            val sensorData = jupiterThread.sensorData

            val pCurrentAtt = jupiterThread.unitDRGenerator.curAttitude
            jupiterBLEManager.trimBleData()

            if (jupiterBLEManager.bleRaw.isNotEmpty()) {
                currentRFD = jupiterBLEManager.bleRaw
                saveBLEString = currentRFD.entries.joinToString(",") { (k, v) -> "$k,$v" }

            } else {
                saveBLEString = ""
            }

            var writeData = System.currentTimeMillis().toString() + "," +
                    sensorData.acc.joinToString(",") + "," + sensorData.gyro.joinToString(",") + "," +
                    sensorData.magRaw[0].toString() + "," +
                    sensorData.magRaw[1].toString() + "," + sensorData.magRaw[2].toString() + "," +
                    pCurrentAtt.roll.toString() + "," +
                    pCurrentAtt.pitch.toString() + "," + pCurrentAtt.yaw.toString() + "," +
                    sensorData.gameVector.joinToString(",") + "," +
                    sensorData.pressure[0].toString()

            if (saveBLEString != "") {
                writeData += ",$saveBLEString"
            }

            if (isCollect) {
                mApp.openFileOutput(dataCollectFileName, Context.MODE_APPEND).bufferedWriter().use {
                    it.append("$writeData\n")
                }
            }
        }
    }

    /**
     * Runs every 2 s during fine tracking and skips the tick when the worker's curPhase equals
     * JUPITER_FLAG. FLT and FLTS post message 0 to the worker's request handler, MRS posts message
     * 1, and other codes post nothing.
     */
    inner class FLTRequestTimerTask : TimerTask() {
        override fun run() {
            if (jupiterThread.curPhase == JUPITER_FLAG) {
                return
            }

            when (mService) {
                FINE_LOCATION_TRACKING, FINE_LOCATION_TRACKING_SIMULATION -> {
                    jupiterThread.fltRequestHandler.sendEmptyMessage(0)
                }
                MOCK_REQUEST_SERVICE -> {
                    jupiterThread.fltRequestHandler.sendEmptyMessage(1)
                }
                else -> {
                    // DO NOTHING
                }
            }
        }
    }

    /**
     * TURNING_OFF stops scanning and reports BLE_OFF_FLAG to the worker, and ON restarts scanning.
     * OFF and TURNING_ON only update bleStatusFlag. A missing extra reads as -1 and matches no
     * branch.
     */
    inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)

            when (state) {
                BluetoothAdapter.STATE_OFF -> {
                    bleStatusFlag = false

                }
                BluetoothAdapter.STATE_TURNING_OFF -> {
                    bleStatusFlag = false
                    jupiterThread.bLEState = false
                    jupiterThread.jupiterStateReportValue = BLE_OFF_FLAG
                    jupiterBLEManager.stopCommand()
                }
                BluetoothAdapter.STATE_ON -> {
                    bleStatusFlag = true
                    jupiterThread.bLEState = true
                    jupiterBLEManager.startBleScan()
                }
                BluetoothAdapter.STATE_TURNING_ON ->  {
                    bleStatusFlag = true
                }
            }
        }
    }

    /**
     * Entry point. It checks name, mode and id, runs setJupiterService, then chains user
     * registration, sector info, BLE scan start and receiver registration, reporting through
     * callback. Every failure path calls startFlagInit so the call can be repeated. The four
     * fields below are assigned before the start guard, so a rejected second call still replaces
     * mService, mID, mSectorID and mMode.
     */
    fun startJupiterService(mApp: Application, id: String, sector_id:Int, service: String, mode: Int, callback: (Pair<Boolean, String>) -> Unit) {
        mID = id
        mService = service
        mSectorID = sector_id
        mMode = mode

        if (!isStartService) {
            isStartService = true

            if (!checkServiceName(mService)) {
                startFlagInit()
                callback.invoke(Pair(false, "Invalid Service Name // inputService : $mService"))
                return
            }

            if (!checkServiceMode(mode)) {
                startFlagInit()
                callback.invoke(Pair(false, "Invalid Service Mode // inputMode : $mode"))
                return
            }

            // An id containing a space, such as "user 1", is refused, as is an empty id.
            if (id == "" || id.contains(" ")) {
                startFlagInit()
                callback.invoke(Pair(false, "User ID cannot be empty or contain space // inputID : $id"))
                return
            }

            val checkSetService = setJupiterService(mApp, id, mService)
            Log.d("UserInfo", "(${System.currentTimeMillis()}) Global ID : $userID / Model : $deviceModel / Device OS : $deviceOSVersion / checkSetService : ${checkSetService.second}"
                    + "/ checkSetService : ${checkSetService.second}")

            if (!checkSetService.first) {
                startFlagInit()
                callback.invoke(Pair(false, "(${System.currentTimeMillis()}) Global ID : $userID / Model : $deviceModel / Device OS : $deviceOSVersion / checkSetService : ${checkSetService.second}"))
                return
            }
            if ((mode != PDR_SERVICE) && (mode != DR_SERVICE) && (mode != AUTO_SERVICE)) {
                startFlagInit()
                callback.invoke(Pair(false, "Mode Error, Current Mode : $mode, Use only PDR or DR or Auto"))
                return
            }

            // The requests run in sequence: the user must be registered before sector info is
            // requested. The BLE manager exists only after both succeed, so the start methods,
            // setRSSIBias and resetBLEManager all need this callback to have reported success
            // first.
            sendUserInfo(id) { userInfoResult ->
                if (userInfoResult.first) {
                    sendInfoRequest(mSectorID, mService) { result ->
                        val resultSector = result.first
                        val resultMessage = result.second

                        if (resultSector) {
                            // BLE scanning and the state receiver are prepared once the sector info is ready
                            jupiterBLEManager = JupiterBLEManager(mApp, jupiterThread)
                            jupiterBLEManager.startBleScan()
                            mApp.registerReceiver(mReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
                            callback.invoke(Pair(true, resultMessage))
                        } else {
                            startFlagInit()
                            callback.invoke(Pair(false, resultMessage))
                        }
                    }
                } else {
                    startFlagInit()
                    callback.invoke(Pair(userInfoResult.first, userInfoResult.second))
                }
            }
        } else {
            callback.invoke(Pair(false, "Already Start Service"))
        }
    }

    /**
     * Acts only when a start succeeded and a service flag is set. It stops sensors and BLE; for
     * fine tracking it also cancels the FLT timer and saves the last RSS scale locally and on the
     * server. It then ends the worker, cancels mTimer, resets flags, thresholds and outputs, and
     * unregisters the receiver. Clearing the service flags also ends the polling loops at their
     * next check.
     */
    fun stopJupiterService(callback: (Pair<Boolean, String>) -> Unit) {
        if (isStartService) {
            if (startServiceFlag || startFineLocationTrackingServiceFlag) {
                jupiterSensorManager.setStop()
                jupiterBLEManager.stopCommand()

                with(jupiterThread) {
                    fltSimulationFlag = this@JupiterService.fltSimulationFlag

                    if (startFineLocationTrackingServiceFlag) {
                        mFLTTimer.cancel()
                        val lastRssScale: Float = jupiterThread.normalizationParamValue.normalizationScale

                        jupiterThread.saveRssiScale(lastRssScale)
                        saveRssNormalizationScale(mSectorID, this@JupiterService.deviceModel, this@JupiterService.deviceOSVersion, lastRssScale)
                    }
                    // The new unstarted worker keeps jupiterThread initialized after stop, so the
                    // getters below still have an object to read. setJupiterService replaces it
                    // again on the next start.
                    quit()
                    jupiterThread = JupiterThread("jupiterthread", this@JupiterService.retrofitRecord, this@JupiterService.retrofitParam)
                }

                mTimer.cancel()

                startServiceFlag             = false
                startFineLocationTrackingServiceFlag = false
                startFineLocationTrackingUpdate      = false
                timeInitSettingFlag          = false

                timeForInitSetting      = 31.0f
                timeInitThresholdSetting = 30.0f

                finalDisplayFLTOutput   = FineLocationTrackingOutput()
                mMFineLocationTrackingOutput     = FineLocationTrackingOutput()
                mApp.unregisterReceiver(mReceiver)

                callback.invoke(Pair(true, "JupiterService Stop Success"))
            } else {
                callback.invoke(Pair(false, "JupiterService is not start"))
            }
            isStartService = false
        } else {
            // Without a started service this only clears startServiceFlag. That also ends any loop
            // polling that flag, such as the one started by getRecentLocationResult.
            startServiceFlag = false
            callback.invoke(Pair(false, "JupiterService Timer is not start"))
        }
    }

    // public function
    val initSearchArea: MutableList<Int>
        get() = jupiterThread.searchArea

    /**
     * These properties read straight from the current jupiterThread. After stopJupiterService they
     * return the values of the new, unstarted worker.
     */
    val bias: Int
        get() = jupiterThread.rssiBias

    val biasArray: MutableList<Int>
        get() = jupiterThread.rssiBiasArray

    val updateSearchArea: MutableList<Int>
        get() = jupiterThread.updateSearchArea

    val searchType: Int
        get() = jupiterThread.searchType

    /**
     * positionBuffer and pathTrajectorynBuffer both return the worker's own list object, so
     * callers see later changes and can alter it. minTrajectoryBuffer returns a copy instead.
     */
    val positionBuffer: ArrayList<Position>
        get() {
            return jupiterThread.propagationPositionBuffer
        }

    val pathTrajectorynBuffer: ArrayList<Position>
        get() {
            return jupiterThread.propagationPositionBuffer
        }

    val minTrajectoryBuffer: ArrayList<Position>
        get() {
            return ArrayList(jupiterThread.minTrajectoryBuffer)
        }

    /**
     * Reads the package-level baseFileName, which is also the prefix of the _result and
     * _resultCondition files.
     */
    val fileName: String
        get() = baseFileName

    private var simulationFileName = ""

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Polls the user server for the id's recent location every 2 s on a new thread and passes each
     * 200 body to result. It sets startServiceFlag itself, so the loop runs until that flag is
     * cleared, for example by stopJupiterService. When no worker exists yet, it builds the clients
     * and a worker without starting it. inputData is built once, so every request carries the time
     * of this call.
     */
    fun getRecentLocationResult(id: String, result: JupiterCallBackManager.JupiterResultCallBack){
        val curTime = System.currentTimeMillis()
        val inputData = CoarseLevelDetectionInput(id, curTime)

        genRetrofitUser()
        val sectorInfoRequester = retrofitUser.create(PostInput::class.java)

        startServiceFlag = true

        if(!this::jupiterThread.isInitialized){
            genRetrofitCal()
            genRetrofitRecord()
            genRetrofitParam()

            jupiterThread = JupiterThread("jupiterthread", retrofitRecord, retrofitParam)
            jupiterThread.recordURL = RECORD_SERVER_URL
            jupiterThread.pathPixelURL = PP_SERVER_URL

            with(jupiterThread){
                this.retrofitCalculation = this@JupiterService.retrofitCalculation
            }
        }


        thread(start = true){
            while (startServiceFlag){
                sectorInfoRequester.postRecentLocationDetection(inputData).enqueue(jupiterResultCallback(result))
                Thread.sleep(2000)
            }
        }
    }

    /**
     * Sends one request for the current service code through the calculation client and hands a
     * 200 body to result. SD, BD and CLD share the coarse level request. FLD and CLE share the
     * coarse location request, sent with headings 0, 90, 180 and 270 and the worker's
     * normalization scale and device minimum. OSA and FLT both post on-spot authorization, and MRS
     * sends a mock request. DC and FLTS send nothing, so result is never called for them.
     */
    fun getResult(result: JupiterCallBackManager.JupiterResultCallBack) {
        val postRepository = retrofitCalculation.create(PostInput::class.java)
        when (mService) {
            SECTOR_DETECTION -> {
                postRepository.postCoarseLevelDetection(CoarseLevelDetectionInput(mID, System.currentTimeMillis()))
                        .enqueue(jupiterResultCallback(result))
            }
            BUILDING_DETECTION -> {
                postRepository.postCoarseLevelDetection(CoarseLevelDetectionInput(mID, System.currentTimeMillis()))
                        .enqueue(jupiterResultCallback(result))
            }
            COARSE_LEVEL_DETECTION -> {
                postRepository.postCoarseLevelDetection(CoarseLevelDetectionInput(mID, System.currentTimeMillis()))
                        .enqueue(jupiterResultCallback(result))
            }
            FINE_LEVEL_DETECTION -> {
                postRepository.postCoarseLocationDetection(CoarseLocationEstInput(mID, System.currentTimeMillis(), mSectorID,
                        listOf(0, 90, 180, 270),
                        jupiterThread.normalizationParamValue.normalizationScale,
                        jupiterThread.normalizationParamValue.deviceMin))
                        .enqueue(jupiterResultCallback(result))
            }
            COARSE_LOCATION_ESTIMATION -> {
                postRepository.postCoarseLocationDetection(CoarseLocationEstInput(mID, System.currentTimeMillis(), mSectorID,
                        listOf(0, 90, 180, 270),
                        jupiterThread.normalizationParamValue.normalizationScale,
                        jupiterThread.normalizationParamValue.deviceMin))
                        .enqueue(jupiterResultCallback(result))
            }
            ON_SPOT_AUTHORIZATION -> {
                postRepository.postOnSpotAuthorization(NeptuneInput(mID, System.currentTimeMillis()))
                        .enqueue(jupiterResultCallback(result))
            }
            FINE_LOCATION_TRACKING -> {
                postRepository.postOnSpotAuthorization(NeptuneInput(mID, System.currentTimeMillis()))
                        .enqueue(jupiterResultCallback(result))
            }
            MOCK_REQUEST_SERVICE -> {
                postRepository.postMockResultRequest(MockRequestInput(mID, System.currentTimeMillis(), mSectorID))
                        .enqueue(jupiterResultCallback(result))
            }
        }
    }

    // Hands a successful response body to the caller's result callback
    private fun <T> jupiterResultCallback(result: JupiterCallBackManager.JupiterResultCallBack): Callback<T> {
        return object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.e("retrofit", "Failed API call with call: $call + exception: $t")
            }

            /**
             * Failures and non-200 codes are only logged, so result receives nothing. A 200
             * response with a null body is dropped as well.
             */
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.code() == 200) {
                    response.body()?.let {
                        result.onResponse(it)
                    }
                } else {
                    Log.d("JupiterResult", "response code : ${response.code()}")
                }
            }
        }
    }

    // Reports the user registration result as (success, message)
    private fun <T> userInfoCallback(callback: (Pair<Boolean, String>) -> Unit): Callback<T> {
        return object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.invoke(Pair(false, "SendUserInfo Request Fail"))
            }

            /**
             * Any 200 counts as success, and the body is not read.
             */
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.code() == 200) {
                    callback.invoke(Pair(true, "SendUserInfo Success"))
                } else {
                    callback.invoke(Pair(false, "SendUserInfo Fail, Code : ${response.code()}"))
                }
            }
        }
    }

    // Upload whose response is not needed; only failures are logged
    private fun <T> logFailureCallback(): Callback<T> {
        return object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.e("retrofit", "Failed API call with call: $call + exception: $t")
            }

            /**
             * A 200 is ignored; any other code is logged with its value.
             */
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.code() != 200) {
                    Log.d("retrofit", "response code : ${response.code()}")
                }
            }
        }
    }

    /**
     * Stops the current scan, builds a new BLE manager on the current worker and starts scanning.
     * A (false, message) result is only logged. The receiver and the timer tasks read the field,
     * so they use the new manager from then on.
     */
    fun resetBLEManager() {
        jupiterBLEManager.stopCommand()
        jupiterBLEManager = JupiterBLEManager(mApp, jupiterThread)
        val startBLEResult = jupiterBLEManager.startBleScan()
        if (!startBLEResult.first) {
            Log.d("(Jupiter)", startBLEResult.second)
        }
    }

    /**
     * Stores a name in simulationFileName. loadData takes its file name as an argument instead.
     */
    fun setLoadDataFileName(fileName: String) {
        simulationFileName = fileName
    }

    /**
     * Reads "<fileName>_sensor" and "<fileName>_ble" from app-private storage into lists with one
     * entry per line. Each file is read on its own, so the result is false if either read fails.
     * Lines from the other file, and lines read before an exception, are still returned.
     */
    fun loadData(app:Application, fileName: String): Triple<Boolean, MutableList<String>, MutableList<String>> {
        val sensorDataArray = mutableListOf<String>()
        val rfdDataArray = mutableListOf<String>()

        // Sensor Data Reader
        var isSensorDataSuccess = false
        try {
            val inputStream: FileInputStream = app.openFileInput("${fileName}_sensor")

            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var sensorString: String?
            while (true) {
                sensorString = bufferedReader.readLine()
                if (sensorString == null) break
                sensorDataArray.add(sensorString)
            }

            bufferedReader.close()
            inputStreamReader.close()
            inputStream.close()

            isSensorDataSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // RFD Data Reader
        var isRFDDataSuccess = false
        try {
            val inputStream: FileInputStream = app.openFileInput("${fileName}_ble")

            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var bleString: String?
            while (true) {
                bleString = bufferedReader.readLine()
                if (bleString == null) break
                rfdDataArray.add(bleString)
            }

            bufferedReader.close()
            inputStreamReader.close()
            inputStream.close()

            isRFDDataSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val isDataSuccess = (isSensorDataSuccess && isRFDDataSuccess)

        return Triple(isDataSuccess, sensorDataArray, rfdDataArray)
    }

    /**
     * Works like getRssCompensation but asks by sector and model only. An empty list changes
     * nothing here, and there is no further fallback.
     */
    fun getRssCompensation2(sectorID: Int, deviceModel: String){
        val postRepository = retrofitParam.create(PostInput::class.java)
        postRepository.postRssCompensation2(sectorID, deviceModel).enqueue(object : Callback<GetRSSCompensationOutputList> {
            override fun onFailure(call: Call<GetRSSCompensationOutputList>, t: Throwable) {
                Log.e("retrofit", "Failed API call with call: $call + exception: $t")
            }

            override fun onResponse(call: Call<GetRSSCompensationOutputList>, response: Response<GetRSSCompensationOutputList>) {
                val result = response.body()
                val status_code = response.code()
                if (status_code == 200){
                    result?.let {
                        val rss_array = it.rss_compensations
                        if (rss_array.isNotEmpty()){
                            val mClosestRSSCompensation = findClosestStructure(rss_array, deviceOSVersion)
                            jupiterThread.normalizationParamValue.normalizationScale = mClosestRSSCompensation.normalization_scale

                            if (dataCollectFileRegion == "Canada_") {
                                jupiterThread.scaleEstFlag = false
                            }
                        }
                    }
                } else{
                    Log.d("RSSResult", "Request Code Error")
                }
            }
        })
    }

    /**
     * An exact os_version match returns at once; otherwise the entry with the smallest absolute
     * difference wins. For version 13 and entries 11, 14 and 15, the differences are -2, 1 and 2,
     * so 14 is chosen. Because the test is strict, a tie keeps the earlier entry: with 12 and 14
     * both at distance 1, 12 wins if it comes first. An empty list throws
     * IllegalArgumentException, and both callers check isNotEmpty before calling.
     */
    fun findClosestStructure(arrayInput: List<GetRSSCompensationOutput>, currentOSVersion: Int): GetRSSCompensationOutput {
        val likeArray = ArrayList(arrayInput)  // Create a mutable copy of the immutable list

        var closestStructure: GetRSSCompensationOutput? = null
        var smallestDifference = Int.MAX_VALUE

        for (item in likeArray) {
            val version = item.os_version
            val difference = version - currentOSVersion

            when {
                difference == 0 -> return item

                abs(difference) < smallestDifference -> {
                    smallestDifference = abs(difference)
                    closestStructure = item
                }
            }
        }

        return closestStructure ?: throw IllegalArgumentException("Array must not be empty")
    }

    /**
     * Starts at most one polling thread. Every 200 ms while fine tracking runs, it turns the
     * worker's latest output into the displayed result: map matching with fallbacks, level,
     * velocity, mode and validity. It then calls the callback, offers the result to the debug
     * upload and writes optional file logs. The thread ends when stopJupiterService clears
     * startFineLocationTrackingServiceFlag.
     */
    fun requestFineLocationTrackingUpdate(FLTCallBack: JupiterCallBackManager.FineLocationTrackingCallBack) {
        if (!startFineLocationTrackingUpdate) {
            startFineLocationTrackingUpdate = true

            thread(start = true) {
                while (startFineLocationTrackingServiceFlag) {
                    // Two copies of the worker output: fltOutput keeps the raw values used as
                    // map-matching input, while mMFineLocationTrackingOutput is rewritten below.
                    val fltOutput = jupiterThread.returnFineLocationTrackingOutput.copy()
                    mMFineLocationTrackingOutput = jupiterThread.returnFineLocationTrackingOutput.copy()

                    // A pass where x or y is 0, or the building or level is empty, leaves the
                    // displayed output unchanged. The simulation override and the callback below
                    // can still run with the previous values.
                    if (mMFineLocationTrackingOutput.x != 0f && mMFineLocationTrackingOutput.y != 0f &&
                        mMFineLocationTrackingOutput.building_name != "" && mMFineLocationTrackingOutput.level_name != ""
                    ) {
                        val currentX = fltOutput.x
                        val currentY = fltOutput.y
                        val correctedHeading = compensateHeading(fltOutput.absolute_heading)

                        serverPositionX = fltOutput.x
                        serverPositionY = fltOutput.y
                        serverHeading = correctedHeading
                        // PDR mode is forced while the worker is in venus mode; otherwise the
                        // worker's runDRMode is used.
                        val runMode =
                            if (jupiterThread.isVenusMode) PDR_SERVICE else jupiterThread.runDRMode

                        val mapMatchingResult = jupiterThread.mapMatching(
                            jupiterThread.currentBuilding, jupiterThread.currentLevel,
                            currentX, currentY, correctedHeading, runMode, 0f, 0f,false
                        )
                        jupiterThread.finalMMResult = mapMatchingResult

                        // Fallback order: first the map-matched point and heading. Next, if the
                        // Kalman filter is active and a previous non-zero point exists, the
                        // previous output. Next, a PDR-mode match that replaces the position only,
                        // and last the raw position. In the last two cases the heading stays as
                        // copied from the worker.
                        if (mapMatchingResult.success) {
                            mMFineLocationTrackingOutput.x = mapMatchingResult.x
                            mMFineLocationTrackingOutput.y = mapMatchingResult.y
                            mMFineLocationTrackingOutput.absolute_heading = mapMatchingResult.heading
                        } else if (jupiterThread.isActiveKalmanFilter && preMapMatchingResult.x != 0f && preMapMatchingResult.y != 0f) {
                            mMFineLocationTrackingOutput.x = preMapMatchingResult.x
                            mMFineLocationTrackingOutput.y = preMapMatchingResult.y
                            mMFineLocationTrackingOutput.absolute_heading = preMapMatchingResult.heading
                        } else {
                            val pathMatchingResult = jupiterThread.mapMatching(
                                jupiterThread.currentBuilding, jupiterThread.currentLevel, currentX, currentY,
                                correctedHeading, PDR_SERVICE, 0f, 0f,false
                            )

                            if (pathMatchingResult.success) {
                                mMFineLocationTrackingOutput.x = pathMatchingResult.x
                                mMFineLocationTrackingOutput.y = pathMatchingResult.y
                            } else {
                                mMFineLocationTrackingOutput.x = currentX
                                mMFineLocationTrackingOutput.y = currentY
                            }
                        }

                        preMapMatchingResult.x = mMFineLocationTrackingOutput.x
                        preMapMatchingResult.y = mMFineLocationTrackingOutput.y
                        preMapMatchingResult.heading = mMFineLocationTrackingOutput.absolute_heading

                        // The level name becomes removeLevelDirectionString of the worker's
                        // current level, unless x or y is 0 or that level is "0F".
                        if (mMFineLocationTrackingOutput.x != 0f && mMFineLocationTrackingOutput.y != 0f && jupiterThread.currentLevel != "0F") {
                            mMFineLocationTrackingOutput.level_name = removeLevelDirectionString(jupiterThread.currentLevel)

                        }

                        // Velocity is rounded to two decimals: 1.236 becomes 123.6, rounds to 124
                        // and divides back to 1.24.
                        mMFineLocationTrackingOutput.velocity = round(jupiterThread.unitDRGenerator.velocity * 100) / 100
                        mMFineLocationTrackingOutput.mobile_time = System.currentTimeMillis()
                        mMFineLocationTrackingOutput.isIndoor = jupiterThread.getIsIndoor()

                        // In venus mode the output reports heading 0 and marks the position as
                        // BLE-only.
                        if (jupiterThread.isVenusMode) {
                            mMFineLocationTrackingOutput.absolute_heading = 0f
                        }

                        mMFineLocationTrackingOutput.ble_only_position = jupiterThread.isVenusMode

                        if (jupiterThread.runDRMode == 0) mMFineLocationTrackingOutput.mode = "pdr"
                        else mMFineLocationTrackingOutput.mode = "dr"

                        // The worker receives a result only when its position is non-zero.
                        // finalDisplayFLTOutput is refreshed on every pass that got past the
                        // filter above.
                        if (mMFineLocationTrackingOutput.x != 0f && mMFineLocationTrackingOutput.y != 0f) {
                            val finalOutputRd = mMFineLocationTrackingOutput.copy()
                            jupiterThread.finalLocationTracking = finalOutputRd
                        }
                        finalDisplayFLTOutput = mMFineLocationTrackingOutput.copy()
                    }

                    // While the worker simulates and has a non-default simulation result, that
                    // result overrides level, position and heading, with phase set to 3. The same
                    // object is stored as the worker's final tracking value.
                    if (jupiterThread.isStartSimulate && (jupiterThread.simulatorReturnFineLocationTrackingOutput != SimulationResult())) {
                        with(finalDisplayFLTOutput) {
                            level_name = jupiterThread.simulatorReturnFineLocationTrackingOutput.level
                            x = jupiterThread.simulatorReturnFineLocationTrackingOutput.x
                            y = jupiterThread.simulatorReturnFineLocationTrackingOutput.y
                            absolute_heading = jupiterThread.simulatorReturnFineLocationTrackingOutput.heading
                            phase = 3
                        }
                        jupiterThread.finalLocationTracking = finalDisplayFLTOutput
                    }

                    // Only a non-zero displayed position is handled here. It gets a validity check
                    // from the worker's report flag and time, goes to FLTCallBack and is offered
                    // to the debug upload. With saveData on, it is also appended to
                    // "<baseFileName>_result" together with DR and Kalman debug fields.
                    if (finalDisplayFLTOutput.x != 0f && finalDisplayFLTOutput.y != 0f) {
                        val validity = jupiterThread.checkSolutionValidity(
                            jupiterThread.reportFlag,
                            jupiterThread.reportTime,
                            mMFineLocationTrackingOutput.isIndoor
                        )
                        finalDisplayFLTOutput.isValid     = validity.first
                        finalDisplayFLTOutput.validFlag = validity.second

                        FLTCallBack.onResponse(finalDisplayFLTOutput)

                        postMobileDataToServer(finalDisplayFLTOutput, userID, jupiterThread.jupiterSectorID)
                        val saveDataString = finalDisplayFLTOutput.toSaveString()
                        val debugString = "${jupiterThread.drHandlerCheck},${drTimerCheck},${jupiterThread.sensorData.magRaw.joinToString(",")}"

                        if(saveData){
                            mApp.openFileOutput("${baseFileName}_result", Context.MODE_APPEND).bufferedWriter().use {
                                it.append(saveDataString+","+debugString+","+
                                        jupiterThread.isActiveKalmanFilter+","+
                                        jupiterThread.jupiterKalmanFilter.timeUpdateFlag+","+
                                        jupiterThread.jupiterKalmanFilter.measurementUpdateFlag+","+
                                        jupiterThread.unitDRGenerator.curAttitude+"\n")
                            }
                        }
                    }

                    // The condition log is written on every pass while saveData is on, whether or
                    // not this pass produced a result.
                    if (saveData){
                        mApp.openFileOutput("${baseFileName}_resultCondition", Context.MODE_APPEND).bufferedWriter().use {
                            it.append(
                                    "${System.currentTimeMillis()},"+
                                            "${jupiterThread.isStartSimulate},"+
                                            "${mMFineLocationTrackingOutput.x},"+
                                            "${mMFineLocationTrackingOutput.y},"+
                                            "${mMFineLocationTrackingOutput.building_name},"+
                                            "${mMFineLocationTrackingOutput.level_name},"+
                                            "${jupiterThread.simulatorReturnFineLocationTrackingOutput.x},"+
                                            "${jupiterThread.simulatorReturnFineLocationTrackingOutput.y}\n")
                        }
                    }

                    // Clearing drTimerCheck here lets the next debug row show whether DRTimerTask
                    // ran in between. rfdResponseStatus is also reset on every pass.
                    drTimerCheck = 0
                    jupiterThread.rfdResponseStatus = 0

                    Thread.sleep(200L)
                }
            }
        } else {
            if (startFineLocationTrackingUpdate && startFineLocationTrackingServiceFlag) {
                Log.e("requestFineLocationTrackingUpdate", "Update is working")
            } else if (!startFineLocationTrackingServiceFlag){
                Log.e("requestFineLocationTrackingUpdate", "please start FineLocationTrackingService")
            }
        }
    }

    /**
     * Every 50 ms while startServiceFlag holds, hands the worker's unit DR info and the BLE row
     * from DataCollectTimerTask to the callback.
     */
    fun returnDataCollectData(returnDataCollectDataCallBack: JupiterCallBackManager.ReturnDataCollectDataCallBack) {
        thread(true) {
            while (startServiceFlag) {
                returnDataCollectDataCallBack.onResponse(Pair(jupiterThread.returnUnitDRInfo, saveBLEString))
                Thread.sleep(50L)
            }
        }
    }

    /**
     * Every 200 ms during fine tracking, sends an output whose only set field is the worker's
     * current index.
     */
    fun requestCurrentIndex(FLTCallBack: JupiterCallBackManager.FineLocationTrackingCallBack) {
        thread(true) {
            while (startFineLocationTrackingServiceFlag) {
                val output: FineLocationTrackingOutput = FineLocationTrackingOutput().apply {
                    index = jupiterThread.curIndex
                }
                FLTCallBack.onResponse(output)
                Thread.sleep(200L)
            }
        }
    }

    /**
     * Every 200 ms, map-matches the worker's server output using the worker's run mode and reports
     * it. Matched values are written into the returnServerOutput object itself, not into a copy.
     */
    fun requestServerMMFineLocationTrackingUpdate(FLTCallBack: JupiterCallBackManager.FineLocationTrackingCallBack) {
        thread(start = true) {
            while (startFineLocationTrackingServiceFlag) {
                val serverMMOutput = jupiterThread.returnServerOutput
                val correctedHeading = compensateHeading(serverMMOutput.absolute_heading)
                val mapMatchingOutput = jupiterThread.mapMatching(
                    jupiterThread.currentBuilding, jupiterThread.currentLevel,
                    serverMMOutput.x, serverMMOutput.y, correctedHeading,
                    jupiterThread.runDRMode, 0f, 0f,false
                )

                if (mapMatchingOutput.success) {
                    serverMMOutput.x = mapMatchingOutput.x
                    serverMMOutput.y = mapMatchingOutput.y
                    serverMMOutput.absolute_heading = mapMatchingOutput.heading
                }
                FLTCallBack.onResponse(serverMMOutput)
                Thread.sleep(200L)
            }
        }
    }

    /**
     * Every 200 ms, reports only the position and heading of the worker's time-update output; all
     * other fields keep their defaults.
     */
    fun requestTUMMFineLocationTrackingUpdate(FLTCallBack: JupiterCallBackManager.FineLocationTrackingCallBack) {
        thread(start = true) {
            while (startFineLocationTrackingServiceFlag) {
                val output: FineLocationTrackingOutput = FineLocationTrackingOutput().apply {
                    x = jupiterThread.returnTimeUpdateOutput.x
                    y = jupiterThread.returnTimeUpdateOutput.y
                    absolute_heading = jupiterThread.returnTimeUpdateOutput.absolute_heading
                }
                FLTCallBack.onResponse(output)
                Thread.sleep(200L)
            }
        }
    }

    /**
     * Both listener methods pass the callback to the current worker. A listener added before
     * stopJupiterService therefore stays with the old worker.
     */
    fun removeOnVariableChangedListener(callback: IndoorStateChangeListener) {
        jupiterThread.removeOnVariableChangedListener(callback)
    }

    fun indoorStateChangeListener(callback: IndoorStateChangeListener) {
        jupiterThread.addOnVariableChangedListener(callback)
    }

    /**
     * Polls the worker's shake flag every 250 ms while startServiceFlag holds.
     */
    fun shakeMotionDetection(shakeMotionCallBack: JupiterCallBackManager.ShakeMotionDetectionCallBack) {
        thread(start = true) {
            while (startServiceFlag) {
                shakeMotionCallBack.onResponse(jupiterThread.shakeMotionDetectFlag)
                Thread.sleep(250L)
            }
        }
    }

    /**
     * Switches isCollect, which DataCollectTimerTask checks before each write; everything else
     * here only logs.
     */
    fun isCollect(isCollectInput: Boolean) {
        if (isCollectInput) {
            if (isCollect) {
                Log.d("Data Collect", "Data Collecting!")
            }
            if (!isCollect) {
                isCollect = true
                Log.d("Data Collect", "Data Collect Start!")
            }
        } else {
            if (isCollect) {
                Log.d("Data Collect", "Data Collect Stop!")
                isCollect = false
            }
            if (!isCollect) {
                Log.d("Data Collect", "Data Collect not Start!")
            }
        }
    }

    /**
     * Sets URLs for "Korea" or "Canada"; any other region keeps the current ones. It then copies
     * numbered set `server` into the active calculation, path-point, record and entrance URLs.
     * Servers 3 and 5 exist only for Korea; elsewhere they log an error and leave those URLs
     * alone, as does any number outside 0 to 7. The region branch sets RECORD_SERVER_URL directly,
     * so it keeps that value when no server case applies. Clients read these URLs when built, so
     * call this before startJupiterService.
     */
    fun setRegion(region: String, server: Int = 1) {
        if (region == "Korea") {
            dataCollectFileRegion = "Korea_"
            USER_SERVER_URL = "https://user.kr.example/"
            RECORD_SERVER_URL = "https://record.kr.example/"
            PARAMETER_SERVER_URL = "https://param.kr.example/"

            CALCULATION_SERVER_URL_1        = "https://aos.kr.example/"
            CALCULATION_SERVER_URL_2        = "https://aos-2.kr.example/"
            CALCULATION_SERVER_URL_3        = "https://aos-3.kr.example/"
            CALCULATION_SERVER_URL_4        = "https://aos-4.kr.example/"
            CALCULATION_SERVER_URL_5        = "https://aos-5.kr.example/"
            CALCULATION_SERVER_URL_6        = "https://aos-6.kr.example/"
            CALCULATION_SERVER_URL_7        = "https://aos-7.kr.example/"

            CALCULATION_TEST_SERVER_URL = "https://aos-t.kr.example/"
            PP_TEST_SERVER_URL = "https://storage.kr.example/aos/pp-test/"

            PP_SERVER_1_URL = "https://storage.kr.example/aos/pp/"
            PP_SERVER_2_URL = "https://storage.kr.example/aos/pp-2/"
            PP_SERVER_3_URL = "https://storage.kr.example/aos/pp-3/"
            PP_SERVER_4_URL = "https://storage.kr.example/aos/pp-4/"
            PP_SERVER_5_URL = "https://storage.kr.example/aos/pp-5/"
            PP_SERVER_6_URL = "https://storage.kr.example/aos/pp-6/"
            PP_SERVER_7_URL = "https://storage.kr.example/aos/pp-7/"

            RECORD_TEST_SERVER_URL = "https://record-t.kr.example/"
            RECORD_SERVER_1_URL = "https://record.kr.example/"
            RECORD_SERVER_2_URL = "https://record-2.kr.example/"
            RECORD_SERVER_3_URL = "https://record-3.kr.example/"
            RECORD_SERVER_4_URL = "https://record-4.kr.example/"
            RECORD_SERVER_5_URL = "https://record-5.kr.example/"
            RECORD_SERVER_6_URL = "https://record-6.kr.example/"
            RECORD_SERVER_7_URL = "https://record-7.kr.example/"

            ENTRANCE_TEST_SERVER_URL = "https://storage.kr.example/aos/entrance-test/"
            ENTRANCE_SERVER_1_URL = "https://storage.kr.example/aos/entrance/"
            ENTRANCE_SERVER_2_URL = "https://storage.kr.example/aos/entrance-2/"
            ENTRANCE_SERVER_3_URL = "https://storage.kr.example/aos/entrance-3/"
            ENTRANCE_SERVER_4_URL = "https://storage.kr.example/aos/entrance-4/"
            ENTRANCE_SERVER_5_URL = "https://storage.kr.example/aos/entrance-5/"
            ENTRANCE_SERVER_6_URL = "https://storage.kr.example/aos/entrance-6/"
            ENTRANCE_SERVER_7_URL = "https://storage.kr.example/aos/entrance-7/"
        } else if (region == "Canada") {
            dataCollectFileRegion = "Canada_"
            USER_SERVER_URL = "https://user.ca.example/"
            RECORD_SERVER_URL = "https://record.ca.example/"
            PARAMETER_SERVER_URL = "https://param.ca.example/"

            CALCULATION_SERVER_URL_1        = "https://aos.ca.example/"
            CALCULATION_SERVER_URL_2        = "https://aos-2.ca.example/"
            CALCULATION_SERVER_URL_4        = "https://aos-4.ca.example/"
            CALCULATION_SERVER_URL_6        = "https://aos-6.ca.example/"
            CALCULATION_SERVER_URL_7        = "https://aos-7.ca.example/"

            CALCULATION_TEST_SERVER_URL = "https://aos-t.ca.example/"
            PP_TEST_SERVER_URL = "https://storage.ca.example/aos/pp-test/"

            PP_SERVER_1_URL = "https://storage.ca.example/aos/pp/"
            PP_SERVER_2_URL = "https://storage.ca.example/aos/pp-2/"
            PP_SERVER_4_URL = "https://storage.ca.example/aos/pp-4/"
            PP_SERVER_6_URL = "https://storage.ca.example/aos/pp-6/"
            PP_SERVER_7_URL = "https://storage.ca.example/aos/pp-7/"

            RECORD_TEST_SERVER_URL = "https://record-t.ca.example/"
            RECORD_SERVER_1_URL = "https://record.ca.example/"
            RECORD_SERVER_2_URL = "https://record-2.ca.example/"
            RECORD_SERVER_4_URL = "https://record-4.ca.example/"
            RECORD_SERVER_6_URL = "https://record-6.ca.example/"
            RECORD_SERVER_7_URL = "https://record-7.ca.example/"
        }

        // Server 0 picks the test set. For example, setRegion("Korea", 2) ends with every active
        // URL taken from the _2 set.
        when (server) {
            0 -> {
                CALCULATION_SERVER_URL = CALCULATION_TEST_SERVER_URL
                PP_SERVER_URL = PP_TEST_SERVER_URL
                RECORD_SERVER_URL = RECORD_TEST_SERVER_URL
                ENTRANCE_SERVER_URL = ENTRANCE_TEST_SERVER_URL
            }
            1 -> {
                CALCULATION_SERVER_URL = CALCULATION_SERVER_URL_1
                PP_SERVER_URL = PP_SERVER_1_URL
                RECORD_SERVER_URL = RECORD_SERVER_1_URL
                ENTRANCE_SERVER_URL = ENTRANCE_SERVER_1_URL
            }
            2 -> {
                CALCULATION_SERVER_URL = CALCULATION_SERVER_URL_2
                PP_SERVER_URL = PP_SERVER_2_URL
                RECORD_SERVER_URL = RECORD_SERVER_2_URL
                ENTRANCE_SERVER_URL = ENTRANCE_SERVER_2_URL
            }
            3 -> {
                if (region == "Korea") {
                    CALCULATION_SERVER_URL = CALCULATION_SERVER_URL_3
                    PP_SERVER_URL = PP_SERVER_3_URL
                    RECORD_SERVER_URL = RECORD_SERVER_3_URL
                    ENTRANCE_SERVER_URL = ENTRANCE_SERVER_3_URL
                } else {
                    Log.e("URLCheck", "Canada Server is not open")
                }
            }
            4 -> {
                CALCULATION_SERVER_URL = CALCULATION_SERVER_URL_4
                PP_SERVER_URL = PP_SERVER_4_URL
                RECORD_SERVER_URL = RECORD_SERVER_4_URL
                ENTRANCE_SERVER_URL = ENTRANCE_SERVER_4_URL
            }
            5 -> {
                if (region == "Korea") {
                    CALCULATION_SERVER_URL = CALCULATION_SERVER_URL_5
                    PP_SERVER_URL = PP_SERVER_5_URL
                    RECORD_SERVER_URL = RECORD_SERVER_5_URL
                    ENTRANCE_SERVER_URL = ENTRANCE_SERVER_5_URL
                } else {
                    Log.e("URLCheck", "Canada Server is not open")
                }
            }
            6 -> {
                CALCULATION_SERVER_URL = CALCULATION_SERVER_URL_6
                PP_SERVER_URL = PP_SERVER_6_URL
                RECORD_SERVER_URL = RECORD_SERVER_6_URL
                ENTRANCE_SERVER_URL = ENTRANCE_SERVER_6_URL
            }
            7 -> {
                CALCULATION_SERVER_URL = CALCULATION_SERVER_URL_7
                PP_SERVER_URL = PP_SERVER_7_URL
                RECORD_SERVER_URL = RECORD_SERVER_7_URL
                ENTRANCE_SERVER_URL = ENTRANCE_SERVER_7_URL
            }
        }
        Log.d("URLCheck", "USER_SERVER_URL : $USER_SERVER_URL")
        Log.d("URLCheck", "RECORD_SERVER_URL : $RECORD_SERVER_URL")
        Log.d("URLCheck", "CALCULATION_SERVER_URL : $CALCULATION_SERVER_URL")
        Log.d("URLCheck", "PP_SERVER_URL : $PP_SERVER_URL")
        Log.d("URLCheck", "PARAMETER_SERVER_URL : $PARAMETER_SERVER_URL")
        Log.d("URLCheck", "ENTRANCE_SERVER_URL : $ENTRANCE_SERVER_URL")
    }

    /**
     * Both RSSI setters forward to the BLE manager, which exists only after startJupiterService
     * has succeeded. Calling them earlier throws UninitializedPropertyAccessException.
     */
    fun setRSSIBias(bias: Int) {
        jupiterBLEManager.setRSSIBias(bias)
    }

    fun setRSSIScaleFactor(scaleFactor: Float) {
        jupiterBLEManager.setScaleFactor(scaleFactor)
    }

    /**
     * Acts only during fine tracking with an initialized BLE manager. Entering background stops
     * scanning and reports BACKGROUND_MODE when bluetoothIsEnable is true. Leaving it starts
     * scanning and reports FOREGROUND_MODE when bluetoothIsEnable is false. In any other state
     * nothing changes.
     */
    fun setBackgroundMode(mode: Boolean) {
        if (startFineLocationTrackingServiceFlag) {
            if (this::jupiterBLEManager.isInitialized) {
                if (mode) {
                    if (jupiterBLEManager.bluetoothIsEnable) {
                        jupiterBLEManager.stopCommand()

                        with(jupiterThread) {
                            backgroundMode = true
                            jupiterStateReportValue = BACKGROUND_MODE
                        }
                    }
                } else {
                    if (!jupiterBLEManager.bluetoothIsEnable) {
                        jupiterBLEManager.startBleScan()

                        with(jupiterThread) {
                            backgroundMode = false
                            jupiterStateReportValue = FOREGROUND_MODE
                        }
                    }
                }
            } else {
                Log.d("AcmeSetBackgroundMode", "jupiterBLEManager is not initialized")
            }
        } else {
            Log.d("AcmeSetBackgroundMode", "Service is not start yet")
        }
    }

    /**
     * A value of 20 sets the threshold to 20 and timeForInitSetting to 21. Only the threshold
     * reaches the worker, on the first on-spot tick of a run.
     */
    fun setMinimumTimeForIndoorReport(value: Float) {
        timeForInitSetting = (1+value)
        timeInitThresholdSetting = value
    }

    /**
     * Forwards setDetermineSpot(true) to the current worker.
     */
    fun setPhase2() {
        jupiterThread.setDetermineSpot(true)
    }

}
