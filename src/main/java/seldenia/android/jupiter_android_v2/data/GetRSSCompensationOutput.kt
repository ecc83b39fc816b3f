/*
 * Holds one RSS compensation entry keyed by OS version, with every field defaulting to zero.
 */
package seldenia.android.jupiter_android_v2.data

data class GetRSSCompensationOutput(
    val os_version: Int = 0,
    val rss_compensation: Int = 0,
    val scale_factor: Float = 0f,
    val normalization_scale: Float = 0f
) {
    override fun toString(): String {
        // Replaces the data-class text with labelled fields separated by double slashes.
        return "os_version : " + os_version + " // rss_compensation : " + rss_compensation + " // scale_factor : " + scale_factor + " // normalization_scale : " + normalization_scale
    }
}
