/*
 * Input record of user id, mobile time, sector id, search directions, normalization scale and a
 * mutable RSS floor.
 */
package seldenia.android.jupiter_android_v2.data

import androidx.annotation.Keep

@Keep
data class CoarseLocationEstInput (
    val user_id:String = "",
    val mobile_time: Long = 0L,
    val sector_id: Int = 0,
    val search_direction_list: List<Int>,
    val normalization_scale : Float = 1.0f,
    var device_min_rss : Int = -90
) {
    /**
     * Prints only user id, mobile time and sector id.
     */
    override fun toString(): String {
        return "user_id : $user_id\n mobile_time : ${mobile_time}\n sector_id : $sector_id"
    }
}
