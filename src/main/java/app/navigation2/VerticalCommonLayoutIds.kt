package app.navigation2

/**
 * Layout ids of the vertical pages' common views, named as in the resources.
 */
object VerticalCommonLayoutIds {
    @JvmField val vertical_bottom_sheet_dialog = R.layout.vertical_bottom_sheet_dialog
    @JvmField val vertical_bottom_sheet_list_dialog = R.layout.vertical_bottom_sheet_list_dialog
    @JvmField val vertical_error_dialog = R.layout.vertical_error_dialog
    @JvmField val view_more_space = R.layout.view_more_space
}
