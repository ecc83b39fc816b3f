/*
 * Forwards a clicked map marker item to the main fragment's clickMarker handling.
 */
package app.electro.search

import map.model.marker.MarkerItem

private class MarkerClickForwarder(
    private val receiver: ElectroMainFragment,
) : (MarkerItem) -> Unit {
    override fun invoke(p1: MarkerItem) {
        receiver.clickMarker(p1)
    }
}
