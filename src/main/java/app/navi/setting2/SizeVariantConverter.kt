/*
 * Maps the same "small", "medium" and "large" strings as SizeConverter, but to MapScaleRatio
 * constants, in both directions.
 */
package app.navi.setting2

import app.lab.MapScaleRatio
import app.mapper4.BidirectionalMapper

class SizeVariantConverter : BidirectionalMapper<String?, MapScaleRatio?> {
    companion object {}

    override fun forwardMap(value: String?): MapScaleRatio? {
        // Matching is case-sensitive; other strings and null give null.
        return when (value) {
            "small" -> MapScaleRatio.SMALL
            "medium" -> MapScaleRatio.MEDIUM
            "large" -> MapScaleRatio.LARGE
            else -> null
        }
    }

    override fun reverseMap(value: MapScaleRatio?): String? {
        // The else branch sends null, and any constant not listed, to null.
        return when (value) {
            MapScaleRatio.SMALL -> "small"
            MapScaleRatio.MEDIUM -> "medium"
            MapScaleRatio.LARGE -> "large"
            else -> null
        }
    }
}
