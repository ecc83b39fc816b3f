/*
 * Callbacks for a finished marker move, a click on a marker or its bubble, and a miss click.
 */
package app.map.camera2

import app.line.MapMarker

interface MarkerEventListener {
    fun finishMoveMarker(knMapMarker: MapMarker)

    fun onClick(marker: MapMarker, isBubbleClick: Boolean)

    fun onMissClick()
}
