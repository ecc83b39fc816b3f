/*
 * Holds server-provided settings and resource URLs, a holiday cache and the last GPS fix, and
 * persists the GPS fix and holidays to configuration.dat under KNGetRootDir(). Construction loads
 * that file, and ConfigResponseHandler and MapVersionHandler then fill the other fields from
 * server replies. The holiday cache maps yyyyMMdd integers to a holiday flag, and every access,
 * here and in ConfigResponseHandler, locks on the map itself. Reading holidayStatus answers from
 * the cache and may start a background refresh through refreshHolidays.
 */
package app.config6

import android.app.Application
import app.car3.KNGetRootDir
import app.car3.KNGetUrlForGWServer
import app.car3.LanguageType
import app.download.RequestFactory
import app.gps.GpsData
import app.http.HttpRequest
import app.json.parseJsonArray
import com.brisavik.knsdk.common.gps.createDefaultGpsData
import db.DatabaseType
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

// ========== ServerConfig 클래스 ==========
/**
 * Server configuration class
 */
class ServerConfig(
    val langType: LanguageType,
    application: Application
) {
    var parkinglotMinorVersion = 0
    var networkUrl: String? = null
    var networkMinorVersion = 0
    var indoorUrl: String? = null
    var indoorMinorVersion = 0
    var extraDataEnabled = false
    var clientLogEnabled = false
    var mapMinorVersion = 0
    var mapFullMinorVersion = 0

    var continueTime = 0
    var indoorMapEnabled = false
    var gpsLogEnabled = false
    var lteLogEnabled = false
    var linkLogEnabled = false
    var positioningOpt = 0
    var positioningHdop = 0
    /**
     * Returns positioningOpt as received from the settings response, which is 0 when the server
     * omits it.
     */
    fun positioningMode(): Int = positioningOpt

    internal var ctlmapMinorVersion = 0
    internal var regeoMinorVersion  = 0
    internal var rgimageMinorVersion = 0
    internal var poiiconMinorVersion = 0
    internal var safetyMinorVersion = 0
    internal var yugoimageMinorVersion = 0
    internal var lastGpsData: GpsData = createDefaultGpsData()
    var mapUrl       = ""
    var mapFullUrl   = ""
    var ctlmapUrl    = ""
    var regeoUrl     = ""
    var rgimageUrl   = ""
    var rgsoundUrl = ""
    var poiiconUrl = ""
    var safetyUrl = ""
    var yugoimageUrl = ""
    var parkinglotUrl = ""
    /**
     * Guarded by synchronized(holidayMap) wherever it is read or written; keys compare numerically
     * in date order.
     */
    internal val holidayMap = LinkedHashMap<Int, Boolean>()
    var dbType: DatabaseType = ConfigDefaults.getDefaultDbType()

    // ------------------------------------------------------------------ //
    // 생성자: 저장된 설정 로드
    // ------------------------------------------------------------------ //
    init {
        // Properties are initialized in declaration order, so this must stay below holidayMap and
        // lastGpsData, which loadConfiguration writes.
        loadConfiguration()
    }

    companion object {
        // ------------------------------------------------------------------ //
        // URL 조합 헬퍼
        // ------------------------------------------------------------------ //
        fun buildUrl(minorVersion: Int, json: JSONObject): String {
            // A missing key gives an empty string. With url u, no major_version and minor 3, the
            // result is u?minorVersion=3&path=; with major_version 2 it is
            // u?majorVersion=2&minorVersion=3&path=.
            val url          = json.optString("url")
            val majorVersion = json.optString("major_version")

            return if (majorVersion.isEmpty()) {
                "$url?minorVersion=$minorVersion&path="
            } else {
                "$url?majorVersion=$majorVersion&minorVersion=$minorVersion&path="
            }
        }
    }

    // ------------------------------------------------------------------ //
    // 설정 영속화
    // ------------------------------------------------------------------ //
    internal fun saveConfiguration() {
        try {
            val jsonObject = JSONObject().apply {
                put("last_saved_gpsdata", lastGpsData.toDictionary())
                put("kn_configuration_holiday_infos", buildHolidayArray())
            }

            // Writes to a .tmp file first and renames it over configuration.dat, so a failed write
            // leaves the previous file in place; any exception is caught and ignored.
            val path = KNGetRootDir() + File.separator + "configuration.dat"
            val tmpFile = File("$path.tmp")
            BufferedWriter(FileWriter(tmpFile)).use {
                it.write(jsonObject.toString())
            }
            tmpFile.renameTo(File(path))
        } catch (e: Exception) {
        }
    }

    // ------------------------------------------------------------------ //
    // 휴일 캐시 JSONArray 빌드
    // ------------------------------------------------------------------ //
    private fun buildHolidayArray(): JSONArray = JSONArray().also { dataArray ->
        synchronized(holidayMap) {
        holidayMap.entries.forEach { entry ->
            dataArray.put(JSONObject().apply {
                put("date",    entry.key)
                put("holiday", entry.value)
            })
        }
        }
    }

    // ------------------------------------------------------------------ //
    // 서버에 최신 휴일 정보 요청 (오늘부터 7일치)
    // ------------------------------------------------------------------ //
    internal fun refreshHolidays() {
        // Requests fresh holiday data only when today or tomorrow is missing from the cache.
        val timeFormat  = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val calendar    = Calendar.getInstance().apply { time = Date() }

        val dateFrom    = timeFormat.format(calendar.time)
        calendar.add(Calendar.DATE, 1)
        val dateTo      = timeFormat.format(calendar.time)

        val isHoliday   = synchronized(holidayMap) { holidayMap.contains(dateFrom.toInt()) }
        val isHolidayTo = synchronized(holidayMap) { holidayMap.contains(dateTo.toInt()) }

        if (!isHoliday || !isHolidayTo) {
            val holidaySearch = JSONArray().also { dataArray ->
                val dateOfDayTime = Date().time
                var dateTime      = dateOfDayTime

                // Builds seven yyyyMMdd strings covering today and the next six days; next is
                // taken before dateTime advances, so i = 0 formats today. The largest product,
                // 86400000 * 7 = 604800000, fits in Int before it is added to the Long time.
                for (i in 0 until 7) {
                    val next = Date(dateTime)
                    dateTime = dateOfDayTime + 86400000 * (i + 1)
                    dataArray.put(timeFormat.format(next))
                }
            }

            HttpRequest.startPost(
                request = RequestFactory.create(
                    url = KNGetUrlForGWServer("api/v1/holiday"),
                    body = holidaySearch,
                    callback = { buffer, error -> synchronized(holidayMap) {
                        // The response replaces the whole cache, including entries the settings
                        // response stored earlier.
                        holidayMap.clear()

                        // On a request error or an unparseable body, only today and tomorrow as of
                        // the request are stored, both as not holidays. This also stops later
                        // checks from requesting again until the date changes.
                        if (error != null) {
                            holidayMap[dateFrom.toInt()] = false
                            holidayMap[dateTo.toInt()]   = false
                        } else {
                            buffer?.parseJsonArray()?.let { jsonData ->
                                synchronized(holidayMap) {
                                    for (i in 0 until jsonData.length()) {
                                        // Each element must be an object with a date string and an
                                        // integer holiday; any other shape throws and keeps only
                                        // the entries added so far.
                                        val date    = (jsonData.get(i) as JSONObject).getString("date")
                                        val savedDate = date.toInt()

                                        val holiday = (jsonData.get(i) as JSONObject).getInt("holiday")

                                        holidayMap[savedDate] = (holiday == 1)
                                    }
                                }
                            } ?: run {
                                holidayMap[dateFrom.toInt()] = false
                                holidayMap[dateTo.toInt()]   = false
                            }
                        }
                    } }
                )
            )
        }
    }

    // ------------------------------------------------------------------ //
    // 오늘이 휴일이면 7, 아니면 요일 인덱스 반환
    // ------------------------------------------------------------------ //
    val holidayStatus: Int get() {
        val calendar    = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 to 6, leaving 7
        // free to mean holiday.
        val weeksOfDay  = calendar.get(Calendar.DAY_OF_WEEK) - 1

        var status = 7
        val timeFormat  = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val calendar1   = Calendar.getInstance().apply { time = Date() }
        val dateFrom    = timeFormat.format(calendar1.time)

        synchronized(holidayMap) {
        // Today counts as a holiday only if the cache holds true for it; a missing entry or false
        // falls back to the weekday index.
        if (holidayMap.contains(dateFrom.toInt())) {
            try {
                val isHoliday = holidayMap[dateFrom.toInt()] as Boolean
                status = if (isHoliday) status else weeksOfDay
            } catch (e: Exception) {
                status = weeksOfDay
            }
        } else {
            status = weeksOfDay
        }
        }

        // Called after the lock is released on every read, so a read may start a network request
        // whose result arrives later; the returned status never reflects it.
        refreshHolidays()
        return status
    }

    // ------------------------------------------------------------------ //
    // 저장된 구성 파일에서 설정 로드
    // ------------------------------------------------------------------ //
    private fun loadConfiguration() {

        val path = KNGetRootDir() + File.separator + "configuration.dat"
        val file = File(path)

        // A missing file leaves the defaults. An exception part way keeps whatever was already
        // read, for example lastGpsData set before a bad holiday entry.
        if (file.exists()) {
            try {
                val content = file.readText()
                val jsonObject = JSONObject(content)

                lastGpsData = if (!jsonObject.isNull("last_saved_gpsdata")) {
                    GpsData(jsonObject.getJSONObject("last_saved_gpsdata"))
                } else {
                    createDefaultGpsData()
                }

                // parsing 기존 홀리데이 내용
                if (!jsonObject.isNull("kn_configuration_holiday_infos")) {
                    val jsonData = jsonObject.getJSONArray("kn_configuration_holiday_infos")

                    synchronized(holidayMap) {
                        for (i in 0 until jsonData.length()) {
                            // Dates were saved as integers, and getString turns them back into
                            // text before toInt. Past dates are not pruned here.
                            val savedDate = (jsonData.get(i) as JSONObject).getString("date").toInt()
                            val holiday = (jsonData.get(i) as JSONObject).getBoolean("holiday")

                            holidayMap[savedDate] = holiday
                        }
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

}
