/*
 * Maps each grid cell position to the drawable resource used as that item's background. The when
 * is an expression over the enum, so any new ViewBgPosition constant has to be mapped here before
 * the code compiles again.
 */
package app.navi.home

import app.design.DrawableResources
import app.home2.ViewBgPosition

/**
 * A ViewBgPosition of TOP_LEFT, for example, yields the top-left grid item background.
 */
fun ViewBgPosition.getViewBgRes(): Int = when (this) {
    ViewBgPosition.TOP_LEFT -> DrawableResources.navi_bg_navi_grid_list_item_top_left
    ViewBgPosition.TOP_MID -> DrawableResources.navi_bg_navi_grid_list_item_top_mid
    ViewBgPosition.TOP_RIGHT -> DrawableResources.navi_bg_navi_grid_list_item_top_right
    ViewBgPosition.MID_LEFT -> DrawableResources.navi_bg_navi_grid_list_item_mid_left
    ViewBgPosition.MID_MID -> DrawableResources.navi_bg_navi_grid_list_item_mid_mid
    ViewBgPosition.MID_RIGHT -> DrawableResources.navi_bg_navi_grid_list_item_mid_right
    ViewBgPosition.BOTTOM_LEFT -> DrawableResources.navi_bg_navi_grid_list_item_bottom_left
    ViewBgPosition.BOTTOM_MID -> DrawableResources.navi_bg_navi_grid_list_item_bottom_mid
    ViewBgPosition.BOTTOM_RIGHT -> DrawableResources.navi_bg_navi_grid_list_item_bottom_right
    // Combined positions and ALL have drawables of their own rather than being built from the
    // single-corner ones.
    ViewBgPosition.TOP_LEFT_BOTTOM_LEFT -> DrawableResources.navi_bg_navi_grid_list_item_top_left_bottom_left
    ViewBgPosition.TOP_RIGHT_BOTTOM_RIGHT -> DrawableResources.navi_bg_navi_grid_list_item_top_right_bottom_right
    ViewBgPosition.BOTTOM_LEFT_BOTTOM_RIGHT -> DrawableResources.navi_bg_navi_grid_list_item_bottom_left_bottom_right
    ViewBgPosition.ALL -> DrawableResources.navi_bg_navi_grid_list_item_all
}
