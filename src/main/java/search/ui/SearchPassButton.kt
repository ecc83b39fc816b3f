/*
 * Holds how a pass button looks in read-only properties: optional icon, label, colors and shape,
 * plus an optional badge and tooltip, each with its own visibility flag.
 */
package search.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

data class SearchPassButton(
    val icRes: Int?,
    val text: String,
    val textColor: Color,
    val backgroundShape: Shape,
    val backgroundColor: Color,
    val badge: Badge?,
    val tooltip: Tooltip?,
) {
    data class Badge(
        val icRes: Int,
        val anchor: BadgeAnchor,
        val isShow: Boolean,
    ) {
        /**
         * TopRight is the only anchor value.
         */
        enum class BadgeAnchor {
            TopRight,
        }
    }

    data class Tooltip(
        val res: Int,
        val isShow: Boolean,
    ) : SearchFilterSlot
}
