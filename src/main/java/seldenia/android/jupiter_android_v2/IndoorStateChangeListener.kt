/*
 * Callback contract that reports the indoor state as an Int rather than a Boolean.
 */
package seldenia.android.jupiter_android_v2

interface IndoorStateChangeListener {
    fun report(isIndoor: Int)
}
