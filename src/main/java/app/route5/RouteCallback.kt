/*
 * Listener interface for route results: changed trips with their route info; selected, guide and
 * via POIs; share and map bitmaps; and an empty finish.
 */
package app.route5

import android.graphics.Bitmap
import app.navi.route.NPRouteInfoProvider
import app.route2.NPTrip
import app.route2.NppPoi

interface RouteCallback {
    fun receiveChangeRoute(trip: NPTrip, routeInfoProvider: NPRouteInfoProvider)
    fun receiveSelectPosition(poi: NppPoi)
    fun receiveGuidePosition(poi: NppPoi)
    fun receiveViaPosition(poi: NppPoi)
    fun receiveDestinationShareImage(image: Bitmap)
    fun receiveRouteMapImage(image: Bitmap)
    fun emptyFinish()
}
