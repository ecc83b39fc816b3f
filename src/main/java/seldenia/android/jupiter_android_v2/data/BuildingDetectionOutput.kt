/*
 * Mutable result that holds a mobile time, a building name and a calculated time, each defaulting
 * to zero or empty.
 */
package seldenia.android.jupiter_android_v2.data

import androidx.annotation.Keep

@Keep
data class BuildingDetectionOutput (
    var mobile_time:Long = 0L,
    var building_name:String = "",
    var calculated_time:Float = 0.0f
) {
    /**
     * Prints three label : value lines with no trailing newline.
     */
    override fun toString(): String {
        var msg = "mobile_time : " + mobile_time + "\n" +
                "building_name : " + building_name + "\n" +
                "calculated_time : " + calculated_time
        return msg
    }
}
