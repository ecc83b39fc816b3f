/*
 * Common fields every POI detail variant exposes; sealed, so a when over its subclasses can be
 * exhaustive.
 */
package app.poi.model

import app.navigation6.NPLocation
import app.route2.Poi

sealed class PoiDetail {
    abstract val poi: Poi
    abstract val guidePoi: Poi?
    abstract val distanceFromCurrent: Int
    abstract val favoriteCount: Int
    abstract val beehiveId: String?
    abstract val location: NPLocation?
    abstract val isOnRoute: Boolean
    abstract val priority: Int
}
