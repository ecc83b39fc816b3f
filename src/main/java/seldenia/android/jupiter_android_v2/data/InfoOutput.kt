/*
 * Info reply with nested building-level strings, entrances and integer standard RSS values, none
 * of them defaulted.
 */
package seldenia.android.jupiter_android_v2.data

data class InfoOutput(
    val building_level: List<List<String>>,
    val entrances: List<EntranceInfo>,
    val standard_rss_list: List<Int>
)
