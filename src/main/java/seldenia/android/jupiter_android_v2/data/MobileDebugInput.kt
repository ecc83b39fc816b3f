/*
 * Request carrying only a required sector ID, with no default.
 */
package seldenia.android.jupiter_android_v2.data

data class MobileDebugInput(
    val sector_id:Int
)
