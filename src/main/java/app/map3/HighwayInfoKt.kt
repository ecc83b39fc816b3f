/*
 * Converts highway route-guidance data into a map marker model. The icon comes from the guide
 * type, and the name, remaining distance and time, and rest-area and service-area extras are
 * copied across.
 */
package app.map3

import app.map.marker3.HighwayInfoData
import app.navi.res.AaDrawableIds
import app.navigation.model.HighwayRgData
import app.guide.model.HighwayRouteGuideType

internal fun HighwayRgData.toHighwayInfoData(): HighwayInfoData {
    // Only HighwayRGTypeSA and HighwayRGTypeSATR get the restaurant icon; any other type falls
    // back to the rest-area icon.
    val draw =
        if (type == HighwayRouteGuideType.HighwayRGTypeSA || type == HighwayRouteGuideType.HighwayRGTypeSATR) {
            AaDrawableIds.aa_ic_highway_restraunt
        } else {
            AaDrawableIds.aa_ic_highway_restarea
        }
    // Without highwaySA, finalRestArea is false; without highwayRA, isExistRestRoom is null.
    // oilStationBrandBitmap is always null.
    return HighwayInfoData(
        type = type,
        icon = draw,
        name = name,
        remainDistance = remainDistanceText,
        remainTime = remainTimeText,
        oilStationBrandBitmap = null,
        oilStationBrandIconUri = this.highwaySA?.brandSymbol,
        finalRestArea = this.highwaySA?.isLast ?: false,
        isExistRestRoom = this.highwayRA?.restRoomExist,
        saDetail = this.highwaySA?.saDetail
    )
}
