/*
 * Immutable result that carries a mobile time, sector, building and level names, and a calculated
 * time. Every field has a zero or empty default, so an instance can be built with no arguments.
 */
package seldenia.android.jupiter_android_v2.data

import androidx.annotation.Keep

@Keep
data class CoarseLevelDetectionOutput (
    val mobile_time: Long = 0L,
    val sector_name: String = "",
    val building_name: String = "",
    val level_name: String = "",
    val calculated_time: Float = 0.0f,

){
    /**
     * Builds five label : value lines, e.g. a line reading sector_name : A.
     */
    override fun toString(): String {
        var msg = "mobile_time : " + mobile_time + "\n" +
                "sector_name : " + sector_name + "\n" +
                "building_name : " + building_name + "\n" +
                "level_name : " + level_name + "\n" +
                "calculated_time : " + calculated_time
        return msg
    }
}
