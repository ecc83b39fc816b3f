package app.map.marker2

object MarkerIdUtils {
    /**
     * Parts join without separators, as in the drive markers' ids: layer, place name, x and y.
     */
    fun getDefaultMarkerId(markerItem: MarkerItem): String =
        markerItem.getLayerId() + markerItem.mapPlaceInfo.name + markerItem.mapPlaceInfo.x + markerItem.mapPlaceInfo.y
}
