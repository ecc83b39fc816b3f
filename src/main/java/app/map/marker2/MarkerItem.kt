package app.map.marker2

import mapitem.MapItem

/**
 * A marker on the home map: its place, whether it shows, and the layer it is drawn on.
 */
abstract class MarkerItem : MapItem() {
    abstract val visible: Boolean

    abstract fun getLayerId(): String
}
