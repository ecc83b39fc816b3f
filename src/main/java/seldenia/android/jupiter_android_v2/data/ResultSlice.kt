/*
 * Pairs a start and an end index, compared by value as a data class.
 */
package seldenia.android.jupiter_android_v2.data

data class ResultSlice(
    val startIndex: Int,
    val endIndex: Int
)
