/*
 * Mutable record of one fine-level detection result; every field has a default, so an empty
 * instance can be built and filled in later.
 */
package seldenia.android.jupiter_android_v2.data

data class FineLevelDetectionOutput (
    var mobile_time: Long = 0L,
    var building_name: String = "",
    var level_name: String = "",
    var scc: Float = 0F,
    var scr: Float = 0F,
    var calculated_time: Float = 0F
) {
    /**
     * Renders one "name : value" line per field, newline-separated, with no trailing newline after
     * calculated_time.
     */
    override fun toString(): String {
        val sb = StringBuilder()
            .apply {
                append("mobile_time : ").append(mobile_time).append("\n")
                append("building_name : ").append(building_name).append("\n")
                append("level_name : ").append(level_name).append("\n")
                append("scc : ").append(scc).append("\n")
                append("scr : ").append(scr).append("\n")
                append("calculated_time : ").append(calculated_time).append("")
            }
        return sb.toString()
    }
}
