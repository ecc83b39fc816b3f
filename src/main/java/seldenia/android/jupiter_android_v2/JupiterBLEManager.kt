/*
 * Collects BLE advertisements from a filtered low-latency scan and turns them into per-beacon RSSI
 * summaries for JupiterThread. The scan callback feeds two stores: beaconInfoSet, a synchronized
 * set of scaled readings stamped with the scan's elapsed-realtime nanoseconds and pruned to the
 * last second, and bleDictionary, lists of raw [rssi, wall-clock millis] pairs keyed by device
 * name. checkBleScan or startBleScan must run first, because they fill bluetoothAdapter,
 * bluetoothLeScanner and bleScanSetting, which stopCommand and the callback read. sendRSSISet
 * reduces beaconInfoSet to a map posted to dataThread.bleHandler, while trimBleData prunes
 * bleDictionary and refreshes bleRaw.
 */
package seldenia.android.jupiter_android_v2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Message
import android.os.ParcelUuid
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import java.util.Collections
import seldenia.android.jupiter_android_v2.data.BeaconInfo
import seldenia.android.jupiter_android_v2.data.NormalizationParam
import seldenia.android.jupiter_android_v2.data.RSSIClass
import seldenia.android.jupiter_android_v2.data.baseFileName
import seldenia.android.jupiter_android_v2.data.saveData

class JupiterBLEManager(private val app: Application, private val dataThread: JupiterThread) {

    /**
     * Resolved on first access; the nullable cast means a device without the service yields null,
     * and every later step then reports "Adapter is null" instead of throwing.
     */
    private val bluetoothManager: BluetoothManager? by lazy { app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager? }
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    private var bleScanSetting: ScanSettings? = null
    /**
     * Set true by checkBleScan or startBleScan once the version-appropriate permission is granted,
     * and cleared by stopCommand only when permission is still granted and an adapter was obtained
     * earlier.
     */
    var bluetoothIsEnable = false
    /**
     * Wall-clock millis of the last accepted scan result, written into each line of the "_rfd"
     * file by sendRSSISet.
     */
    var onScanTimeCheck = 0L

    private val scanCallbackClass = ScanCallbackClass()

    /**
     * Shared between the binder thread running the scan callback and whoever calls sendRSSISet;
     * compound operations (prune-then-add, copy) still take the set's own monitor explicitly.
     */
    private val beaconInfoSet = Collections.synchronizedSet(hashSetOf<BeaconInfo>())
    /**
     * The cutoff is strict, so a reading whose timestamp equals elapsedRealtimeNano survives;
     * timestamps and cutoff must both be on the elapsed-realtime clock.
     */
    private fun removeBeaconInfoSetOlderThan(beaconInfoSet: MutableSet<BeaconInfo>,
                                             elapsedRealtimeNano: Long) {
        beaconInfoSet.removeAll { it.timestampNanos < elapsedRealtimeNano }
    }
    /**
     * Works on a copy and returns a new set, so the caller's snapshot is left intact; a reading
     * stamped exactly at the cutoff is excluded.
     */
    private fun filterBeaconInfoSetNewerThan(beaconInfosHashSet: HashSet<BeaconInfo>,
                                             elapsedRealtimeNano: Long) : HashSet<BeaconInfo>{
        val filteredBeaconInfoSet = beaconInfosHashSet.filter {
            it.timestampNanos > elapsedRealtimeNano
        }.toHashSet()
        return filteredBeaconInfoSet
    }

    var beaconMap: Map<String, BeaconInfo> = mutableMapOf()
    /**
     * Incremented once per sendRSSISet call, even when the handler is not ready, so gaps in
     * received indices mean dropped messages.
     */
    var rfdIndex = 0

    var bleDictionary = mutableMapOf<String, MutableList<List<Double>>>() // RFD에 필요한 대응되는 timeStamp 값을 저장한 자료구조 생성
    /**
     * Window in milliseconds, compared against System.currentTimeMillis differences, not against
     * the nanosecond clock used by beaconInfoSet.
     */
    var BLE_VALID_TIME = 1000.0
    /**
     * Rebuilds bleDictionary keeping only pairs no older than BLE_VALID_TIME, drops names left
     * with no pairs, and publishes the newest RSSI per name into bleRaw. Example: at curTime 5000,
     * pairs stamped 3900 and 4200 give ages 1100 and 800, so only the 4200 pair remains.
     */
    fun trimBleData() {
        // Holds the same monitor the scan callback takes before appending, so no pair can be added
        // between the copy and the reassignment below and then lost.
        try { synchronized(this) {
            val curTime = System.currentTimeMillis().toDouble()
            // Copies each inner list so the loop iterates a snapshot independent of the live
            // lists.
            val bleDictionaryClone = bleDictionary.mapValues{ it.value.toMutableList() }
            val bleDictionaryTrimmed: MutableMap<String, MutableList<List<Double>>> = mutableMapOf()
            for((bssidKey, value) in bleDictionaryClone) {
                val len = value.size
                val bleValueAfterTrimming: MutableList<List<Double>> = mutableListOf()
                if (len > 0) {
                    for (i in 0..len-1) {
                        val rssi = value[i][0]
                        val time = value[i][1]
                        if (curTime - time <= BLE_VALID_TIME && rssi >= -100){
                            bleValueAfterTrimming.add(mutableListOf(rssi, time))
                        }
                    }
                }
                if (bleValueAfterTrimming.isNotEmpty()) {
                    bleDictionaryTrimmed[bssidKey] = bleValueAfterTrimming
                }
            }
            // bleRaw is derived from the trimmed map before it replaces bleDictionary, so both
            // reflect the same pruning.
            bleRaw = latestBleData(bleDictionaryTrimmed)
            bleDictionary = bleDictionaryTrimmed
        } } catch (e: Exception) {
            Log.e("trimBle", e.toString())
        }
    }

    var saveRVDDataString = ""

    /**
     * Takes a locked copy of beaconInfoSet, keeps readings from the last
     * RFD_SCAN_LIMIT_TIME_NANOS, groups them by beacon id into an RSSIClass built from the reading
     * count and RSSI sum, then logs to file when saveData is on and posts Pair(rfdIndex, id to
     * average plus rssBias) to the BLE handler. With no recent readings the posted map is empty.
     */
    fun sendRSSISet() {
        try {
            val curScanTime = SystemClock.elapsedRealtimeNanos()
            // The Int constant is widened to Long here, so the subtraction cannot overflow; with
            // the constant at 1,000,000,000 the window is one second.
            val criteriaTime = curScanTime - RFD_SCAN_LIMIT_TIME_NANOS
            val filterInfoSet = filterBeaconInfoSetNewerThan(synchronized(beaconInfoSet) { beaconInfoSet.toHashSet() }, criteriaTime)
            val scanResults = filterInfoSet.groupBy { it.id }.map {
                Pair(it.key, RSSIClass(it.value.count(),
                    it.value.sumOf { beaconInfo -> beaconInfo.rssi }))
            } .toMap()
            val rfdOutput = scanResults.map { "_\n${it.key} // cnt : ${it.value.count} // mean : ${it.value.count/it.value.total}" }
            rfdIndex++
            saveRVDDataString = "$rfdIndex," + "${scanResults.map { Pair(it.key, it.value.average) }},${scanResults.map { it.value.countString }}"

            // rssBias is added only to the posted values, not to the averages in
            // saveRVDDataString.
            val jsonArray = scanResults.map { Pair(it.key, it.value.average + rssBias) }.toMap()
            if (saveData) {
                // MODE_APPEND keeps earlier lines; each call opens, writes one line and closes the
                // file through use.
                app.openFileOutput(baseFileName + "_rfd", Context.MODE_APPEND).bufferedWriter().use {
                    it.append("${System.currentTimeMillis()}" + "," + onScanTimeCheck + "," + scanModeStr + "," + saveRVDDataString + "\n")
                }
            }

            try {
                // Checked first because bleHandler is set up by JupiterThread and may not exist
                // yet when scanning starts.
                if (dataThread.isBleHandlerInitialized()) {
                    val outputData = Message.obtain()
                    outputData.obj = Pair(rfdIndex, jsonArray)
                    dataThread.bleHandler.sendMessage(outputData)
                } else {
                    Log.e("JupiterThread : UninitializedPropertyAccessException", "bleHandler has not been initialized yet")
                }
            } catch (e:Exception) {
                Log.e("sendRSSISet", e.toString())
            }
        } catch (e: Exception) {
            Log.e("sendRSSISet", e.toString())
        }
    }

    /**
     * Same adapter and settings preparation as startBleScan but without starting a scan; it only
     * reports readiness. A disabled adapter returns false with " Deactivation", and the permission
     * checked depends on the SDK level.
     */
    fun checkBleScan() : Pair<Boolean, String> {
        bluetoothAdapter = bluetoothManager?.adapter
        if (bluetoothAdapter != null){
            if (bluetoothAdapter?.isEnabled == false ){
                return Pair(bluetoothAdapter?.isEnabled == true,  " Deactivation")
            }
            else {
                bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner
                // Stored in the field so the callback can later report its scan mode through
                // scanModeStr.
                bleScanSetting = ScanSettings.Builder()
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build()
                val checkMessage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val bluetoothScanPermission = Manifest.permission.BLUETOOTH_SCAN
                    val permissionCheck = ContextCompat.checkSelfPermission( app, bluetoothScanPermission)
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        bluetoothIsEnable = true
                        val bleMessage = "BLUETOOTH Activation VERSION >= S"
                        Pair(true, bleMessage)
                    } else {
                        Pair(false, "Please Check BLUETOOTH Permission")
                    }
                } else {
                    val bluetoothPermission = Manifest.permission.BLUETOOTH
                    val permissionCheck = ContextCompat.checkSelfPermission( app, bluetoothPermission)
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        Log.d("BLUETOOTH_SCAN", "Start Bluetooth scan VERSION < S")
                        bluetoothIsEnable = true
                        val bleMessage = "BLUETOOTH Activation VERSION < S"
                        Pair(true, bleMessage)
                    } else {
                        Pair(false, "Please Check BLUETOOTH Permission")
                    }
                }
                return checkMessage
            }
        }
        else{
            return Pair(false, "(Jupiter) Error :  " + "BLUETOOTH Adapter is null")
        }
    }


    /**
     * Prepares adapter, scanner and settings, then starts scanning with scanCallbackClass when the
     * SDK-appropriate permission is granted. The returned Boolean is the success flag; the String
     * is a message for the caller to show or log.
     */
    fun startBleScan() : Pair<Boolean, String> {
        bluetoothAdapter = bluetoothManager?.adapter
        if (bluetoothAdapter != null){
            if (bluetoothAdapter?.isEnabled == false ){
                return Pair(bluetoothAdapter?.isEnabled == true,  "(Jupiter) Error :  " + "BLUETOOTH Deactivation")
            }
            else {
                bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner
                bleScanSetting = ScanSettings.Builder()
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build()
                val normalUUID = ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb")
                // Only advertisements carrying this service UUID reach the callback, so other
                // devices are filtered out by the platform.
                val filters: List<ScanFilter> = listOf(ScanFilter.Builder().setServiceUuid(normalUUID).build())
                val checkMessage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val bluetoothScanPermission = Manifest.permission.BLUETOOTH_SCAN
                    val permissionCheck = ContextCompat.checkSelfPermission( app, bluetoothScanPermission)
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // startScan is skipped silently when bluetoothLeScanner is null, yet the
                        // method still reports success.
                        bluetoothLeScanner?.startScan(filters, bleScanSetting, scanCallbackClass)
                        bluetoothIsEnable = true
                        val bleMessage = "(Jupiter) Error :  " + "BLUETOOTH Activation VERSION >= S"
                        Pair(true, bleMessage)
                    } else {
                        Pair(false, "(Jupiter) Error :  " + "Check BLUETOOTH Permission")
                    }
                } else {
                    val bluetoothPermission = Manifest.permission.BLUETOOTH
                    val permissionCheck = ContextCompat.checkSelfPermission( app, bluetoothPermission)
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        bluetoothLeScanner?.startScan(filters, bleScanSetting, scanCallbackClass)
                        bluetoothIsEnable = true
                        val bleMessage = "BLUETOOTH Activation VERSION < S"
                        Pair(true, bleMessage)
                    } else {
                        Pair(false, "(Jupiter) Error :  " + "Check BLUETOOTH Permission")
                    }
                }
                return checkMessage
            }
        }
        else{
            return Pair(false, "(Jupiter) Error :  " + "Bluetooth Adapter is null")
        }
    }

    /**
     * Runs on a platform callback thread, so every write to shared state below is done inside a
     * synchronized block.
     */
    private inner class ScanCallbackClass : ScanCallback() {
        @SuppressLint("MissingPermission")
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val scanRecord = result.scanRecord
            if (scanRecord != null) {
                val MINOR = scanRecord.deviceName

                var rssi = result.rssi
                if (rssi<0 && rssi>-100) {
                    val beaconId = result.scanRecord?.deviceName?.toString()
                    if (beaconId != null) {

                        synchronized(beaconInfoSet) {
                            // 최근 1초 이내의 데이터만 유지
                            removeBeaconInfoSetOlderThan(beaconInfoSet, SystemClock.elapsedRealtimeNanos() - 1 * 1000000000)
                            onScanTimeCheck = System.currentTimeMillis()
                            // Scaling happens before storing, and toInt truncates toward zero, so
                            // -70 with a factor of 1.1 becomes -77.
                            rssi = (rssi*rssScaleFactor).toInt()
                            beaconInfoSet.add(BeaconInfo(beaconId, rssi, result.timestampNanos))
                            // Every settings builder in this class uses SCAN_MODE_LOW_LATENCY, so
                            // this normally yields that label.
                            scanModeStr = when (bleScanSetting?.scanMode) {
                                ScanSettings.SCAN_MODE_BALANCED -> "SCAN_MODE_BALANCED"
                                ScanSettings.SCAN_MODE_LOW_LATENCY -> "SCAN_MODE_LOW_LATENCY"
                                ScanSettings.SCAN_MODE_LOW_POWER -> "SCAN_MODE_LOW_POWER"
                                ScanSettings.SCAN_MODE_OPPORTUNISTIC -> "SCAN_MODE_OPPORTUNISTIC"
                                else -> ""
                            }
                        }
                    }
                    // bleDictionary is fed only while commServerFlag is false, and it stores the
                    // unscaled RSSI with wall-clock millis.
                    if (! dataThread.commServerFlag) {
                        val bleValue = mutableListOf(result.rssi.toDouble(), System.currentTimeMillis().toDouble())
                        // Locks the manager itself, the same monitor trimBleData uses, so appends
                        // and trimming never interleave.
                        if (MINOR != null) synchronized(this@JupiterBLEManager) {
                            if (bleDictionary.containsKey(MINOR)) {
                                val clone = bleDictionary[MINOR]!!
                                clone.add(bleValue)
                                bleDictionary.put(MINOR, clone)
                            } else {
                                bleDictionary.put(MINOR, mutableListOf(bleValue))
                            }
                        }
                    }
                }
            }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
        }

        /**
         * Maps each platform failure code to a distinct state value from 91 to 95 on dataThread,
         * with 95 for codes not listed.
         */
        override fun onScanFailed(errorCode: Int) {
            when (errorCode) {
                SCAN_FAILED_ALREADY_STARTED -> {
                    Log.e("JupiterBLEManager", "Scan failed: SCAN_FAILED_ALREADY_STARTED")
                    dataThread.jupiterStateReportValue = 91
                }
                SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
                    Log.e("JupiterBLEManager", "Scan failed: SCAN_FAILED_APPLICATION_REGISTRATION_FAILED")
                    dataThread.jupiterStateReportValue = 92
                }
                SCAN_FAILED_FEATURE_UNSUPPORTED -> {
                    Log.e("JupiterBLEManager", "Scan failed: SCAN_FAILED_FEATURE_UNSUPPORTED")
                    dataThread.jupiterStateReportValue = 93
                }
                SCAN_FAILED_INTERNAL_ERROR -> {
                    Log.e("JupiterBLEManager", "Scan failed: SCAN_FAILED_INTERNAL_ERROR")
                    dataThread.jupiterStateReportValue = 94
                }
                else -> {
                    Log.e("JupiterBLEManager", "Scan failed: Unknown error code")
                    dataThread.jupiterStateReportValue = 95
                }
            }
        }
    }

    /**
     * Stops the scan with the same callback instance used to start it; this requires the adapter
     * captured by an earlier start or check call, otherwise it only logs.
     */
    fun stopCommand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission( app, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                if (bluetoothAdapter != null){
                    bluetoothLeScanner?.stopScan(scanCallbackClass)
                    bluetoothIsEnable = false
                }
                else {
                    Log.e("BLUETOOTH_SCAN", "Bluetooth Adapter is null")
                }
            } else {
                Log.e("BLUETOOTH_SCAN", "Check BLUETOOTH_SCAN Permission")
            }
        } else {
            if (ContextCompat.checkSelfPermission( app, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                if (bluetoothAdapter != null){
                    bluetoothLeScanner?.stopScan(scanCallbackClass)
                    bluetoothIsEnable = false
                }
                else {
                    Log.e("BLUETOOTH_SCAN", "Bluetooth Adapter is null")
                }
            } else {
                Log.e("BLUETOOTH", "Check BLUETOOTH Permission")
            }
        }
    }

    /**
     * Added to each averaged RSSI posted by sendRSSISet; set through setRSSIBias.
     */
    var rssBias : Int = 0

    fun setRSSIBias(bias : Int){
        rssBias = bias
    }

    /**
     * Applies only to readings recorded after the call, since stored entries are already scaled.
     */
    fun setScaleFactor(scaleFactorInput : Float) {
        rssScaleFactor = scaleFactorInput
    }
    /**
     * Copies the four normalization values from param into this manager's fields.
     */
    fun setNormalizationParam(param : NormalizationParam) {
        isPossibleNormalize = param.isPossibleNormalize
        normalizationScale = param.normalizationScale
        normalizationMin = param.normalizationMin
        deviceMin = param.deviceMin
    }

    var rssScaleFactor : Float = 1.0f
    /**
     * Newest raw RSSI per device name after the latest trimBleData; empty until that first runs.
     */
    var bleRaw: Map<String, Double> = emptyMap()
    var isPossibleNormalize = false
    var normalizationScale = 1.0f
    var normalizationMin = -90
    var deviceMin = -95

    /**
     * Takes the first element (the RSSI) of the last pair per name; pairs are appended in arrival
     * order, so that is the most recent one, and empty lists produce no entry.
     */
    private fun latestBleData(bleDictionary: Map<String, List<List<Double>>>): Map<String, Double> {

        val latestRawData = mutableMapOf<String, Double>()

        val bleDictionaryClone = bleDictionary.mapValues { it.value.toMutableList() }.toMutableMap()
        // Populate latestRawData with the latest data for each bssid
        for (bssid in bleDictionaryClone.keys.toTypedArray()) {
            bleDictionaryClone[bssid]?.takeIf { it.isNotEmpty() }?.let { items ->
                latestRawData[bssid] = items.last()[0]
            }
        }
        return latestRawData
    }

    var scanModeStr : String = ""

    companion object {
        /**
         * Both constants express the same one-second window, in milliseconds and in nanoseconds.
         */
        const val RFD_SCAN_LIMIT_TIME_MILLIS = 1000
        const val RFD_SCAN_LIMIT_TIME_NANOS = 1000 * 1000 * 1000
    }
}
