/*
 * Mutable index and length record, with isIndexChanged defaulting to false.
 */
package seldenia.android.jupiter_android_v2.data

data class UnitDistance(
    var index: Int = 0,
    var length: Float = 0.0F,
    var isIndexChanged: Boolean = false
)
