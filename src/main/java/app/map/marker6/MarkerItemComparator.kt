/*
 * Contract for deciding whether two nullable marker items render identically.
 */
package app.map.marker6

import app.map.marker2.MarkerItem

interface MarkerItemComparator {
    fun areUiTheSame(oldItem: MarkerItem?, newItem: MarkerItem?): Boolean
}
