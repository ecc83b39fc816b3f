/*
 * Input record with a fixed user id and mobile time and mutable scale and RSS floor values,
 * defaulting to 1.0 and -90.
 */
package seldenia.android.jupiter_android_v2.data

import androidx.annotation.Keep

@Keep
data class CoarseLevelDetectionInput (
    val user_id:String = "",
    val mobile_time: Long = 0L,
    var normalization_scale: Float = 1.0f,
    var device_min_rss : Int = -90,
    var standard_min_rss :  Int = -90
){
    /**
     * Prints only user id and mobile time; the scale and RSS fields are left out.
     */
    override fun toString(): String {
        return "user_id : $user_id\n mobile_time : ${mobile_time}"
    }
}
