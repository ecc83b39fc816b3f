/*
 * Mutable record pairing a user id and mobile timestamp with an integer report value.
 */
package seldenia.android.jupiter_android_v2.data

data class MobileReportData (
    var mobile_time: Long = 0L,
    var user_id: String = "",
    var report: Int = 0
)
