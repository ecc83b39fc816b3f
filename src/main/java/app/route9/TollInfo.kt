/*
 * Stores a base toll fare with optional time-window discounts, gate data and a gate image.
 * tollFare() returns the value of the first window that contains the current local time, or else
 * the base fare.
 */
package app.route9

import java.util.Calendar
import java.util.Locale

class TollInfo(
    tollFare: Int,
    discountInfos: List<Map<String, Number?>>?,
    gateInfo: List<Number?>?,
    gateImg: RouteImage?,
    isOneTollingGate: Boolean
) {
    private val tollFare: Int
    internal val discountInfos: List<Map<String, Number?>>?
    val gateInfo: List<Number?>?
    val gateImg: RouteImage?
    internal val isOneTollingGate: Boolean

    init {
        this.tollFare = tollFare
        this.discountInfos = discountInfos
        this.gateInfo = gateInfo
        this.gateImg = gateImg
        this.isOneTollingGate = isOneTollingGate
    }

    fun tollFare(): Int {
        var tollFare = tollFare
        if (discountInfos != null) {
            val calendar = Calendar.getInstance(Locale.getDefault())
            // Encodes the time as HHmm, so 14:05 becomes 1405 to match the window bounds.
            val now = calendar[Calendar.HOUR_OF_DAY] * 100 + calendar[Calendar.MINUTE]
            for (d in discountInfos) {
                val start =
                    if (d["start"] == null) 0 else d["start"]!!.toInt()
                val end =
                    if (d["end"] == null) 0 else d["end"]!!.toInt()
                val discount =
                    if (d["discount"] == null) 0 else d["discount"]!!.toInt()
                // Start is inclusive and end exclusive. A missing key counts as 0, so a window
                // without an end never matches.
                if (start <= now && now < end) {
                    // The matched value replaces the fare outright rather than being subtracted
                    // from it.
                    tollFare = discount
                    break
                }
            }
        }
        return tollFare
    }
}
