/*
 * Removes every DestinationPlace from the incoming layer list and appends the fixed replacement
 * places after the items that remain.
 */
package app.map.place

import app.map.layer.LayerPlace

class ClusterReplaceLambda(private val replacements: List<LayerPlace>) : (List<LayerPlace>) -> List<LayerPlace> {
    override fun invoke(items: List<LayerPlace>): List<LayerPlace> {
        val filtered = items.filterNot { it is LayerPlace.DestinationPlace }
        return filtered.toMutableList().also { it.addAll(replacements) }
    }
}
