/*
 * Maps an integer traffic state code to a color entry, then stamps the requested color slot and
 * night flag onto that entry. drawType and isNight are stored on the single shared enum instance.
 * The most recent fromState call therefore sets them for every reference to that entry.
 */
package app.geom

import app.car3.TrafficState
import app.geom.ColorSlot.FILL_COLOR

enum class TrafficColor(val caseType: Int, var drawType: ColorSlot) {
    COLOR_DRIVE(999, FILL_COLOR),

    COLOR_HEAVY_TRAFFIC(TrafficState.KNTrafficState_Red.value, FILL_COLOR),
    COLOR_CONGESTED_TRAFFIC(TrafficState.KNTrafficState_Orange.value, FILL_COLOR),
    COLOR_LIGHT_TRAFFIC(TrafficState.KNTrafficState_Yellow.value, FILL_COLOR),
    COLOR_SMOOTH_TRAFFIC(TrafficState.KNTrafficState_Blue.value, FILL_COLOR),
    COLOR_BLOCKED(TrafficState.KNTrafficState_Blocked.value, FILL_COLOR),

    /**
     * These negative codes are never matched directly; they serve only as fallbacks for codes no
     * other entry matches.
     */
    COLOR_UNKNOWN(-1, FILL_COLOR),
    COLOR_ALTERNATIVE(-2, FILL_COLOR);

    var isNight: Boolean = false

    companion object {
        fun fromState(type: Int, drawType: ColorSlot, isNight: Boolean, isAlternative: Boolean): TrafficColor {
            // Compares the code with each entry's caseType. An unlisted code such as 42 yields
            // COLOR_ALTERNATIVE when isAlternative is true, and COLOR_UNKNOWN otherwise.
            val t = when (type) {
                COLOR_HEAVY_TRAFFIC.caseType -> COLOR_HEAVY_TRAFFIC
                COLOR_CONGESTED_TRAFFIC.caseType -> COLOR_CONGESTED_TRAFFIC
                COLOR_LIGHT_TRAFFIC.caseType -> COLOR_LIGHT_TRAFFIC
                COLOR_SMOOTH_TRAFFIC.caseType -> COLOR_SMOOTH_TRAFFIC
                COLOR_DRIVE.caseType -> COLOR_DRIVE
                COLOR_BLOCKED.caseType -> COLOR_BLOCKED
                else -> if (isAlternative) COLOR_ALTERNATIVE else COLOR_UNKNOWN
            }
            t.drawType = drawType
            t.isNight = isNight
            return t
        }
    }
}
