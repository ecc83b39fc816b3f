package app.tabs

import app.place2.MyPlaceViewModel

/**
 * Tab UI states: a list of tab items, edit mode for one edit type, or idle.
 */
sealed class TabState {
    data class Default(
        val tabItems: List<MainTabItem>
    ) : TabState()

    data class Edit(
        val type: MyPlaceViewModel.EditType
    ) : TabState()

    object TabIdle : TabState()
}
