/*
 * Represents a speed-limit point on a route whose fixed limit can be overridden by time-of-day
 * rules given as JSON objects. limit() checks the current HHmm time against the rules once per
 * distinct minute and takes the first rule whose day bit and time window match. If no rule
 * matches, the last chosen value is kept.
 */
package app.route9

import app.geom.IntPoint
import app.geom.IntSection
import app.car3.SimulNavigator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class SpeedLimitPoint(
    code: Short,
    val pos: IntPoint,
    aSection: IntSection,
    limit: Short,
    aLinkIdx: Int,
    aPolyIdx: Int,
    val variableLimitInfos: List<JSONObject>?
) {
    var code: Short
    private var limitValue: Short
    var section: IntSection
        internal set
    var linkIdx: Int
        internal set
    var polyIdx: Int
        internal set
    var relatedSafety: SpeedLimitPoint? = null
    /**
     * -1 never equals a parsed HHmm value, so the first call always evaluates the rules.
     */
    private var _lastParsedTime = -1
    fun limit(): Short {
        if (variableLimitInfos != null) {
            val timeFormat = SimpleDateFormat("HHmm", Locale.getDefault())
            val nowCal = Calendar.getInstance()
            nowCal.time = Date()
            val nowString = timeFormat.format(nowCal.time)
            val now = nowString.toInt()
            if (now != _lastParsedTime) {
                _lastParsedTime = now
                val config = SimulNavigator.configuration!!
                // Picks the dayInfo bit to test; for example, holidayStatus 2 tests bit 5.
                val index = 7 - config.holidayStatus
                for (j in variableLimitInfos) {
                    val dayInfo: Int = j.optInt("dayInfo")
                    if (((dayInfo shr index) and 1) == 1) {
                        val start: Int = j.optInt("startTime")
                        val end: Int = j.optInt("endTime")
                        // Both bounds are inclusive, so a 900–1800 rule applies at 09:00 and at
                        // 18:00.
                        if (start <= now && now <= end) {
                            limitValue = j.optInt("limit").toShort()
                            break
                        }
                    }
                }
            }
        }
        return limitValue.toShort()
    }

    fun toDictionary(): Map<String, Int> {
        return mapOf("code" to code.toInt(), "pos_x" to pos.x, "pos_y" to pos.y)
    }

    init {
        this.code = code
        this.section = aSection
        this.linkIdx = aLinkIdx
        this.polyIdx = aPolyIdx
        this.limitValue = limit
    }
}
