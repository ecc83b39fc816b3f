/*
 * Holds a bus lane span between two locations and a usable flag, which is computed from the
 * current time against the lane's time windows at construction and again on each checkUsable call.
 */
package app.event

import app.json.diffSeconds
import app.location4.Location2
import java.util.Calendar
import java.util.Locale

/**
 * 버스전용차로 정보 객체를 나타내는 클래스입니다.
 */
class BusLane(val timeInfos: List<Map<String, Calendar>>?, val fromLocation: Location2, val toLocation: Location2) {
    /**
     * 현재 사용가능한 차선인지 나타냅니다.
     */
    var usable: Boolean = false

    init {
        checkUsable()
    }

    /**
     * Returns true only when usable flips; each window map must hold start and end, or !! throws.
     */
    fun checkUsable(): Boolean {
        val now = Calendar.getInstance(Locale.getDefault())
        val notUsableNow =
            timeInfos?.any { timeInfo ->  (now.diffSeconds(timeInfo["start"]!!) > 0
                    && now.diffSeconds(timeInfo["end"]!!) < 0) } == true
        val changed = !notUsableNow != usable
        usable = !notUsableNow
        return changed
    }

    fun description(): String {
        return "KNBusLane usable : $usable, (${fromLocation.linkIdx}, ${toLocation.linkIdx})"
    }
}
