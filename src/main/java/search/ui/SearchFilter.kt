/*
 * Holds the display state of one search filter chip: icon, label styling, an optional tooltip,
 * optional dropdown options with a visibility flag, and its type. Nested data classes keep the
 * tooltip and dropdown state together with the filter.
 */
package search.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset

data class SearchFilter (
    val icRes: Int?,
    val text: String,
    val textColor: Color,
    val textBold: Boolean,

    val tooltip: Tooltip?,

    val dropdownIc: Int?,
    val dropdown: List<Dropdown>?,
    val showDropdown: Boolean,

    val type: SearchFilterType
) {
    /**
     * Visibility is carried by isShow, separately from the parent's tooltip being null, and the
     * class implements the sealed SearchFilterSlot.
     */
    data class Tooltip(
        val icRes: Int?,
        val text: String?,
        val textColor: Color?,
        val bgRes: Int,
        val width: Dp,
        val height: Dp,
        val anchor: TooltipAnchor,
        val offset: DpOffset,
        val isShow: Boolean,
    ) : SearchFilterSlot {
        enum class TooltipAnchor {
            BottomStart, BottomCenter, BottomEnd
        }
    }

    /**
     * Each option stores both its normal and selected colour pairs next to its selected flag.
     */
    data class Dropdown(
        val text: String,
        val textColor: Color,
        val backgroundColor: Color,
        val selected: Boolean,
        val selectedTextColor: Color,
        val selectedBackgroundColor: Color
    )
}
