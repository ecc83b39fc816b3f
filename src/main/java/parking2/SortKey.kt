/*
 * Pairs a theme owner with per-language map object layers and sort fields. Keys are ordered by
 * owner id, and keys with no owner come first.
 */
package parking2

import app.car3.LanguageType
import app.glrender.MapObject
import app.theme.ThemeAttr

class SortKey : Comparable<SortKey> {

    var owner:          ThemeAttr? = null
    var layers:         Map<LanguageType,List<MapObject>>? = null
    var sortOrder:      Int = 0
    var rank:           Int = -1
    var depth:          Int = -1

    /**
     * Returns -1 whenever this owner is null, even when the other owner is also null.
     */
    override fun compareTo(other: SortKey): Int {
        return if (this.owner == null)      -1
          else if (other.owner == null)     1
          else this.owner!!.id - other.owner!!.id
    }
}
