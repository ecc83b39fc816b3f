/*
 * Models the search bar's screen state as one of two forms: Idle, which carries nothing, or
 * Success, which holds the typed text, a hint, a pass button description and the list of filters.
 * Success.mock assembles a fixed Success from drawable ids, palette colors and literal strings, so
 * a caller can get a filled state without any data source. Success only holds the SearchPassButton
 * and SearchFilter values and never reads them. Nothing here changes state after construction.
 */
package search.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.navigation2.DrawableIds

/**
 * Because the class is sealed, it can only be subclassed inside this module and package. A when
 * over it can therefore cover Idle and Success without an else branch, as long as no other
 * subclass exists.
 */
sealed class SearchState {
    /**
     * A singleton object with no fields, so every Idle reference is the same instance and a check
     * with == or is is enough to detect it.
     */
    object Idle : SearchState()

    /**
     * As a data class, Success gets equals, hashCode, copy and componentN from these four
     * properties, so a changed state can be made with copy by naming only the fields that differ.
     * text is nullable for the case where nothing has been entered, while hint is always present;
     * mock uses exactly that pairing with text = null.
     */
    data class Success(
        val text: String?,
        val hint: String,
        val passButton: SearchPassButton,
        val filter: List<SearchFilter>,
    ) : SearchState() {
        /**
         * Placing mock in the companion lets callers use SearchState.Success.mock() with no
         * existing instance; mock is the companion's only member.
         */
        companion object {
            /**
             * Builds a new Success on each call. Named arguments let hint come before text
             * regardless of constructor order. The pass button shows both its badge and its
             * tooltip, and its background color literal starts with an FF alpha byte, so it is
             * fully opaque. Only the first filter has an icon, bold text and neutral1 color; the
             * other four share a null icon, regular weight and neutral2. Every filter sets
             * dropdownIc even when dropdown is null. Each filter gets its own anonymous
             * SearchFilterType object, so no two type values are the same instance, even across
             * calls.
             */
            fun mock(): Success {
                // In this sample only the first filter has a tooltip and a non-null dropdown,
                // matching its showDropdown = true. The others pass dropdown = null with showDropdown
                // = false, so the two fields agree. Exactly one Dropdown has selected = true.
                // The tooltip offset moves it 6.dp left and 10.dp down from its BottomStart
                // anchor, since a positive y in DpOffset points down.
                return Success(
                    hint = "목적지를 검색해 주세요",
                    text = null,
                    passButton = SearchPassButton(
                        icRes = DrawableIds.navi_ic_16_parking_yellow,
                        text = "주차패스",
                        textColor = Color.White,
                        backgroundShape = RoundedCornerShape(10.dp),
                        backgroundColor = Color(0xFF1D2650),
                        badge = SearchPassButton.Badge(
                            icRes = DrawableIds.navi_ic_16_warning_red,
                            anchor = SearchPassButton.Badge.BadgeAnchor.TopRight,
                            isShow = true,
                        ),
                        tooltip = SearchPassButton.Tooltip(
                            res = DrawableIds.navi_tooltip_message_vertical,
                            isShow = true,
                        ),
                    ),
                    filter = listOf(
                        SearchFilter(
                            icRes = DrawableIds.navi_ic_16_filter_black,
                            text = "전체",
                            textColor = DesignColorPalette.neutral1,
                            textBold = true,
                            tooltip = SearchFilter.Tooltip(
                                bgRes = DrawableIds.navi_img_40_tooltip_white,
                                text = "월주차도 찾아볼 수 있어요!",
                                textColor = DesignColorPalette.primary4,
                                icRes = DrawableIds.navi_tooltip_message_tl,
                                width = 207.dp,
                                height = 46.dp,
                                anchor = SearchFilter.Tooltip.TooltipAnchor.BottomStart,
                                offset = DpOffset(x = (-6).dp, y = 10.dp),
                                isShow = true,
                            ),
                            dropdownIc = DrawableResources.navi_ic_16_arrow_down,
                            dropdown = listOf(
                                SearchFilter.Dropdown(
                                    text = "전체",
                                    textColor = DesignColorPalette.neutral1,
                                    backgroundColor = Color.White,
                                    selected = true,
                                    selectedTextColor = DesignColorPalette.neutral1,
                                    selectedBackgroundColor = DesignColorPalette.bg2,
                                ),
                                SearchFilter.Dropdown(
                                    text = "주차권",
                                    textColor = DesignColorPalette.neutral1,
                                    backgroundColor = Color.White,
                                    selected = false,
                                    selectedTextColor = DesignColorPalette.neutral1,
                                    selectedBackgroundColor = DesignColorPalette.bg2,
                                ),
                                SearchFilter.Dropdown(
                                    text = "월주차",
                                    textColor = DesignColorPalette.neutral1,
                                    backgroundColor = Color.White,
                                    selected = false,
                                    selectedTextColor = DesignColorPalette.neutral1,
                                    selectedBackgroundColor = DesignColorPalette.bg2,
                                ),
                            ),
                            showDropdown = true,
                            type = object : SearchFilterType {},
                        ),
                        SearchFilter(
                            icRes = null,
                            text = "오늘",
                            textColor = DesignColorPalette.neutral2,
                            textBold = false,
                            tooltip = null,
                            dropdownIc = DrawableResources.navi_ic_16_arrow_down,
                            dropdown = null,
                            showDropdown = false,
                            type = object : SearchFilterType {},
                        ),
                        SearchFilter(
                            icRes = null,
                            text = "1시간",
                            textColor = DesignColorPalette.neutral2,
                            textBold = false,
                            tooltip = null,
                            dropdownIc = DrawableResources.navi_ic_16_arrow_down,
                            dropdown = null,
                            showDropdown = false,
                            type = object : SearchFilterType {},
                        ),
                        SearchFilter(
                            icRes = null,
                            text = "옵션",
                            textColor = DesignColorPalette.neutral2,
                            textBold = false,
                            tooltip = null,
                            dropdownIc = DrawableResources.navi_ic_16_arrow_down,
                            dropdown = null,
                            showDropdown = false,
                            type = object : SearchFilterType {},
                        ),
                        SearchFilter(
                            icRes = null,
                            text = "요금",
                            textColor = DesignColorPalette.neutral2,
                            textBold = false,
                            tooltip = null,
                            dropdownIc = DrawableResources.navi_ic_16_arrow_down,
                            dropdown = null,
                            showDropdown = false,
                            type = object : SearchFilterType {},
                        ),
                    ),
                )
            }
        }
    }
}
