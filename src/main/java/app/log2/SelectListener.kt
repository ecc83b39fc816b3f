/*
 * Callbacks for choosing a map marker or tapping empty space.
 */
package app.log2

import app.line.MapMarker2

interface SelectListener {
    fun onSelect(marker: MapMarker2)
    fun onMissClick()
}
