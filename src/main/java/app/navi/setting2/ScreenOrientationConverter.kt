/*
 * Maps "system", "portrait" and "landscape" strings to ScreenOrientation constants and back. The
 * read side ignores case, and the write side always produces lowercase.
 */
package app.navi.setting2

import app.lab.ScreenOrientation
import app.mapper4.BidirectionalMapper
import java.util.Locale

class ScreenOrientationConverter : BidirectionalMapper<String?, ScreenOrientation?> {
    override fun forwardMap(value: String?): ScreenOrientation? {
        // Lowercasing with the default locale makes "Portrait" match; unknown text gives null.
        return when (value?.lowercase(Locale.getDefault())) {
            "system" -> ScreenOrientation.SYSTEM
            "portrait" -> ScreenOrientation.PORTRAIT
            "landscape" -> ScreenOrientation.LANDSCAPE
            else -> null
        }
    }

    override fun reverseMap(value: ScreenOrientation?): String? {
        // There is no else branch, so this when expression must stay exhaustive, and a newly added
        // ScreenOrientation constant will not compile until it is handled here.
        return when (value) {
            ScreenOrientation.SYSTEM -> "system"
            ScreenOrientation.PORTRAIT -> "portrait"
            ScreenOrientation.LANDSCAPE -> "landscape"
            null -> null
        }
    }
}
