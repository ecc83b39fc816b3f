/*
 * Map place: display name, KATEC coordinate and optional POI id.
 */
package app.map.marker3

import app.geo.NPCoordKatec

data class MapPlaceInfo (val name: String = "", val katec: NPCoordKatec, val poiId: String? = null)
