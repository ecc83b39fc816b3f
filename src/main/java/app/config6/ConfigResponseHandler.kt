/*
 * Handles the server's settings response by copying its JSON fields into a ServerConfig, updating
 * the holiday cache for today and tomorrow, and then reporting completion. It serves as a
 * (ByteArray?, ErrorDetails?) callback, so invoke simply forwards to handleConfigResponse. The
 * caller's callback is always posted to the main looper, with the error on failure or null
 * otherwise. Holiday writes take the lock on config.holidayMap, the same lock ServerConfig uses.
 */
package app.config6

import android.os.Handler
import android.os.Looper
import app.error2.ErrorDetails
import app.json.parseJsonObject
import db.DatabaseType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Callback for configuration response (other settings)
 */
internal class ConfigResponseHandler(
    private val config: ServerConfig,
    private val callback: ((ErrorDetails?) -> Unit)?
) : (ByteArray?, ErrorDetails?) -> Unit {

    override fun invoke(buffer: ByteArray?, error: ErrorDetails?) =
        handleConfigResponse(error, buffer)

    // ------------------------------------------------------------------ //
    // 설정 응답에서 설정값 파싱 + 휴일 정보 업데이트
    // ------------------------------------------------------------------ //
    private fun handleConfigResponse(error: ErrorDetails?, buffer: ByteArray?) {
        if (error != null) {
            Handler(Looper.getMainLooper()).post { callback?.invoke(error) }
        } else {
            // If the buffer is null or parses to null, no field changes, yet the callback below
            // still receives null as success.
            buffer?.parseJsonObject()?.let { jsonObject ->
                config.continueTime      = jsonObject.optInt("continue_time")
                config.indoorMapEnabled  = jsonObject.optBoolean("enabled_indoor_map", false)
                config.gpsLogEnabled     = jsonObject.optBoolean("gpslog", false)
                config.lteLogEnabled     = jsonObject.optBoolean("ltelog", false)
                config.linkLogEnabled    = jsonObject.optBoolean("linklog", false)
                config.positioningOpt    = jsonObject.optInt("positioning_opt", 0)
                config.positioningHdop   = jsonObject.optInt("positioning_hdop", 0)
                config.extraDataEnabled  = jsonObject.optBoolean("enabled_extra_data", false)
                // A missing client_db_opt defaults to Realm's value and keeps Realm; any other
                // number selects SQLite.
                config.dbType =
                    if (jsonObject.optInt("client_db_opt", DatabaseType.Realm.value) != DatabaseType.Realm.value)
                        DatabaseType.SQLite
                    else DatabaseType.Realm

                config.clientLogEnabled = jsonObject.optBoolean("clientlog", false)

                val isHolidayToday    = jsonObject.optInt("holiday")
                val isHolidayTomorrow = jsonObject.optInt("holiday_next_day")
                val timeFormat        = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                val calendar          = Calendar.getInstance()

                val dateFrom = timeFormat.format(calendar.time)
                calendar.add(Calendar.DATE, 1)
                val dateTo   = timeFormat.format(calendar.time)

                // Keys are yyyyMMdd integers, so numeric order matches date order and key < today
                // removes every past day. Today and tomorrow are then rewritten, and a holiday
                // value other than 1, or a missing one, stores false.
                synchronized(config.holidayMap) {
                    val convertDate = dateFrom.toInt()
                    val it          = config.holidayMap.entries.iterator()
                    while (it.hasNext()) {
                        val entry = it.next()
                        if (entry.key < convertDate) it.remove()
                    }
                    config.holidayMap[dateFrom.toInt()] = isHolidayToday    == 1
                    config.holidayMap[dateTo.toInt()]   = isHolidayTomorrow == 1
                }

                // Both keys were just stored, so refreshHolidays sends no request unless the date
                // changes between the two calls.
                config.refreshHolidays()
            }

            Handler(Looper.getMainLooper()).post { callback?.invoke(null) }
        }
    }
}
