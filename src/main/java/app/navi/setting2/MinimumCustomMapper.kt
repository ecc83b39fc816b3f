package app.navi.setting2

import app.mapper4.BidirectionalMapper

/**
 * The voice alert preset: "minimum" is the minimum voice mode (true), "custom" the user's own
 * choice of alerts (false). The server's default is "custom", so null maps back to it.
 */
class MinimumCustomMapper : BidirectionalMapper<String?, Boolean?> {
    override fun forwardMap(value: String?): Boolean? {
        return when (value) {
            "minimum" -> true
            "custom" -> false
            else -> null
        }
    }

    override fun reverseMap(value: Boolean?): String {
        return if (value == true) "minimum" else "custom"
    }
}
