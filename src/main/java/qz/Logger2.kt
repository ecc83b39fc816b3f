/*
 * Keeps a single process-wide logger that prints diagnostic lines and, during a logging session,
 * writes location, sensor, radio and indoor-positioning samples into separate files in the app's
 * files directory, then queues those files for upload. startLogging opens only the files the
 * upload policy lists, each named transId-startTime-TAG, and every JSON file begins with "[\n" and
 * then gets one JSON object plus ",\n" per sample. stopLogging either closes a file with "]" and
 * hands it to the upload subject, or closes and deletes it. The save methods write only while both
 * the sandbox flag and loggingActive are true, and only to streams that were opened.
 * bindKMLocationGatewayMgr has to run before startLogging, because the ids in the file names come
 * from the bound session and the upload subject gets its subscriber there.
 */
package qz

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.hardware.Sensor
import android.location.GnssStatus
import android.os.Build
import android.util.Log
import api.gateway.AuthSession
import app.config2.LteInfo
import io.reactivex.BackpressureStrategy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import dalrator.core.IndoorLocation as KMLocation
import org.json.JSONArray
import org.json.JSONObject
import app.location6.SensorSample
import task.LogUploadEvent
import seldenia.android.jupiter_android_v2.data.FineLocationTrackingOutput
import app.geo3.LogUploader
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("CheckResult")
object Logger2{
    //-------------------------------------------
    // Log Tag
    //-------------------------------------------
    val TAG = ""
    /**
     * Each tag is both the file-name suffix and the type key that saveKMLoc compares against to
     * choose a stream.
     */
    val LOG_FILE_TAG = "LOG"
    val META_FILE_TAG = "META"
    val GPS_FILE_TAG = "GPS"
    val FLP_FILE_TAG = ""
    val ACC_FILE_TAG = ""
    val GYRO_FILE_TAG = ""
    val PRESSURE_FILE_TAG = "PRESSURE"
    val LTE_FILE_TAG = "LTE"
    val POSITION_FILE_TAG = "POSITION"
    val INDOOR_LOC_FILE_TAG = "INDOOR_LOC"
    val INDOOR_RAW_FILE_TAG = "INDOOR_RAW"
    val GNSS_FILE_TAG = ""
    val ALGORITHM_FILE_TAG = "ALGORITHM"
    val BLE_FILE_TAG = ""

    //-------------------------------------------
    // Bound gateway manager and log uploader
    //-------------------------------------------
    private var gatewayManager: AuthSession? = null
    /**
     * Created in bindKMLocationGatewayMgr; stays null until then, so the queued upload closures
     * call nothing before a session is bound.
     */
    internal var logUploader: LogUploader? = null

    //-------------------------------------------
    // Flags of Logging
    //-------------------------------------------
    private var sandBoxFlag = false
    /**
     * Controls logcat output only; the console file is governed by sandBoxFlag and loggingActive.
     */
    private var consoleLogFlag = false
    /**
     * When true, every console line is also printed to standard output, whether or not the sandbox
     * flag is set.
     */
    private var systemPrintFlag = false
    /**
     * Session state: set at the start of startLogging and cleared in stopLogging; every save
     * method returns at once while it is false.
     */
    private var loggingActive = false

    /**
     * Set once per session and reused as the "reqId" value in records and as the middle part of
     * each file name, so all files of one session share it.
     */
    private var startTimeMillis: Long = 0L

    /**
     * Each stream stays null unless startLogging opened its file; writers use ?. so samples for an
     * unopened type are dropped without error.
     */
    private var logTextStream: FileOutputStream? = null
    private var metaFileStream: FileOutputStream? = null
    private var gpsFileStream: FileOutputStream? = null
    private var flpFileStream: FileOutputStream? = null
    private var accelFileStream: FileOutputStream? = null
    private var gyroFileStream: FileOutputStream? = null
    private var pressureFileStream: FileOutputStream? = null
    private var lteFileStream: FileOutputStream? = null
    private var positionFileStream: FileOutputStream? = null
    private var indoorRawFileStream: FileOutputStream? = null
    private var indoorLocFileStream: FileOutputStream? = null
    private var gnssFileStream: FileOutputStream? = null
    private var algorithmFileStream: FileOutputStream? = null
    private var bleFileStream: FileOutputStream? = null

    /**
     * Filled from the bound session in startLogging and kept after stopLogging, so the next
     * queueRemainingFiles call still sees the previous session's id.
     */
    private var transId = ""
    private var driveId = ""
    /**
     * Files found from earlier sessions wait here until disposeFlag is true; the concurrent queue
     * allows adds and polls from different threads.
     */
    private val pendingUploads = ConcurrentLinkedQueue<LogUploader.LogData>()

    /**
     * Opens the JSON array at the head of each JSON file; jsonArrayEnd is written only by upload,
     * when the file is closed for sending.
     */
    private val lineSeparatorPrefix = "[\n"
    private val jsonArrayEnd = "]"

    //Sequential order for Log FIle Upload
    private val logUploadSubject = PublishSubject.create<() -> Unit>()
    /**
     * BUFFER keeps every queued upload closure instead of dropping any when the consumer is slower
     * than the producers.
     */
    private val logUploadFlowable = logUploadSubject
        .toFlowable(BackpressureStrategy.BUFFER)
    /**
     * While false, leftover files only accumulate in pendingUploads; setting it true releases them
     * to the upload subject.
     */
    private val disposeFlag = AtomicBoolean(false)

    // Debug print requests
    val printDebug = PublishSubject.create<Pair<String, String>>()
    /**
     * Messages pushed into printDebug from any thread reach printDebug(tag, msg) through this
     * flowable; with no observeOn the work runs on the thread that called onNext.
     */
    private val printDebugFlowable = printDebug
        .toFlowable(BackpressureStrategy.BUFFER)
        .doOnError {
            printError("", "printDebug error :${it.message}")
        }

    // Location save requests
    val saveKMLoc = PublishSubject.create<Pair<KMLocation, String>>()
    /**
     * The subject path calls saveKMLoc with indoorDataValidity left at null, so "validity" is
     * never written for records sent this way.
     */
    private val saveKMLocFlowable = saveKMLoc
        .toFlowable(BackpressureStrategy.BUFFER)
        .doOnError {
            printError("", "saveKMLoc error :${it.message}")
        }

    /**
     * Subscriptions are made once, when the object is first used, so messages emitted before that
     * first use are not received.
     */
    init {
        printDebugFlowable.subscribe {
            printDebug(it.first, it.second)
        }
        saveKMLocFlowable.subscribe {
            saveKMLoc(it.first, it.second)
        }
    }

    /**
     * All five print methods build the same "stamp tag, msg" line and send it to logcat under TAG
     * rather than the passed tag, then on to appendConsoleLine.
     */
    fun printDebug(tag : String = TAG, msg : String){
        val fullMsg = "${currentHourStamp()} $tag, $msg"
        if (consoleLogFlag) Log.d(TAG, fullMsg)
        appendConsoleLine(fullMsg)
    }

    fun printError(tag : String = TAG, msg: String) {
        val fullMsg = "${currentHourStamp()} $tag, $msg"

        if (consoleLogFlag) Log.e(TAG, fullMsg)
        appendConsoleLine(fullMsg)
    }

    fun printInfo(tag : String = TAG, msg : String){
        val fullMsg = "${currentHourStamp()} $tag, $msg"

        if (consoleLogFlag) Log.i(TAG, fullMsg)
        appendConsoleLine(fullMsg)
    }

    fun printVerbose(tag : String = TAG, msg: String) {
        val fullMsg = "${currentHourStamp()} $tag, $msg"

        if (consoleLogFlag) Log.v(TAG, fullMsg)
        appendConsoleLine(fullMsg)
    }

    fun printWarn(tag: String = TAG, msg: String) {
        val fullMsg = "${currentHourStamp()} $tag, $msg"

        if (consoleLogFlag) Log.w(TAG, fullMsg)
        appendConsoleLine(fullMsg)
    }

    /**
     * Each call adds one more subscriber on its own new thread, and observeOn hands the closures
     * to it one at a time, so uploads run strictly in submission order; closures sent before the
     * first call are lost because a PublishSubject does not replay.
     */
    fun bindKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession){
        gatewayManager = kmLocationGatewayManager
        logUploader = LogUploader(kmLocationGatewayManager)

        logUploadFlowable.observeOn(Schedulers.newThread()).subscribe {
            it.invoke()
        }
    }

    /**
     * Delegates to the uploader; does nothing if no session has been bound yet.
     */
    fun disposeIncomplteRequest(){
        logUploader?.disposeRequest()
    }

    /**
     * Builds one JSON record from a location and appends it to the file chosen by type. Base
     * fields are always written; speed and speed accuracy are multiplied by 3.6 (metres per second
     * to kilometres per hour, e.g. 10.0 becomes 36.0). POSITION adds validity, filter and
     * background state, and an "indoor" provider adds the indoor details. A type that matches none
     * of the routed tags, or whose stream is closed, builds the record and then discards it.
     */
    fun saveKMLoc(data : KMLocation, type: String, indoorDataValidity: Boolean? = null){
        if (!sandBoxFlag || !loggingActive) return
        val iObject = JSONObject()
        iObject.put("reqId" , startTimeMillis.toString())
        iObject.put("msTime", data.measurementUpdateSystemTime)
        iObject.put("gpsTime", data.latestMeasuredTime)
        iObject.put("nsTimestamp", System.nanoTime())
        iObject.put("latitude", data.latitude)
        iObject.put("longitude", data.longitude)
        iObject.put("accuracy", data.accuracy)
        iObject.put("provider", data.provider)
        iObject.put("speed", (data.speed * 3.6))
        iObject.put("altitude", data.altitude)
        iObject.put("bearing", data.bearing)
        iObject.put("speedAccuracy", (data.speedAccuracyMetersPerSecond * 3.6))
        iObject.put("verticalAccuracy", data.verticalAccuracyMeters)
        iObject.put("bearingAccuracy", data.bearingAccuracyDegrees)

        // Algorithm records are the only ones besides POSITION that carry the car-connection
        // state, read from LocationSdk at write time.
        if (type == ALGORITHM_FILE_TAG){
            iObject.put("isCarConnected", LocationSdk.isCarConnected)
        }

        if (type == POSITION_FILE_TAG){
            iObject.put("isValid", data.isValid)
            iObject.put("filter", data.filter.name)
            iObject.put("estimatedTimeLag", data.estimatedTimeLag)
            iObject.put("time", data.time)
            iObject.put("openSkyAccuracy", data.openSkyAccuracy)
            iObject.put("isBackground", LocationSdk.isBackground)
            iObject.put("isCarConnected", LocationSdk.isCarConnected)

            // inOutStatus can still be written as null when the indoor info exists but its status
            // does not.
            if (data.indoorLocInfo != null){
                iObject.put("inOutStatus", data.indoorLocInfo?.inOutStatus?.status)
                iObject.put("parkingZone", data.indoorLocInfo?.parkingZone)
            }
        }

        // Indoor fields depend on the provider string, not on type, so an indoor fix logged as
        // POSITION gets both the POSITION and the indoor fields.
        if (data.provider == "indoor"){
            if (data.indoorLocInfo != null){
                iObject.put("floorDisplayName", data.indoorLocInfo?.floorDisplayName)
                iObject.put("", data.indoorLocInfo?.parkingLotId)
                iObject.put("sourceCode", data.indoorLocInfo?.sourceCode)
                iObject.put("indoorValidity", data.indoorLocInfo?.indoorValidity)
                iObject.put("indoorValidityFlag", data.indoorLocInfo?.indoorValidityFlag)
            }

            // The validity flag is added only to INDOOR_LOC records, and only when the caller
            // passed a non-null value.
            if (type == INDOOR_LOC_FILE_TAG){ if(indoorDataValidity !=null) iObject.put("validity", indoorDataValidity) }
            if (type == ALGORITHM_FILE_TAG){
                if (data.indoorLocInfo != null){
                    iObject.put("", data.indoorLocInfo?.scc)
                    iObject.put("", data.indoorLocInfo?.scr)
                    iObject.put("", data.indoorLocInfo?.x)
                    iObject.put("", data.indoorLocInfo?.y)
                    iObject.put("absoluteHeading", data.indoorLocInfo?.absoluteHeading)
                    iObject.put("velocity", data.indoorLocInfo?.velocity)
                    iObject.put("phase", data.indoorLocInfo?.phase)
                    iObject.put("calculatedTime", data.indoorLocInfo?.calculatedTime)
                    iObject.put("mode", data.indoorLocInfo?.mode)
                    iObject.put("isIndoor", data.indoorLocInfo?.indoor)
                }
            }
        }

        // Every record ends with ",\n", matching the "[\n" header, so records can be appended
        // without rewriting the file.
        val fullMsg = iObject.toString() + ",\n"
        if (type == GPS_FILE_TAG) gpsFileStream?.write(fullMsg.toByteArray())
        else if (type == FLP_FILE_TAG) flpFileStream?.write(fullMsg.toByteArray())
        else if (type == INDOOR_LOC_FILE_TAG) indoorLocFileStream?.write(fullMsg.toByteArray())
        else if (type == POSITION_FILE_TAG) positionFileStream?.write(fullMsg.toByteArray())
        else if (type == ALGORITHM_FILE_TAG) algorithmFileStream?.write(fullMsg.toByteArray())
    }

    /**
     * Writes one record per BLE scan batch: the batch time, the session id and an array holding
     * one entry per scan result with its own scan time.
     */
    @SuppressLint("MissingPermission")
    fun saveLogBle(msTime: Long, bleList: List<Pair<Long, ScanResult>>) {
        if (!sandBoxFlag || !loggingActive) return
        val iObject = JSONObject()
        iObject.put("msTime", msTime)
        iObject.put("reqId" , startTimeMillis.toString())

        val snrArray = JSONArray()
        for (i in bleList.indices) {
            val eachObj = JSONObject()
            eachObj.put("scanTime", bleList[i].first)
            eachObj.put("rssi", bleList[i].second.rssi)
            eachObj.put("address", bleList[i].second.device.address)
            // Reading the device name can throw, e.g. a SecurityException when the Bluetooth
            // connect permission is missing; an empty name is written then, so one result cannot
            // abort the whole batch.
            try{
                eachObj.put("name", bleList[i].second.device.name)
            }catch (e: Exception) {
                eachObj.put("name", "")
            }
            eachObj.put("txPower" , bleList[i].second.txPower)
            snrArray.put(eachObj)
        }
        iObject.put("", snrArray)

        val fullMsg = iObject.toString() + ",\n"
        bleFileStream?.write(fullMsg.toByteArray())
    }

    /**
     * On devices below Android R the object stays empty and "{},\n" is still written; the baseband
     * C/N0 getter requires that API level.
     */
    fun saveLogGnssStatus(msTime: Long, status: GnssStatus) {
        if (!sandBoxFlag || !loggingActive) return
        val iObject = JSONObject()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            iObject.put("msTime", msTime)

            iObject.put("satelliteCount", status.satelliteCount)
            val satellites = JSONArray()
            // Satellites are read by index, so a status with satelliteCount 3 yields three
            // entries, for indices 0, 1 and 2.
            for (i in 0 until status.satelliteCount) {
                val eachSat = JSONObject()
                eachSat.put("azimuthDegrees", status.getAzimuthDegrees(i))
                eachSat.put("", status.getBasebandCn0DbHz(i))
                eachSat.put("svid", status.getSvid(i))
                eachSat.put("", status.getCn0DbHz(i))
                eachSat.put("carrierFrequencyHz", status.getCarrierFrequencyHz(i))
                eachSat.put("constellationType", status.getConstellationType(i))
                eachSat.put("elevationDegrees", status.getElevationDegrees(i))
                eachSat.put("usedInFix", status.usedInFix(i))

                satellites.put(eachSat)
            }
            iObject.put("satelliteInfos", satellites)
        }

        val fullMsg = iObject.toString() + ",\n"
        gnssFileStream?.write(fullMsg.toByteArray())
    }

    /**
     * Writes one raw indoor-positioning output per call, along with the caller's validity and
     * status values; unlike saveKMLoc, "validity" is put even when it is null.
     */
    fun saveLogIndoorRaw(indoorRawData: FineLocationTrackingOutput, msTime: Long, indoorDataValidity: Boolean? = null, tjIndoorStatus: Int) {
        if (!sandBoxFlag || !loggingActive) return
        val iObject = JSONObject()
        iObject.put("reqId" , startTimeMillis.toString())
        iObject.put("msTime", msTime)
        iObject.put("mobileTime", indoorRawData.mobile_time)
        iObject.put("buildingName", indoorRawData.building_name)
        iObject.put("levelName", indoorRawData.level_name)
        iObject.put("", indoorRawData.scc)
        iObject.put("", indoorRawData.scr)
        iObject.put("", indoorRawData.x)
        iObject.put("", indoorRawData.y)
        iObject.put("absoluteHeading", indoorRawData.absolute_heading)
        iObject.put("velocity", indoorRawData.velocity)
        iObject.put("phase", indoorRawData.phase)
        iObject.put("calculatedTime", indoorRawData.calculated_time)
        iObject.put("mode", indoorRawData.mode)
        iObject.put("isIndoor", indoorRawData.isIndoor)
        iObject.put("isValid", indoorRawData.isValid)
        iObject.put("validFlag", indoorRawData.validFlag)
        iObject.put("validity", indoorDataValidity)
        iObject.put("tjIndoorStatus", tjIndoorStatus)

        val fullMsg = iObject.toString() + ",\n"
        indoorRawFileStream?.write(fullMsg.toByteArray())
    }

    /**
     * Writes one JSON array per call, with one object per cell, each repeating the shared
     * timestamp and operator; null ltes gives "[],\n". No reqId is included.
     */
    fun saveLogLte(lteInfo: LteInfo) {
        if (!sandBoxFlag || !loggingActive) return
        val ltes = JSONArray()
        if (lteInfo.ltes != null) {
            lteInfo.ltes!!.forEach {
                val iObject = JSONObject()
                iObject.put("timestamp", lteInfo.timestamp)
                iObject.put("", it.ci)
                iObject.put("networkOperator", lteInfo.networkOperator)
                iObject.put("", it.pci)
                iObject.put("", it.rsrp)
                iObject.put("", it.earfcn)

                ltes.put(iObject)
            }
        }

        val fullMsg = ltes.toString() + ",\n"
        lteFileStream?.write(fullMsg.toByteArray())
    }

    fun saveLogSensor(sensorData: SensorSample) {
        if (!sandBoxFlag || !loggingActive) return
        val iObject = JSONObject()
        // Only accelerometer, gyroscope and pressure samples are written, each to its own file;
        // any other sensor type builds nothing and writes nothing.
        when (sensorData.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                iObject.put("reqId" , startTimeMillis.toString())
                iObject.put("msTime", sensorData.msTime)
                iObject.put("nsTimestamp", sensorData.nanoTime)
                iObject.put("", sensorData.accel.x)
                iObject.put("", sensorData.accel.y)
                iObject.put("", sensorData.accel.z)
                val fullMsg = iObject.toString() + ",\n"
                accelFileStream?.write(fullMsg.toByteArray())
            }
            Sensor.TYPE_GYROSCOPE -> {
                iObject.put("reqId" , startTimeMillis.toString())
                iObject.put("msTime", sensorData.msTime)
                iObject.put("nsTimestamp", sensorData.nanoTime)
                iObject.put("", sensorData.gyro.x)
                iObject.put("", sensorData.gyro.y)
                iObject.put("", sensorData.gyro.z)
                val fullMsg = iObject.toString() + ",\n"
                gyroFileStream?.write(fullMsg.toByteArray())
            }
            Sensor.TYPE_PRESSURE -> {
                iObject.put("reqId" , startTimeMillis.toString())
                iObject.put("msTime", sensorData.msTime)
                iObject.put("nsTimestamp", sensorData.nanoTime)
                iObject.put("pressure", sensorData.pressure)
                val fullMsg = iObject.toString() + ",\n"
                pressureFileStream?.write(fullMsg.toByteArray())
            }
        }
    }

    fun setConsoleLog(consoleFlag : Boolean) {
        consoleLogFlag = consoleFlag
    }

    /**
     * The snapshot of the queue size is taken once, so entries added while the loop runs stay
     * queued; each polled entry is wrapped in a LogUploadEvent and runs in the same serialized
     * order as other uploads.
     */
    internal fun setDisposeFlag(flag : Boolean){
        disposeFlag.set(flag)
        if(disposeFlag.get()){
            for(idx in 0 until pendingUploads.size){
                pendingUploads.poll()?.let {
                    logUploadSubject.onNext(LogUploadEvent(it))
                }
            }
        }
    }

    /**
     * Master switch for all file output: with it false, no save method writes and console lines
     * skip the file.
     */
    fun setSandBoxFlag(sandBoxFlag : Boolean) {
        this.sandBoxFlag = sandBoxFlag
    }

    fun setSystemPrint(flag: Boolean) {
        systemPrintFlag = flag
    }

    /**
     * Starts a session only when the upload policy is enabled, and returns at once if a session is
     * already running.
     */
    @SuppressLint("HardwareIds", "CheckResult")
    fun startLogging() {
        if (loggingActive) return
        if (LocationSdk.config.functionEnable.logUploadPolicy.enalbe) {
            try {
                // loggingActive is set first, so a second call during setup returns early, and the
                // printInfo at the end already reaches the console file.
                loggingActive = true
                // Must be set before the files are opened, because every file name and reqId
                // includes it.
                startTimeMillis = System.currentTimeMillis()

                // Runs before transId is refreshed, so it compares leftover files against the
                // previous session's id (empty on the first session).
                queueRemainingFiles()

                // Needs a bound session; without one the !! throws and the catch below only logs
                // the exception.
                transId = gatewayManager?.getTransId()!!
                driveId = gatewayManager?.getDriveId()!!

                // A file is opened only if its key appears in the policy's file list; a null list
                // opens nothing, and the matching save calls then drop their samples.
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("console") == true) openLogFile(LOG_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("meta") == true) openLogFile(META_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("gps") == true) openLogFile(GPS_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("") == true) openLogFile(FLP_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("") == true) openLogFile(ACC_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("") == true) openLogFile(GYRO_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("pressure") == true) openLogFile(PRESSURE_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("position") == true) openLogFile(POSITION_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("lte") == true) openLogFile(LTE_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("indoorLoc") == true) openLogFile(INDOOR_LOC_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("indoorRaw") == true) openLogFile(INDOOR_RAW_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("") == true) openLogFile(GNSS_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("algorithm") == true) openLogFile(ALGORITHM_FILE_TAG)
                if (LocationSdk.config.functionEnable.logUploadPolicy.files?.contains("") == true) openLogFile(BLE_FILE_TAG)

                // Written after the files are opened, so when "console" is in the policy this line
                // is the first entry in the new console log.
                printInfo("", "startTrip, transId:${transId}, userId:${gatewayManager?.getUserId()}, driveId:${gatewayManager?.getDriveId()} sandboxFlag:${sandBoxFlag}")
            } catch (e: Exception) {
                e.printStackTrace()
                printError(msg = "$e")
            }
        }
    }

    /**
     * Ends the session; the stop message is printed before loggingActive is cleared so it still
     * lands in the console file.
     */
    fun stopLogging() {
        if (!loggingActive) return
        printInfo("", "stopTrip, transId:${transId}")
        loggingActive = false
        if (gatewayManager != null) {
            // The policy is read again here, so a file whose key was removed mid-session is
            // deleted rather than uploaded. Any exception inside this block stops the remaining
            // steps and is discarded.
            runCatching {
                val policyFile = LocationSdk.config.functionEnable.logUploadPolicy.files
                val policyEnable = LocationSdk.config.functionEnable.logUploadPolicy.enalbe
                // Each branch follows the same pattern: upload (which appends "]" and closes) or
                // close and delete, then null the stream so later saves for that type write
                // nothing.
                if (metaFileStream != null) {
                    if (policyFile?.contains("meta") == true && policyEnable) {
                        upload(metaFileStream, "$transId-$startTimeMillis-$META_FILE_TAG.json", transId)
                    }else{
                        metaFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$META_FILE_TAG.json").delete()
                    }
                    metaFileStream = null
                }
                if (gpsFileStream != null) {
                    if (policyFile?.contains("gps") == true && policyEnable) {
                        upload(gpsFileStream, "$transId-$startTimeMillis-$GPS_FILE_TAG.json", transId)
                    }else{
                        gpsFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$GPS_FILE_TAG.json").delete()
                    }
                    gpsFileStream = null
                }
                if (flpFileStream != null) {
                    if (policyFile?.contains("") == true && policyEnable) {
                        upload(flpFileStream, "$transId-$startTimeMillis-$FLP_FILE_TAG.json", transId)
                    }else{
                        flpFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$FLP_FILE_TAG.json").delete()
                    }
                    flpFileStream = null
                }
                if (accelFileStream != null) {
                    if (policyFile?.contains("") == true && policyEnable) {
                        upload(accelFileStream, "$transId-$startTimeMillis-$ACC_FILE_TAG.json", transId)
                    }else{
                        accelFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$ACC_FILE_TAG.json").delete()
                    }
                    accelFileStream = null
                }
                if (gyroFileStream != null) {
                    if (policyFile?.contains("") == true && policyEnable) {
                        upload(gyroFileStream, "$transId-$startTimeMillis-$GYRO_FILE_TAG.json", transId)
                    }else{
                        gyroFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$GYRO_FILE_TAG.json").delete()
                    }
                   gyroFileStream = null
                }
                if (pressureFileStream != null) {
                    if (policyFile?.contains("pressure") == true && policyEnable) {
                        upload(pressureFileStream, "$transId-$startTimeMillis-$PRESSURE_FILE_TAG.json", transId)
                    }else{
                        pressureFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$PRESSURE_FILE_TAG.json").delete()
                    }
                    pressureFileStream = null
                }
                if (lteFileStream != null) {
                    if (policyFile?.contains("lte") == true && policyEnable) {
                        upload(lteFileStream, "$transId-$startTimeMillis-$LTE_FILE_TAG.json", transId)
                    }else{
                        lteFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$LTE_FILE_TAG.json").delete()
                    }
                    lteFileStream = null
                }
                if (positionFileStream != null) {
                    if (policyFile?.contains("position") == true && policyEnable) {
                        upload(positionFileStream, "$transId-$startTimeMillis-$POSITION_FILE_TAG.json", transId)
                    }else{
                        positionFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$POSITION_FILE_TAG.json").delete()
                    }
                    positionFileStream = null
                }
                if (indoorRawFileStream != null) {
                    if (policyFile?.contains("indoorRaw") == true && policyEnable) {
                        upload(indoorRawFileStream, "$transId-$startTimeMillis-$INDOOR_RAW_FILE_TAG.json", transId)
                    }else{
                        indoorRawFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$INDOOR_RAW_FILE_TAG.json").delete()
                    }
                    indoorRawFileStream = null
                }
                if (indoorLocFileStream != null) {
                    if (policyFile?.contains("indoorLoc") == true && policyEnable) {
                        upload(indoorLocFileStream, "$transId-$startTimeMillis-$INDOOR_LOC_FILE_TAG.json", transId)
                    }else{
                        indoorLocFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$INDOOR_LOC_FILE_TAG.json").delete()
                    }
                    indoorLocFileStream = null
                }
                if (gnssFileStream != null) {
                    if (policyFile?.contains("") == true && policyEnable) {
                        upload(gnssFileStream, "$transId-$startTimeMillis-$GNSS_FILE_TAG.json", transId)
                    }else{
                        gnssFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$GNSS_FILE_TAG.json").delete()
                    }
                    gnssFileStream = null
                }
                if (algorithmFileStream != null) {
                    if (policyFile?.contains("algorithm") == true && policyEnable) {
                        upload(algorithmFileStream, "$transId-$startTimeMillis-$ALGORITHM_FILE_TAG.json", transId)
                    }else{
                        algorithmFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$ALGORITHM_FILE_TAG.json").delete()
                    }
                    algorithmFileStream = null
                }
                if (bleFileStream != null) {
                    if (policyFile?.contains("") == true && policyEnable) {
                        upload(bleFileStream, "$transId-$startTimeMillis-$BLE_FILE_TAG.json", transId)
                    }else{
                        bleFileStream?.close()
                        File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$BLE_FILE_TAG.json").delete()
                    }
                    bleFileStream = null
                }

                // The console log is plain text, so it is closed without "]" and its closure is
                // queued directly instead of going through upload.
                logTextStream?.let {
                    it.close()
                    val logFile = File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$LOG_FILE_TAG.txt")
                    if (policyFile?.contains("console") == true && policyEnable) {
                        val data = LogUploader.LogData(transId, logFile)
                        logUploadSubject.onNext { logUploader?.logUploadRequest(data) }
                    }else{
                        logFile.delete()
                    }
                    logTextStream = null
                }
            }
        }
    }

    /**
     * Closes a JSON file with "]" and queues a closure that sends it; a file with two samples ends
     * up as "[\n{...},\n{...},\n]". The file is found again by name in filesDir, so fileName must
     * match the one openLogFile used. logUploader is read when the closure runs, not when it is
     * queued.
     */
    fun upload(stream: FileOutputStream?, fileName: String, transId: String) {
        stream?.write(jsonArrayEnd.toByteArray())
        stream?.close()

        val file = File(LocationSdk.applicationContext.filesDir, fileName)
        val data = LogUploader.LogData(transId, file)
        logUploadSubject.onNext { logUploader?.logUploadRequest(data) }
    }

    /**
     * File output needs the sandbox flag, an active session and an open console stream; standard
     * output only needs systemPrintFlag.
     */
    private fun appendConsoleLine(s: String){
        if (systemPrintFlag) println("$TAG: $s")
        if (!sandBoxFlag) return
        if (logTextStream != null && loggingActive) {
            logTextStream?.write((s+"\n").toByteArray())
        }
    }

    /**
     * FileOutputStream(File) truncates any existing file with the same name. Each JSON file gets
     * the "[\n" header, and the meta file also gets its single device record right away.
     */
    private fun openLogFile(type: String){
        when(type) {
            LOG_FILE_TAG -> {
                val stringTag = currentHourStamp()
                val logFile =File(LocationSdk.applicationContext.filesDir,"$transId-$startTimeMillis-$LOG_FILE_TAG.txt")
                logTextStream = FileOutputStream(logFile)
            }
            META_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$META_FILE_TAG.json")
                metaFileStream = FileOutputStream(logFile)
                metaFileStream!!.write(lineSeparatorPrefix.toByteArray())

                val iObject =JSONObject()
                val deviceInfo = LocationSdk.DEVICE_INFO
                // driveId must already be set, because startLogging fills it before opening files
                // and it goes into "msg".
                iObject.put("reqId" , startTimeMillis.toString())
                iObject.put("appId", deviceInfo.appId)
                iObject.put("osVersion", deviceInfo.osVersion)
                iObject.put("device", deviceInfo.model)
                iObject.put("", deviceInfo.osType)
                iObject.put("msg", "driveId: $driveId")
                iObject.put("mockCode", 0)
                iObject.put("sdkVersion", "1.3.80")
                val fullMsg = iObject.toString() + ",\n"
                metaFileStream?.write(fullMsg.toByteArray())
            }
            GPS_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$GPS_FILE_TAG.json")
                gpsFileStream = FileOutputStream(logFile)
                gpsFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            FLP_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$FLP_FILE_TAG.json")
                flpFileStream = FileOutputStream(logFile)
                flpFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            ACC_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$ACC_FILE_TAG.json")
                accelFileStream = FileOutputStream(logFile)
                accelFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            GYRO_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$GYRO_FILE_TAG.json")
                gyroFileStream = FileOutputStream(logFile)
                gyroFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            PRESSURE_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$PRESSURE_FILE_TAG.json")
                pressureFileStream = FileOutputStream(logFile)
                pressureFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            LTE_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$LTE_FILE_TAG.json")
                lteFileStream = FileOutputStream(logFile)
                lteFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            POSITION_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$POSITION_FILE_TAG.json")
                positionFileStream = FileOutputStream(logFile)
                positionFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            INDOOR_LOC_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$INDOOR_LOC_FILE_TAG.json")
                indoorLocFileStream = FileOutputStream(logFile)
                indoorLocFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            INDOOR_RAW_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$INDOOR_RAW_FILE_TAG.json")
                indoorRawFileStream = FileOutputStream(logFile)
                indoorRawFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            GNSS_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$GNSS_FILE_TAG.json")
                gnssFileStream = FileOutputStream(logFile)
                gnssFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            ALGORITHM_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$ALGORITHM_FILE_TAG.json")
                algorithmFileStream = FileOutputStream(logFile)
                algorithmFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
            BLE_FILE_TAG -> {
                val logFile = File(LocationSdk.applicationContext.filesDir, "$transId-$startTimeMillis-$BLE_FILE_TAG.json")
                bleFileStream = FileOutputStream(logFile)
                bleFileStream!!.write(lineSeparatorPrefix.toByteArray())
            }
        }
    }

    /**
     * Scans the files directory for log files left by earlier sessions and queues each whose id
     * differs from transId, or all of them when transId is empty. Names containing "config" are
     * skipped first. At startup transId still holds the previous session's id, whose files
     * stopLogging already queued or deleted.
     */
    fun queueRemainingFiles(){
        val directory = File(LocationSdk.applicationContext.filesDir.absolutePath)
        val listItems = directory.list()
        listItems?.let {
            for(item in it){
                if(item.contains("config"))continue
                else if(item.contains("META.json")
                    || item.contains("")
                    || item.contains("")
                    || item.contains("GPS.json")
                    || item.contains("")
                    || item.contains("PRESSURE.json")
                    || item.contains("LTE.json")
                    || item.contains("POSITION.json")
                    || item.contains("")
                    || item.contains("INDOOR_RAW.json")
                    || item.contains("INDOOR_LOC.json")
                    || item.contains("ALGORITHM.json")
                    || item.contains("")
                ){
                    // The id comes from the first piece of the split file name, and that piece is
                    // what gets compared with transId.
                    val remainTransId = item.split(*charArrayOf()).first()
                    val data = LogUploader.LogData(remainTransId, File(LocationSdk.applicationContext.filesDir,item), true)
                    if(transId != remainTransId || transId == ""){
                        pendingUploads.add(data)
                        printInfo("", "remain : $item")
                    }
                }else if (item.contains("LOG.txt")) {
                    val remainTransId = item.split(*charArrayOf()).first()
                    val data = LogUploader.LogData(remainTransId, File(LocationSdk.applicationContext.filesDir,item), true)
                    if(transId != remainTransId || transId == ""){
                        pendingUploads.add(data)
                        printInfo("", "remain : $item")
                    }
                }
            }
        }
        // Same release as in setDisposeFlag: leftovers go straight to the upload subject only once
        // the dispose flag is already set.
        if(disposeFlag.get()){
            for(idx in 0 until pendingUploads.size){
                pendingUploads.poll()?.let {
                    logUploadSubject.onNext(LogUploadEvent(it))
                }
            }
        }
    }

    /**
     * A new formatter is made on every call, so no SimpleDateFormat instance is shared between the
     * threads that log.
     */
    fun currentHourStamp(): String {
        val date = System.currentTimeMillis()
        return SimpleDateFormat("", Locale.KOREAN).format(date)
    }
}
