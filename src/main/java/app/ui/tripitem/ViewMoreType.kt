/*
 * Pairs each row kind with a distinct view type number and its layout resource.
 */
package app.ui.tripitem

import app.resources4.LayoutRes

/**
 * Error Report View More Type
 */
enum class ViewMoreType(val viewType: Int, val layoutId: Int) {
    LINE(1, LayoutRes.view_more_line),
    SPACE_12(2, LayoutRes.view_more_space_12),
    SPACE_8(3, LayoutRes.view_more_space_8),
    /**
     * ROUTE and ITEM are the entries used by RouteModel and ItemModel.
     */
    ROUTE(4, LayoutRes.view_more_error_report_route),
    ITEM(5, LayoutRes.view_more_error_report_item),
    INFO(6, LayoutRes.view_more_error_report_info)
}
