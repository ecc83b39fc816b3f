package res

/**
 * Layout ids of the parking marker bindings (obdazo), named as in the resources.
 */
object Layouts {
    @JvmField val parking_center_marker = R.layout.parking_center_marker
    @JvmField val parking_lot_click_marker = R.layout.parking_lot_click_marker
    @JvmField val parking_lot_local_click_marker = R.layout.parking_lot_local_click_marker
    @JvmField val parking_lot_local_marker = R.layout.parking_lot_local_marker
    @JvmField val parking_lot_marker = R.layout.parking_lot_marker
}
