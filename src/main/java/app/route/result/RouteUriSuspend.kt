/*
 * Turns an incoming deep link URI into a full route request. A navigate link can supply a start, a
 * destination, via points, a route option and truck details, and it also stores the truck details
 * and return URI in NaviState. A share link supplies only a destination. A geo link builds a
 * destination from converted coordinates and an address found by reverse lookup. Any link that
 * fails to parse ends the function without a request.
 */
package app.route.result

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.deeplink2.GeoSchemeModel
import app.deeplink2.NavigateScheme
import app.deeplink2.SharePoiSchemeModel
import app.geo.NPCoordKatec
import app.guide.model.CarType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.home2.NavigateAction
import app.navi.route.CoordinateConverter
import app.navi.route.NaviState
import app.res2.StringIds
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.route2.RouteOption2
import com.brisavik.navi.home.util.toNPPoi

/**
 * isAssetMission is passed on as isActivityFinish. callback is only handed to requestFullRoute as
 * its success callback.
 */
suspend fun routeUriSuspend(intent: Uri, activity: AppCompatActivity, isAssetMission: Boolean, callback: () -> Unit) {
    var start: NppPoi? = null
    // This default is recommended priority with no avoidance. It is used unless a navigate link
    // supplies its own option.
    var rpOption = RouteOption2(RoutePriority.RoutePriorityRecommend, setOf(RouteAvoidType.RouteAvoidNone))
    var destination: NppPoi
    var viaList: List<NppPoi>? = null
    var truckOn: Boolean? = null
    var carType: CarType? = null
    var carWeight: Int? = null
    var carHeight: Int? = null
    if (intent.host == NavigateAction.NAVIGATE.action) {
        val scheme: NavigateScheme = NavigateScheme.createFormUri(intent) ?: return
        // A start point of -1 means the scheme carries no start coordinate
        if (scheme.startPoint.x != -1 && scheme.startPoint.y != -1) {
            val point = NPCoordKatec(scheme.startPoint.x.toFloat(), scheme.startPoint.y.toFloat())
            // When the reverse lookup yields no value, the start is named with the no-address
            // message.
            val text = FullRouteManager.addressResolver
                .getString(point)
                .getOrNull() ?: activity.getString(StringIds.msg_address_none)
            start = NppPoi(location = NppPoiLocation(pos = point, name = text))
        }
        // A missing or unconvertible destination returns early, even if a start point was already
        // resolved.
        val firstUri = scheme.destination ?: return
        destination = firstUri.toNPPoi() ?: return
        viaList = scheme.viaList
        rpOption = scheme.rpOption ?: rpOption
        carType = scheme.carType
        carWeight = scheme.carWeight
        carHeight = scheme.carHeight
        truckOn = scheme.isTruckOn
        // These global values are written even when they are null, so a link without truck details
        // clears values left by an earlier link.
        NaviState.schemeCarType = scheme.carType?.value
        NaviState.schemeCarWeight = scheme.carWeight
        NaviState.schemeCarHeight = scheme.carHeight
        NaviState.schemeIsTruckOn = scheme.isTruckOn
        NaviState.returnUri = scheme.returnUri
    } else {
        if (intent.host == NavigateAction.SHARE_POI.action) {
            val scheme2: SharePoiSchemeModel = SharePoiSchemeModel.createFormUri(intent) ?: return
            destination = scheme2.destination?.toNPPoi() ?: return
        } else {
            // Only a geo scheme is accepted here. Any other URI is dropped without requesting a
            // route.
            if (intent.scheme != "geo") return
            val scheme3: GeoSchemeModel = GeoSchemeModel.createFromUri(intent) ?: return
            val msgNoneAddress = activity.getString(StringIds.msg_address_none)
            // Longitude is passed first as the x value. The converted point is used for both the
            // address lookup and the position.
            val katecCoordinates = CoordinateConverter.wgs84ToKatec(scheme3.longitude, scheme3.latitude)
            val text2 = FullRouteManager.addressResolver
                .getString(NPCoordKatec(katecCoordinates.x.toFloat(), katecCoordinates.y.toFloat()))
                .getOrNull() ?: msgNoneAddress
            // The link's label names the place when present, otherwise the looked-up text is used.
            // That text also fills both address fields.
            destination = NppPoi(
                location = NppPoiLocation(
                    pos = NPCoordKatec(katecCoordinates.x.toFloat(), katecCoordinates.y.toFloat()),
                    name = scheme3.label ?: text2,
                    rpFlag = "*"
                ),
                oldAddress = text2,
                newAddress = text2
            )
        }
    }
    FullRouteManager.requestFullRoute(
        activity = activity, endPoi = destination, startPoi = start, viaPoiList = viaList, externalIsTruckOn = truckOn,
        externalRouteOption = rpOption,
        externalCarType = carType, externalCarWeight = carWeight, externalCarHeight = carHeight,
        isActivityFinish = isAssetMission, onSuccess = callback
    )
}
