/*
 * Labels a point as a peak, a valley or neither.
 */
package seldenia.android.jupiter_android_v2

enum class Type {
    NONE,
    PEAK,
    VALLEY
}
