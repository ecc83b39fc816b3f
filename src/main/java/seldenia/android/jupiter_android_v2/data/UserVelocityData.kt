/*
 * Immutable record of a user id, mobile time, index, length, heading and looking flag, defaulting
 * to empty, zero or false; toString breaks after index.
 */
package seldenia.android.jupiter_android_v2.data

data class UserVelocityData(
    val user_id: String = "",
    val mobile_time: Long = 0L,
    val index: Int = 0,
    val length: Float = 0f,
    val heading: Float = 0f,
    val looking: Boolean = false
) {

    override fun toString(): String {
        return "{userID : $user_id, mobileTime : $mobile_time, index : \n" +
                "$index, length : $length, heading : $heading, looking_flag : $looking" +
                "}"
    }
}
