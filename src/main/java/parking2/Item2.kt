/*
 * Holds display state for a list of map objects tied to a theme owner, and orders items by the
 * owner's id with owner-less items first.
 */
package parking2

import app.glrender.MapObject
import app.theme.ThemeAttr

open class Item2 : Comparable<Item2> {

    var owner:          ThemeAttr? = null
    var visible:        Boolean = false
    var selected:       Boolean = false
    var flagged:        Boolean = false
    var count:          Int = 0
    var index:          Int = -1
    /**
     * Marked volatile so that a list assigned on one thread is visible to readers on other
     * threads.
     */
    @Volatile
    var items:          List<MapObject>? = emptyList()

    /**
     * An item with no owner always reports itself smaller, even against another owner-less item.
     */
    final override fun compareTo(other: Item2): Int {
        return if (this.owner == null)      -1
          else if (other.owner == null)     1
          else this.owner!!.id - other.owner!!.id
    }

}
