/*
 * Maps a FilterState2 into the FilterOption.FilterScreenState that the parking filter screen
 * renders, resolving every label through the ContextManager. The pass button gets fixed colours, a
 * 10dp rounded shape, and a badge and tooltip that both start hidden. The filter section is
 * derived from the state's typeList, optionList and date.
 */
package parking.filter

import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.FilterOption
import app.parking.filter.FilterState
import app.parking.filter.FilterState2
import app.parking.filter.ParkingPassButton
import app.parking.filter.PassType
import app.parking.filter.getSelectedItem
import app.design.typography.neutral1
import context.ContextManager
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * getSelectedItem is called on typeList four times. Each toggle flag is true only when the
 * selected entry's type matches, so with nothing selected all three are false. In that case the
 * type label falls back to typeList[0], which throws on an empty list. keepDetailFilterOpenState
 * is passed straight into isFoldDetailOptionFilter, and isSeasonValid is true whenever filter.date
 * is non-null.
 */
fun FilterState2.toFilterUiState(
    contextManager: ContextManager,
    keepDetailFilterOpenState: Boolean,
) = FilterOption.FilterScreenState(
    null,
    hint = contextManager.getString(NaviVerticalStringIds.navi_vertical_parking_search_bar_hint),
    passButton = ParkingPassButton(
        icon = DrawableIds.navi_ic_16_parking_yellow,
        text = contextManager.getString(NaviVerticalStringIds.navi_vertical_parking_parking_pass),
        containerColor = Color.White,
        shape = RoundedCornerShape(10.dp),
        borderColor = Color(0xFF1D2650),
        badge = ParkingPassButton.Badge(
            icon = DrawableIds.navi_ic_16_warning_red,
            anchor = ParkingPassButton.Badge.Anchor.TopRight,
            visible = false
        ),
        tooltip = ParkingPassButton.Tooltip(
            icon = DrawableIds.navi_tooltip_message_vertical,
            visible = false
        )
    ),
    filter = FilterState(
        isToggleAll = getSelectedItem(filter.typeList)?.type == PassType.ALL,
        isToggleParking = getSelectedItem(filter.typeList)?.type == PassType.PARKING,
        isToggleSeason = getSelectedItem(filter.typeList)?.type == PassType.SEASON,
        icon = DrawableIds.navi_ic_16_filter_black,
        typeName = getSelectedItem(filter.typeList)?.toTypeText(contextManager.context)
            ?: filter.typeList[0].toTypeText(contextManager.context),
        textColor = neutral1,
        isTypeFilterVisible = true,
        options = filter.optionList.map {
            // One entry is built per option, in optionList order, copying its type and isSelected
            // flag and resolving its display name through the context.
            FilterState.FilterEntry(
                type = it.type,
                optionName = it.toOptionName(contextManager.context),
                selected = it.isSelected
            )
        },
        currentDateStr = filter.toDateStr(contextManager.context),
        isSeasonValid = filter.date != null,
        isFoldDetailOptionFilter = keepDetailFilterOpenState,
    ),
)
