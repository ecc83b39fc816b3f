/*
 * Maps a list index to an item key; an index outside entries throws IndexOutOfBoundsException.
 */
package parking.filter.ui

import app.parking.filter.FilterState

class ItemKeyProvider(val entries: List<FilterState.FilterEntry>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val entry = entries[index]
        return null
    }
}
