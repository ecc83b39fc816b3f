/*
 * Mutable record of one position result for a user at a mobile timestamp, covering sector,
 * building, level, x/y, heading and indoor state.
 */
package seldenia.android.jupiter_android_v2.data

/**
 * Only user_id ("temp"), normalization_scale (1) and device_min_rss (-90) have non-blank defaults;
 * every other field starts at zero, false or empty.
 */
data class MobileResultData(
    var user_id: String = "temp",
    var mobile_time: Long = 0L,
    var index: Int = 0,
    var velocity: Float = 0f,
    var sector_id: Int = 0,
    var building_name: String = "",
    var level_name: String = "",
    var x: Float = 0f,
    var y: Float = 0f,
    var scc: Float = 0f,
    var phase: Int = 0,
    var absolute_heading: Float = 0f,
    var normalization_scale: Float = 1f,
    var device_min_rss: Int = -90,
    var sc_compensation: Float = 0f,
    var ble_only_position: Boolean = false,
    var calculated_time: Float = 0f,
    var is_indoor: Boolean = false
)
