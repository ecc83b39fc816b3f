/*
 * Converts map, POI and pre-route server models into the navigation-guide route types, mostly as
 * one-line extension functions. PreRouteResp.toNPPreRoute is the central path: it builds the
 * corrected end location and a POI from poiDetail, then hands nested parts (oil price, parking
 * lot, recommended destination, banner, ad button, drive resources) to the smaller converters
 * below. Coordinates are narrowed to Float for NPCoordKatec. Many missing optional fields become
 * "", 0, empty lists or "*" instead of staying null. NPPreRouteReq.toPreRouteReq goes the other
 * way, building the outgoing request with a fuel code.
 */
@file:JvmName("RouteConvertersKt")

package app.navguide

import app.geo.NPCoordKatec
import app.guide.model.CarFuelType
import app.model5.AdButton
import app.model5.Banner
import app.model5.BasicLocation
import app.model5.ChargerConnector
import app.model5.DriveResource
import app.model5.MapLocation
import app.model5.OilPrice
import app.model5.ParkingLotInfo
import app.model5.PlaceType
import app.model5.PriceInfo
import app.model5.RecommendDest
import app.route2.NPOilPrice
import app.route2.NPPreRoute
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.route2.ParkingLot
import app.route2.NPPreRouteReq
import app.parking9.PreRouteResp
import app.poi.model.AdviceDestination
import app.route7.PreRouteReq

/**
 * A null rpflag falls back to "*", and posId is carried over as poiId.
 */
fun MapLocation.toNPPOILocation(): NppPoiLocation =
    NppPoiLocation(pos = NPCoordKatec(x.toFloat(), y.toFloat()), name = name, rpFlag = rpflag ?: "*", poiId = posId)

/**
 * A null goal is replaced by a default NppPoiLocation, so the POI always has a location object.
 */
fun app.route2.RecommendDest.toNPPOI(): NppPoi =
    NppPoi(goal ?: NppPoiLocation(), oldAddress = addr, newAddress = rnAddr)

// Maps the car fuel type to the code expected by the pre-route request; anything else is plain gasoline.
private fun toNPPreRoute(fuelType: CarFuelType): String = when (fuelType) {
    CarFuelType.CarFuelDiesel -> "DIESEL"
    CarFuelType.CarFuelLPG -> "LPG"
    CarFuelType.CarFuelElectric -> "ELECTRIC"
    CarFuelType.CarFuelPremiumGasoline -> "GASOLINE_SUPER"
    else -> "GASOLINE"
}

/**
 * Start, goal and each via point are converted with toLocation, keeping the via order, and the
 * fuel type is reduced to one of the five codes above.
 */
fun NPPreRouteReq.toPreRouteReq(): PreRouteReq =
    PreRouteReq(start.toLocation(), goal.toLocation(), viaList.map { it.toLocation() }, toNPPreRoute(fuelType))

fun AdviceDestination.AdviceDestinationItem.VerticalPlace.toNPPOILocation(): NppPoiLocation =
    NppPoiLocation(pos = NPCoordKatec(x.toFloat(), y.toFloat()), name = name)

fun PreRouteResp.toNPPreRoute(): NPPreRoute {
    // With no correctEnd the end location stays null. beehiveId is filled only when type is
    // exactly "BEEHIVE", reusing posId, so posId "A1" gives both poiId and beehiveId "A1".
    val endLocation = if (correctEnd != null) {
        NppPoiLocation(
            pos = NPCoordKatec(correctEnd.x.toFloat(), correctEnd.y.toFloat()),
            name = correctEnd.name,
            rpFlag = correctEnd.rpflag,
            poiId = correctEnd.posId,
            beehiveId = if (correctEnd.type == "BEEHIVE") correctEnd.posId else null
        )
    } else {
        null
    }
    // The POI is built even when poiDetail is null, placed at (0, 0) with empty name, id and
    // lists, so NPPreRoute never gets a null poi.
    val poi = NppPoi(
        NppPoiLocation(
            pos = NPCoordKatec(poiDetail?.x?.toFloat() ?: 0f, poiDetail?.y?.toFloat() ?: 0f),
            name = poiDetail?.name ?: "",
            poiId = poiDetail?.poiId ?: ""
        ),
        oldAddress = poiDetail?.addr,
        newAddress = poiDetail?.rnAddr,
        tel = poiDetail?.tel ?: "",
        placeUrl = poiDetail?.placeUrl ?: "",
        guideList = poiDetail?.guideList?.map { it.toNPPOILocation() } ?: emptyList(),
        oilPrice = poiDetail?.oilPrice?.toNPOilPrice(),
        fullCateCode = poiDetail?.fullCcode ?: emptyList(),
        cateDisp = poiDetail?.cateDisp ?: "",
        symbol = poiDetail?.symbol ?: "",
        addition = poiDetail?.addition ?: "",
        parkingLot = poiDetail?.parkingLot?.toNPParkingLot(),
        distance = poiDetail?.distance ?: 0
    )
    // isOpen and openInfo stay null when openhour is missing, while a missing resourceList becomes
    // an empty list.
    return NPPreRoute(
        endLocation,
        poi,
        endAddInfo,
        isOpen = openhour?.isOpen,
        openInfo = openhour?.infoDisp,
        placeUrl = placeUrl,
        recommendDest = recommendDest?.toNPRecommendDest(),
        banner = banner?.toNPBanner(),
        adButton = adButton?.toNPBanner(),
        driveResourceList = resourceList?.map { it.toNPDriveResource() } ?: emptyList()
    )
}

/**
 * Like MapLocation, a null rpflag defaults to "*", but no poiId is set on the goal.
 */
fun RecommendDest.toNPRecommendDest(): app.route2.RecommendDest {
    val goal = NppPoiLocation(
        pos = NPCoordKatec(x.toFloat(), y.toFloat()),
        name = name,
        rpFlag = rpflag ?: "*"
    )
    return app.route2.RecommendDest(
        goal,
        verticalId,
        verticalCode,
        reason ?: "",
        addr ?: "",
        rnAddr ?: ""
    )
}

fun Banner.toNPBanner(): app.route2.Banner =
    app.route2.Banner(title, packageName, linkUrl, launchScheme, bgColor, bannerUrl)

/**
 * An ad button reuses the banner type, with imgUrl in the slot that Banner fills with bannerUrl.
 */
fun AdButton.toNPBanner(): app.route2.Banner =
    app.route2.Banner(title, packageName, linkUrl, launchScheme, bgColor, imgUrl)

fun DriveResource.toNPDriveResource(): app.route2.DriveResource =
    app.route2.DriveResource(name ?: "", url ?: "")

/**
 * Unlike the other location converters, rpflag is passed through without a "*" default.
 */
fun BasicLocation.toNPPOILocation(): NppPoiLocation =
    NppPoiLocation(pos = NPCoordKatec(x.toFloat(), y.toFloat()), name = name, rpFlag = rpflag)

fun PriceInfo.toNPPriceInfo(): app.route2.PriceInfo =
    app.route2.PriceInfo(name, value)

fun ParkingLotInfo.toNPParkingLot(): ParkingLot =
    ParkingLot(
        parkingLotId,
        totalSpace,
        availableSpace,
        chargeList.map { it.toNPPriceInfo() },
        launchScheme,
        linkUrl,
        title,
        packageName
    )

/**
 * Only poleId gets a default; the prices, carwash and self pass through unchanged.
 */
fun OilPrice.toNPOilPrice(): NPOilPrice =
    NPOilPrice(poleId ?: "", priceP, priceG, priceD, priceL, carwash, self)

/**
 * The raw status value is decoded through Status.from.
 */
fun ChargerConnector.toNPChargerConnector(): app.route2.ChargerConnector =
    app.route2.ChargerConnector(
        id,
        type,
        app.route2.ChargerConnector.Status.from(status)
    )

/**
 * Only chargerConnector is converted element by element; connectorList is passed through as is.
 */
fun PlaceType.toNPPlaceType(): app.route2.PlaceType =
    app.route2.PlaceType(
        isOpen,
        openHour,
        lastOrder,
        breakTime,
        isBreakTime,
        holiday,
        isHoliday,
        isFastCharger,
        chargerConnector.map { it.toNPChargerConnector() },
        connectorList,
        isIndoorNavi
    )
