/*
 * Returns a new list with the current selectable places first and the fixed items after them,
 * leaving the input list unchanged.
 */
package app.map.place

import app.map.layer.SelectablePlace

class ItemListAppender(private val items: List<SelectablePlace>) : (List<SelectablePlace>) -> List<SelectablePlace> {
    override fun invoke(current: List<SelectablePlace>): List<SelectablePlace> {
        return current.toMutableList().also { it.addAll(items) }
    }
}
