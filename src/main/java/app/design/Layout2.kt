package app.design

/**
 * Layout ids, named as in the resources.
 */
object Layout2 {
    @JvmField val base_bottom_sheet_dialog = R.layout.base_bottom_sheet_dialog
    @JvmField val custom_toast = R.layout.custom_toast
    @JvmField val front_popup_dialog = R.layout.front_popup_dialog
    @JvmField val front_popup_item = R.layout.front_popup_item
    @JvmField val map_vertical_bubble_marker = R.layout.map_vertical_bubble_marker
    @JvmField val map_vertical_pin_marker = R.layout.map_vertical_pin_marker
    @JvmField val marker_pin_default = R.layout.marker_pin_default
    @JvmField val marker_pin_number = R.layout.marker_pin_number
    @JvmField val marker_pin_number_selected = R.layout.marker_pin_number_selected
    @JvmField val marker_poi_restaurant = R.layout.marker_poi_restaurant
    @JvmField val marker_search = R.layout.marker_search
    @JvmField val marker_with_logo_oval = R.layout.marker_with_logo_oval
    @JvmField val marker_with_logo_pin = R.layout.marker_with_logo_pin
}
