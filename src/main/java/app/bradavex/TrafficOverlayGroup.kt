/*
 * An overlay item that additionally holds a list of route segments.
 */
package app.bradavex

import parking2.Item2 as ParkingItem

class TrafficOverlayGroup : TrafficOverlayItem() {
    var routeSegments = listOf<ParkingItem>()
}
