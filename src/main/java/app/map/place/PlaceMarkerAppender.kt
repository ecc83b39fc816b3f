/*
 * Appends the fixed commercial place markers after the existing layer places in a new list,
 * keeping both orders.
 */
package app.map.place

import app.map.layer.LayerPlace

class PlaceMarkerAppender(private val markers: List<LayerPlace.CommercialPlace>) :
    (List<LayerPlace>) -> List<LayerPlace> {
    override fun invoke(existing: List<LayerPlace>): List<LayerPlace> {
        return existing.toMutableList().also { it.addAll(markers) }
    }
}
