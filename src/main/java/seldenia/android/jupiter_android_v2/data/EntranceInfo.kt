/*
 * Describes one entrance; only entrance_rss lacks a default, so callers must supply it.
 */
package seldenia.android.jupiter_android_v2.data

data class EntranceInfo(
    val entrance_number: Int = 0,
    val outermost_ward_id: String = "",
    val entrance_scale: Float = 0F,
    val entrance_rss: Map<String, Int>
)
