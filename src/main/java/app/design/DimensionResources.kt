package app.design

/**
 * Dimension ids, named as in the resources.
 */
object DimensionResources {
    @JvmField val map_marker_cctv_size = R.dimen.map_marker_cctv_size
    @JvmField val map_marker_cctv_size_selected = R.dimen.map_marker_cctv_size_selected
    @JvmField val map_marker_pin_medium_height = R.dimen.map_marker_pin_medium_height
    @JvmField val map_marker_pin_medium_width = R.dimen.map_marker_pin_medium_width
    @JvmField val map_marker_pin_selected_height = R.dimen.map_marker_pin_selected_height
    @JvmField val map_marker_pin_selected_width = R.dimen.map_marker_pin_selected_width
    @JvmField val map_marker_pin_unselected_height = R.dimen.map_marker_pin_unselected_height
    @JvmField val map_marker_pin_unselected_width = R.dimen.map_marker_pin_unselected_width
    @JvmField val map_marker_yugo_size_default = R.dimen.map_marker_yugo_size_default
    @JvmField val map_marker_yugo_size_selected = R.dimen.map_marker_yugo_size_selected
}
