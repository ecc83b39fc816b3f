/*
 * Drops every selectable place for which the predicate returns true and keeps the rest in their
 * original order.
 */
package app.map.place

import app.map.layer.SelectablePlace

class PredicateFilterLambda(private val predicate: (SelectablePlace) -> Boolean) :
    (List<SelectablePlace>) -> List<SelectablePlace> {
    override fun invoke(existing: List<SelectablePlace>): List<SelectablePlace> {
        return existing.filterNot(predicate)
    }
}
