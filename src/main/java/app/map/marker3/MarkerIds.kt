/*
 * Joins layer id, place name and coordinates, unseparated, into an id.
 */
package app.map.marker3

fun getDefaultMarkerId(markerItem: MapItem): String{
    return markerItem.layerId + markerItem.mapPlaceInfo.name + markerItem.mapPlaceInfo.katec.x + markerItem.mapPlaceInfo.katec.y
}
