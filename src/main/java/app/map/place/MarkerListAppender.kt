/*
 * Appends the fixed layer places after the existing ones and returns a new list, leaving the input
 * unchanged.
 */
package app.map.place

import app.map.layer.LayerPlace

class MarkerListAppender(private val items: List<LayerPlace>) : (List<LayerPlace>) -> List<LayerPlace> {
    override fun invoke(existing: List<LayerPlace>): List<LayerPlace> {
        return existing.toMutableList().also { it.addAll(items) }
    }
}
