/*
 * Collects device performance readings (process memory, battery temperature, CPU frequency load,
 * battery level and charge) into KpiDTO records kept in dtoMap by key. A background coroutine,
 * started when the object is first touched, takes keys from pendingIds, finds each record and
 * folds fresh readings into its averages. The memory, temperature and CPU samplers also push the
 * record's high and low marks outward. The loop coordinates through running, paused and waiters:
 * once running is set and paused is clear, it parks its continuation in waiters and goes on only
 * when that continuation is resumed.
 */
package app.kpi

import android.content.Intent
import android.os.BatteryManager
import app.car3.SimulNavigator
import app.dispatch.DispatcherPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Scanner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min

object KpiStore {
    val enabled = true
    val dtoMap: HashMap<String, KpiDTO> = kotlin.collections.HashMap()
    /**
     * This is filled at object creation, and updateMemoryStats refreshes it before each
     * reading.
     */
    val memInfo = android.os.Debug.MemoryInfo().also { android.os.Debug.getMemoryInfo(it) }
    /**
     * Counts the entries under the CPU sysfs directory that CpuDirFilter accepts. listFiles
     * returns null when the directory cannot be listed, so .size throws and the count falls back
     * to 1.
     */
    val cpuCount = try {
        java.io.File("/sys/devices/system/cpu/").listFiles(CpuDirFilter()).size
    } catch (e: Exception) {
        1
    }
    val running = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * Keyed by the dispatcher's string form, so each park overwrites the same single entry.
     */
    val waiters = HashMap<String, kotlin.coroutines.Continuation<kotlin.Unit>>()

    val paused = AtomicBoolean(false)
    /**
     * Keys queued for sampling. Each key is consumed once per drain, and keys absent from dtoMap
     * are dropped.
     */
    val pendingIds = java.util.LinkedList<String>()

    init {
        // Sampling loop: averages memory, temperature and CPU into each queued DTO,
        // parking on a stored continuation while running and not paused.
        CoroutineScope(DispatcherPools.fallbackDispatcher).async {
            withContext(CoroutineScope(DispatcherPools.fallbackDispatcher).coroutineContext) {
                while (enabled) {
                    // running starts false, so the first pass does not park. The coroutine
                    // launched at the end of each pass sets running, so later passes park here.
                    if (running.get() && !paused.get()) {
                        suspendCancellableCoroutine<kotlin.Unit> { cont ->
                            waiters[DispatcherPools.fallbackDispatcher.toString()] = cont
                        }
                    }

                    while (pendingIds.isNotEmpty()) {
                        val id = pendingIds.poll()
                        val v = dtoMap[id] ?: continue
                        // Each reading is averaged with the stored value, so older readings lose
                        // half their weight per pass: a stored 0 with readings of 200 gives 100,
                        // then 150.
                        v.memUsage = (updateMemoryStats(v) + v.memUsage) / 2
                        v.deviceTempAvg = (updateTemperature(v) + v.deviceTempAvg) / 2
                        v.deviceCpuAvg = (updateCpuUsage(v) + v.deviceCpuAvg) / 2
                    }
                    if (running.get() && !paused.get()) {
                        suspendCancellableCoroutine<Unit> { cont ->
                            waiters[DispatcherPools.fallbackDispatcher.toString()] = cont
                        }
                    }
                    CoroutineScope(DispatcherPools.fallbackDispatcher).async {
                        withContext(CoroutineScope(DispatcherPools.fallbackDispatcher).coroutineContext) {
                            running.set(true)
                            paused.set(false)
                        }
                    }.start()
                }
            }
        }.start()
    }

    /**
     * Reads the sticky battery broadcast through a null receiver. EXTRA_TEMPERATURE is in tenths
     * of a degree Celsius, so 315 becomes 31.5. With no broadcast it returns 0.0 and leaves the
     * high and low untouched.
     */
    fun updateTemperature(dto: KpiDTO): Double =
        SimulNavigator.appContext.registerReceiver(
            null,
            android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )?.let { intent ->
            ((intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)).toDouble() / 10)
                .also {
                    dto.deviceTempHigh = max(it, dto.deviceTempHigh)
                    dto.deviceTempLow = min(it, dto.deviceTempLow)
                }
        } ?: 0.0

    fun readCpuFrequencies(): IntArray {
        // Two slots per CPU: the even index holds the current frequency and the odd index the
        // maximum, for CPU index/2. A failed read is logged and leaves its slot at 0, and the pair
        // is then dropped by updateCpuUsage.
        val cpuFreq = IntArray(cpuCount * 2)
        for (i in cpuFreq.indices step 2) {
            try {
                cpuFreq[i] =
                    readIntFromFile("/sys/devices/system/cpu/cpu${i / 2}/cpufreq/scaling_cur_freq")
                cpuFreq[i + 1] =
                    readIntFromFile("/sys/devices/system/cpu/cpu${i / 2}/cpufreq/cpuinfo_max_freq")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return cpuFreq
    }

    fun updateCpuUsage(dto: KpiDTO): Int {
        val usage = try {
            var f = 0.0f
            // A CPU whose current or max frequency read gave 0 is dropped as a whole pair before
            // pairing.
            val freqs = readCpuFrequencies().toList().chunked(2).filter { it[0] != 0 && it[1] != 0 }.flatten()
            for (i in freqs.indices step 2) {
                // Each ratio is averaged with the running value, so later CPUs weigh more. Ratios
                // of 50, 100 and 80 give 50, 75, then 77.5, and 77.5 × 0.65 truncates to 50.
                f = (((freqs[i] / freqs[i + 1].toFloat()) * 100f) + f) / if (i == 0) 1f else 2f
            }
            // running average of current/max frequency ratios, scaled down
            (f * 0.65f).toInt()
        } catch (e: java.lang.Exception) {
            // Any read or parse failure makes the whole sample 0, and that 0 still goes into the
            // high and low.
            0
        }
        dto.deviceCpuHigh = max(usage, dto.deviceCpuHigh)
        dto.deviceCpuLow = min(usage, dto.deviceCpuLow)
        return usage
    }

    /**
     * Runs cat on the path and joins every output line with no separator. Empty output gives 0,
     * and non-numeric output makes parseInt throw. Every failure is rethrown wrapped in a plain
     * Exception, and the process, captured before reading, is destroyed in all cases.
     */
    fun readIntFromFile(filePath: kotlin.String): Int {
        var process: Process? = null
        try {
            return java.lang.ProcessBuilder("/system/bin/cat", filePath).start().also { process = it }.inputStream
                .let { inStream ->
                    java.lang.StringBuilder().also { text ->
                        Scanner(inStream).use {
                            while (it.hasNextLine()) {
                                text.append(it.nextLine())
                            }
                        }
                    }
                }.toString().let {
                    if (it.isEmpty()) {
                        0
                    } else {
                        Integer.parseInt(it)
                    }
                }
        } catch (e: java.lang.Exception) {
            throw java.lang.Exception(e)
        } finally {
            process?.destroy()
        }
    }

    /**
     * totalPss and otherPss are in kilobytes, and each is divided by 1024 in integer math before
     * the sum, so 150000 and 30000 give 146 + 29 = 175.0.
     */
    fun updateMemoryStats(dto: KpiDTO) =
        memInfo.also { android.os.Debug.getMemoryInfo(it) }.run { (totalPss / 1024 + otherPss / 1024).toFloat() }.also {
            dto.memUsageHigh = max(it, dto.memUsageHigh)
            dto.memUsageLow = min(it, dto.memUsageLow)
        }

    fun getBatteryCharge() = readBatteryCharge()

    /**
     * Returns level divided by scale, so 85 of 100 gives 0.85. With no broadcast it returns 1.0,
     * and if both extras are missing the two -1 defaults also give 1.0.
     */
    fun readBatteryLevel(): Float = android.content.IntentFilter(
        Intent.ACTION_BATTERY_CHANGED
    ).let { filter ->
        SimulNavigator.appContext.registerReceiver(null, filter)?.let { status ->
            val level: Int = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            level.toFloat() / scale.toFloat()
        } ?: 100f / 100
    }

    /**
     * These aliases call the samplers directly, so each call also moves the given record's high
     * and low.
     */
    fun getMemoryUsage(dto: KpiDTO) = updateMemoryStats(dto)
    fun sampleTemperature(dto: KpiDTO) = updateTemperature(dto)
    fun sampleCpuUsage(dto: KpiDTO) = updateCpuUsage(dto)

    /**
     * BATTERY_PROPERTY_CHARGE_COUNTER reports microampere-hours, so 3000000 becomes 3000.
     */
    fun readBatteryCharge(): Float =
        (SimulNavigator.appContext.getSystemService(android.content.Context.BATTERY_SERVICE)
                as BatteryManager).let { batteryMgr ->
            val chargeVal = batteryMgr.getIntProperty(
                BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER
            )
            chargeVal * 0.001f // ->mAh
        }

    /**
     * The samplers write into this record. The high and low fields start at 0 and change only
     * through max and min, while the average fields are written by the sampling loop.
     */
    data class KpiDTO(
        var transId: kotlin.String? = null,
        var startDate: java.util.Calendar? = null,
        var startName: kotlin.String? = null,
        var goalName: kotlin.String? = null,
        var dataUsage: kotlin.Long = 0L,
        var batteryPct: kotlin.Float = 0f,
        var memUsageHigh: kotlin.Float = 0f,
        var memUsageLow: kotlin.Float = 0f,
        var memUsage: kotlin.Float = 0f,
        var deviceTempHigh: kotlin.Double = 0.0,
        var deviceTempLow: kotlin.Double = 0.0,
        var deviceTempAvg: kotlin.Double = 0.0,
        var deviceCpuHigh: kotlin.Int = 0,
        var deviceCpuLow: kotlin.Int = 0,
        var deviceCpuAvg: kotlin.Int = 0,
        var batteryAmount: kotlin.Float = 0f,
        val fps: kotlin.Float = 0f
    ) {
        /**
         * Formats startDate as a two-digit year, month and day, then hour and minute, joined by
         * underscores in the default locale. Without a startDate it yields the current epoch
         * milliseconds as a Long, hence the Any type.
         */
        val startDateLabel: Any get() = startDate?.let { SimpleDateFormat("yyMMdd_HH_mm", Locale.getDefault()).format(it.time) }
            ?: System.currentTimeMillis()
    }
}
