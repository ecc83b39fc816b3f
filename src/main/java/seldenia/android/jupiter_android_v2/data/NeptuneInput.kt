/*
 * Immutable input holding only a user id and a mobile timestamp.
 */
package seldenia.android.jupiter_android_v2.data

data class NeptuneInput(
    val user_id: String = "",
    val mobile_time: Long = 0L,
){
    /**
     * Values are written unquoted, so "u1" at 5 gives {user_id : u1, mobile_time : 5}.
     */
    override fun toString(): String {
        return "{user_id : " + user_id + ", mobile_time : " + mobile_time + "}"
    }
}
