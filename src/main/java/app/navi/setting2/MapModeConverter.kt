/*
 * Maps the "map2D" and "map3D" setting strings to the Anchor constants Top and Bird, and back.
 */
package app.navi.setting2

import app.lab.Anchor
import app.mapper4.BidirectionalMapper

class MapModeConverter : BidirectionalMapper<String?, Anchor?> {
    companion object {}

    override fun forwardMap(value: String?): Anchor? {
        // Matching is case-sensitive; any other string, or null, gives null.
        return when (value) {
            "map2D" -> Anchor.Top
            "map3D" -> Anchor.Bird
            else -> null
        }
    }

    override fun reverseMap(value: Anchor?): String? {
        // Any other Anchor constant, or null, is written as null.
        return when (value) {
            Anchor.Top -> "map2D"
            Anchor.Bird -> "map3D"
            else -> null
        }
    }
}
