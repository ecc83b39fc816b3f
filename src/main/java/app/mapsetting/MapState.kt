/*
 * Holds map display settings, or Empty when there are none; Data defaults the font size to MEDIUM
 * and leaves the anchor null unless one is given.
 */
package app.mapsetting

import app.geom.FloatPoint
import app.lab.Anchor
import app.lab.MapFontSize
import app.lab.MapScaleRatio

sealed class MapState {
    data class Data(
        val mapCameraMode: Anchor,
        val mapScaleRatio: MapScaleRatio,
        val mapFontSize: MapFontSize = MapFontSize.MEDIUM,
        val mapAnchor: FloatPoint? = null,
        val isAnimate: Boolean,
    ) : MapState()

    data object Empty : MapState()
}
