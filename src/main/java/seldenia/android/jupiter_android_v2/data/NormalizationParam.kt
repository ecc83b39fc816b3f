/*
 * Carries mutable normalization settings: whether normalization is possible, a scale defaulting to
 * 1, and two minimum values defaulting to -90 and -95.
 */
package seldenia.android.jupiter_android_v2.data

data class NormalizationParam(
    var isPossibleNormalize: Boolean = false,
    var normalizationScale: Float = 1.0f,
    var normalizationMin: Int = -90,
    var deviceMin: Int = -95
) {
    override fun toString(): String {
        return "isPossibleNormalize : $isPossibleNormalize // normalizationScale : $normalizationScale // normalizationMin : $normalizationMin // deviceMin : $deviceMin"
    }
}
