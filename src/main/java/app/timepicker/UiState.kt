package app.timepicker

import androidx.compose.ui.graphics.Color
import app.design.typography.DesignColorPalette
import app.picker.TimeItemState

/**
 * What the date-time picker shows: the three wheels, the picked index of each, and the confirm
 * button's look. The divider between hour and minute takes the confirm button's colour.
 */
data class UiState(
    val dateList: List<TimeItemState> = emptyList(),
    val hourList: List<TimeItemState> = emptyList(),
    val minuteList: List<TimeItemState> = emptyList(),
    val dateOffsetIdx: Int = 0,
    val hourOffsetIdx: Int = 0,
    val minuteOffsetIdx: Int = 0,
    val dateOnlyMode: Boolean = false,
    val positiveBtnColor: Color = DesignColorPalette.primary1,
    val positiveBtnEnabled: Boolean = true,
) {
    val timeDividerColor: Color
        get() = positiveBtnColor
}
