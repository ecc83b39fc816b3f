/*
 * Reply carrying one required flag for sector debugging.
 */
package seldenia.android.jupiter_android_v2.data

data class MobileDebugOutput(
    val sector_debug: Boolean
)
