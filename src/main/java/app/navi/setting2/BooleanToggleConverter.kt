/*
 * Maps the "on"/"off" setting strings to Boolean and back, with null in both directions for absent
 * or unknown input.
 */
package app.navi.setting2

import app.mapper4.BidirectionalMapper
import java.util.Locale

class BooleanToggleConverter : BidirectionalMapper<String?, Boolean?> {
    override fun forwardMap(value: String?): Boolean? {
        // Lowercasing first lets "ON" or "Off" match; any other text gives null.
        return when (value?.lowercase(Locale.getDefault())) {
            "on" -> true
            "off" -> false
            else -> null
        }
    }

    override fun reverseMap(value: Boolean?): String? {
        // Written values are always lowercase, so a stored "ON" comes back as "on".
        return when (value) {
            true -> "on"
            false -> "off"
            null -> null
        }
    }
}
