/*
 * Immutable request holding a user id, mobile timestamp and sector id.
 */
package seldenia.android.jupiter_android_v2.data

data class MockRequestInput (
    val user_id: String = "",
    val mobile_time: Long = 0L,
    val sector_id: Int = 0,
)
