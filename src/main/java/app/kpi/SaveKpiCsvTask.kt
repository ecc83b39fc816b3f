/*
 * Appends KPI summary rows to per-trip CSV files under the app's external files directory in
 * SnapShot/Data, with one file for each combination of start label, start name and goal name.
 * save() takes entries from the shared KpiStore.dtoMap. For each entry it turns the stored start
 * readings into deltas or two-point averages using fresh samples from KpiStore and DataUsage. It
 * writes a header only when the file is new, then one row, and removes the written entries from
 * the map. The scale factors and frame-rate counter are read only while a row is built, so their
 * values at save time are what gets written.
 */
package app.kpi

import app.camera.CacheBudget
import app.car3.KNGetZipDir
import app.car3.SimulNavigator
import app.dispatch.DispatcherPools
import app.map.render.MapRenderer
import app.usage.DataUsage
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Writes one CSV row per KPI instance. A null instanceKey writes every instance in
 * KpiStore.dtoMap and then clears the map. Otherwise only that key is written and removed.
 */
class SaveKpiCsvTask(
    private val instanceKey: String?,
    private val scaleX: Float,
    private val scaleY: Float,
    private val frameRateCounter: MapRenderer.FrameRateCounter
) {
    /**
     * The caller suspends while the body runs on DispatcherPools.fallbackDispatcher. Any Exception
     * inside ends at the catch at the bottom instead of reaching the caller.
     */
    suspend fun save() = withContext(CoroutineScope(DispatcherPools.fallbackDispatcher).coroutineContext) {
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, and
            // KNGetZipDir() is the base directory in that case.
            val cacheDir = SimulNavigator.appContext.getExternalFilesDir(null) ?: KNGetZipDir()
            val fileDir = cacheDir.toString() + File.separator + "SnapShot" + File.separator + "Data"
            val file: File = File(fileDir)
            // mkdirs creates SnapShot and Data in one call. Its result is not checked, so a failed
            // create only shows up when the stream is opened, and that exception is caught below.
            if (!file.exists()) {
                file.mkdirs()
            }
            if (instanceKey == null) {
                // Entries whose value is null are skipped by the let below without writing
                // anything.
                for (key in KpiStore.dtoMap.keys) {
                    KpiStore.dtoMap[key]?.let {
                        // Rows with the same start label, start name and goal name share one file.
                        // For example, label L, start A and goal B always append to L-A-B.csv.
                        val csvPlus =
                            file.toString() + File.separator + it.startDateLabel + "-" + it.startName + "-" + it.goalName + ".csv"
                        val csvFile = File(csvPlus)
                        // This must be checked before the FileOutputStream below is created.
                        // Opening in append mode creates the file, so checking afterwards would
                        // always find it and the header would never be written.
                        val append: Boolean = csvFile.exists()
                        val sdfNow = SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault())
                        // The field holds the byte total from the start and is overwritten with
                        // the difference. For example, 5,000,000 then 5,204,800 gives 204,800,
                        // which the row shows as 200.0 kb.
                        it.dataUsage = DataUsage.totalBytes() - it.dataUsage
                        // The result is the current level minus the stored one, so a drain is
                        // negative. For example, a stored 80 and a reading of 72 gives -8.
                        it.batteryPct = KpiStore.readBatteryLevel() - it.batteryPct
                        // This averages only the stored value and one new sample, not every sample
                        // of the trip. For example, 120 and 140 give 130.
                        it.memUsage = (it.memUsage + KpiStore.getMemoryUsage(it)) / 2.0f
                        it.deviceTempAvg = (it.deviceTempAvg + KpiStore.sampleTemperature(it)) / 2.0
                        it.deviceCpuAvg = (KpiStore.sampleCpuUsage(it) + it.deviceCpuAvg) / 2
                        // The subtraction runs the other way from batteryPct: the stored charge
                        // minus the current charge.
                        it.batteryAmount = it.batteryAmount - KpiStore.getBatteryCharge()
                        // These are float divisions, so a scale of 0 gives Infinity instead of
                        // throwing.
                        val widthInverseRatio = 1 / scaleX
                        val heightInverseRatio = 1 / scaleY
                        // Append mode keeps earlier rows in the same file. Autoflush set to true
                        // pushes each println through to the file.
                        val writer = PrintWriter(
                            FileOutputStream(
                                csvFile.toString(),
                                true
                            ), true
                        )
                        try {
                        if (!append) {
                            writer.println(
                                "TransId" + ", " +
                                        "길안내 시작 timestamp" + ", " +
                                        "출발지" + ", " +
                                        "도착지" + ", " +
                                        "배터리 사용량(총합)" + ", " +
                                        "발열(평균)" + ", " +
                                        "발열(최고)" + ", " +
                                        "CPU 사용량(평균)" + ", " +
                                        "CPU 사용량(최고)" + ", " +
                                        "메모리 사용량(평균)" + ", " +
                                        "데이터 사용량(총합)" + ", " +
                                        "도착 timestamp" + ", " +
                                        "배터리 사용량(Amh)" + ", " +
                                        "FPS(평균)" + ", " +
                                        "FPS(최저)" + ", " +
                                        "frame working time(평균)" + ", " +
                                        "frame working time(최고)" + ", " +
                                        "draw call(평균)" + ", " +
                                        "draw call(최대)"
                            )
                        }
                        // Values are not quoted, so a comma inside startName or goalName shifts the
                        // later columns. A null timestamp throws here and ends the whole save, so
                        // remaining instances are skipped and the map is left uncleared.
                        writer.println(
                            it.transId + ", " + sdfNow.format(it.startDate!!.time) + ", " +
                                    it.startName + ", " +
                                    it.goalName + ", " +
                                    it.batteryPct + ", " +
                                    it.deviceTempAvg + ", " +
                                    it.deviceTempHigh + ", " +
                                    it.deviceCpuAvg + ", " +
                                    it.deviceCpuHigh + ", " +
                                    it.memUsage + "(${CacheBudget.cacheBudgetKb}) mb, " +
                                    (it.dataUsage / (1024f)) + " kb, " +
                                    SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault()).format(
                                        java.util.Calendar.getInstance(
                                            Locale.getDefault()
                                        ).time
                                    ) + ", " +
                                    it.batteryAmount + ", " +
                                    scaleX + ", " +
                                    scaleY + ", " +
                                    widthInverseRatio + ", " +
                                    heightInverseRatio + ", " +
                                    frameRateCounter.smoothedFps + ", " +
                                    frameRateCounter.peakFps
                        )
                        } finally {
                            // Closing in finally releases the file handle even when building the
                            // row throws, for example on the startDate check.
                            writer.close()
                        }
                    }
                }
                // Entries are cleared only after the whole loop has finished without an exception.
                KpiStore.dtoMap.clear()
            } else {
                // An unknown key writes nothing, but the remove below still runs and changes
                // nothing.
                KpiStore.dtoMap[instanceKey]?.let {
                    // In this branch the two ratio values come from frame timings rather than from
                    // the scale factors. For example, a frameTime of 16.3 gives 16.3 / 0.815 = 20,
                    // and the value is 1 / 20 = 0.05.
                    val widthInverseRatio = 1 / (frameRateCounter.frameTime / 0.815f)
                    val heightInverseRatio = 1 / frameRateCounter.minFrameTime
                    val csvPlus =
                        file.toString() + File.separator + it.startDateLabel + "-" + it.startName + "-" + it.goalName + ".csv"
                    val csvFile = File(csvPlus)
                    val append: Boolean = csvFile.exists()
                    val sdfNow = SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault())
                    // These are the same in-place conversions as in the loop branch, so the stored
                    // start values are lost once they run.
                    it.dataUsage = DataUsage.totalBytes() - it.dataUsage
                    it.batteryPct = KpiStore.readBatteryLevel() - it.batteryPct
                    it.memUsage = (it.memUsage + KpiStore.getMemoryUsage(it)) / 2.0f
                    it.deviceTempAvg = (it.deviceTempAvg + KpiStore.sampleTemperature(it)) / 2.0
                    it.deviceCpuAvg = (KpiStore.sampleCpuUsage(it) + it.deviceCpuAvg) / 2
                    it.batteryAmount = it.batteryAmount - KpiStore.getBatteryCharge()
                    val writer = PrintWriter(
                        FileOutputStream(
                            csvFile.toString(),
                            true
                        ), true
                    )
                    try {
                    if (!append) {
                        writer.println(
                            "TransId" + ", " +
                                    "길안내 시작 timestamp" + ", " +
                                    "출발지" + ", " +
                                    "도착지" + ", " +
                                    "배터리 사용량(총합)" + ", " +
                                    "발열(평균)" + ", " +
                                    "발열(최고)" + ", " +
                                    "CPU 사용량(평균)" + ", " +
                                    "CPU 사용량(최고)" + ", " +
                                    "메모리 사용량(평균)" + ", " +
                                    "데이터 사용량(총합)" + ", " +
                                    "도착 timestamp" + ", " +
                                    "배터리 사용량(Amh)" + ", " +
                                    "FPS(평균)" + ", " +
                                    "FPS(최저)" + ", " +
                                    "frame working time(평균)" + ", " +
                                    "frame working time(최고)" + ", " +
                                    "draw call(평균)" + ", " +
                                    "draw call(최대)"
                        )
                    }
                    // The column order matches the loop branch; only the two ratio values differ.
                    writer.println(
                        it.transId + ", " + sdfNow.format(it.startDate!!.time) + ", " +
                                it.startName + ", " +
                                it.goalName + ", " +
                                it.batteryPct + ", " +
                                it.deviceTempAvg + ", " +
                                it.deviceTempHigh + ", " +
                                it.deviceCpuAvg + ", " +
                                it.deviceCpuHigh + ", " +
                                it.memUsage + "(${CacheBudget.cacheBudgetKb}) mb, " +
                                (it.dataUsage / (1024f)) + " kb, " +
                                SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault()).format(
                                    java.util.Calendar.getInstance(
                                        Locale.getDefault()
                                    ).time
                                ) + ", " +
                                it.batteryAmount + ", " +
                                scaleX + ", " +
                                scaleY + ", " +
                                widthInverseRatio + ", " +
                                heightInverseRatio + ", " +
                                frameRateCounter.smoothedFps + ", " +
                                frameRateCounter.peakFps
                    )
                    } finally {
                        // As in the loop branch, the writer is closed even if the row throws.
                        writer.close()
                    }
                }
                // This is skipped when anything above throws, so a failed single-key save leaves
                // its entry in the map.
                KpiStore.dtoMap.remove(instanceKey)
            }
        } catch (e: Exception) {
            // The error is only printed. The caller gets no signal, and files already appended to
            // keep their rows.
            e.printStackTrace()
        }
    }
}
