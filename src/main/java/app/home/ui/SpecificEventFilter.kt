/*
 * Keeps only those selectable places that are VerticalPlaceItem instances.
 */
package app.home.ui

import app.map.layer.VerticalPlace.VerticalPlaceItem
import app.map.layer.SelectablePlace

object SpecificEventFilter : (SelectablePlace) -> Boolean {
    override fun invoke(it: SelectablePlace): Boolean = it is VerticalPlaceItem
}
