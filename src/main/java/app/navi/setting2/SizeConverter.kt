/*
 * Maps the "small", "medium" and "large" strings to MapFontSize constants and back, with null for
 * anything else.
 */
package app.navi.setting2

import app.lab.MapFontSize
import app.mapper4.BidirectionalMapper

class SizeConverter : BidirectionalMapper<String?, MapFontSize?> {
    companion object {}

    override fun forwardMap(value: String?): MapFontSize? {
        // Matching is case-sensitive, so "Small" or null gives null.
        return when (value) {
            "small" -> MapFontSize.SMALL
            "medium" -> MapFontSize.MEDIUM
            "large" -> MapFontSize.LARGE
            else -> null
        }
    }

    override fun reverseMap(value: MapFontSize?): String? {
        // The else branch sends null, and any constant not listed, to null.
        return when (value) {
            MapFontSize.SMALL -> "small"
            MapFontSize.MEDIUM -> "medium"
            MapFontSize.LARGE -> "large"
            else -> null
        }
    }
}
