/*
 * Pairs a mutable Long timestamp with a mutable Float value.
 */
package seldenia.android.jupiter_android_v2.data

data class TimestampFloat(
    var timestamp: Long,
    var valuestamp: Float
)
