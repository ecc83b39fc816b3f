/*
 * Tab UI states: a list of items to show, an edit mode of a given type, or idle.
 */
package app.tabs

import app.place2.MyPlaceViewModel

sealed class TabState {
    data class TabItems(
        val tabItems: List<MainTabItem>
    ) : TabState()

    data class TabEdit(
        val type: MyPlaceViewModel.EditType
    ) : TabState()

    object TabIdle : TabState()
}
