/*
 * Bundles a fixed mobile time and user id with a mutable normalization scale and device and
 * standard minimum RSS, which default to 1 and -90.
 */
package seldenia.android.jupiter_android_v2.data

data class OnSpotRecognitionInput(
    val mobile_time: Long = 0L,
    val user_id: String = "",
    var normalization_scale: Float = 1.0f,
    var device_min_rss: Int = -90,
    var standard_min_rss: Int = -90
) {
    override fun toString(): String {
        return "mobile_time : $mobile_time // normalization_scale : $normalization_scale // device_min_rss : $device_min_rss// standard_min_rss : $standard_min_rss"
    }
}
