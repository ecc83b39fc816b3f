package app.map3

import app.map.marker3.HighwayInfoData
import app.navi.res.AaDrawableIds
import app.navigation.model.HighwayRgData
import app.guide.model.HighwayRouteGuideType

internal fun HighwayRgData.toHighwayInfoData(): HighwayInfoData {
    // Only the SA and SATR types get the restaurant icon; every other type gets the rest-area
    // icon.
    val draw =
        if (type == HighwayRouteGuideType.HighwayRGTypeSA || type == HighwayRouteGuideType.HighwayRGTypeSATR) {
            AaDrawableIds.aa_ic_highway_restraunt
        } else {
            AaDrawableIds.aa_ic_highway_restarea
        }
    // Without highwaySA, lastArea is false; without highwayRA, restBadgeExist is null.
    // restBadgeText is always null.
    return HighwayInfoData(
        type = type,
        drawableRes = draw,
        name = name,
        remainInfoText = remainDistanceText,
        remainTimeText = remainTimeText,
        restBadgeText = null,
        brandImageUrl = this.highwaySA?.brandSymbol,
        lastArea = this.highwaySA?.isLast ?: false,
        restBadgeExist = this.highwayRA?.restRoomExist,
        highSADetailInfo = this.highwaySA?.saDetail
    )
}
