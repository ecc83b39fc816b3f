/*
 * Turns a route-result fuel marker into a map layer fuel item. The label text depends on the
 * place's poiType: a fuel price for gas and LPG stations, the name for restaurants, free charger
 * counts for EV stations and the basic fare for parking lots. Any other type leaves the label
 * null. A stored distance of zero is replaced by a straight-line distance from the current
 * location. The marker's fuel type is mapped to the app.lab enum for the search-result POI carried
 * in the item.
 */
package ui.map.marker

import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.map.layer.PlaceLayerItem
import app.parking9.ParkingPaymentType
import app.poi.model.FuelType
import app.route.map.RouteResultFuelMarker
import app.searchresult.toSearchResultPoi
import app.distance.toDistStr2
import app.utils.toKatec
import app.utils.toPriceFormat2
import app.utils.toTimeFormat
import com.brisavik.navi.home.util.DistanceCalculator

fun RouteResultFuelMarker.toMarkerItem(
    currentLocation: GeoPoint,
    selected: Boolean = false
): PlaceLayerItem.FuelItem {
    val place = poiSearch.poiPlace
    val fuelType = poiSearch.fuelType
    // This is a var so that a zero distance can be replaced further down.
    var distance = poiSearch.distance
    val tagList = poiSearch.tagList
    val lowest = poiSearch.lowest
    var priceString: String? = null
    var subPriceString: String? = null
    val recommend = isRecommend

    when (place.poiType) {
        "GAS_STATION" -> {
            priceString = when (fuelType) {
                // A missing price is formatted as 0 rather than skipped. Fuel types other than
                // these three leave priceString null for a gas station.
                FuelType.GASOLINE -> toPriceFormat2(place.typeAttribute?.fuelStationInfo?.gasoline ?: 0)
                FuelType.DIESEL -> toPriceFormat2(place.typeAttribute?.fuelStationInfo?.diesel ?: 0)
                FuelType.PREMIUM_GASOLINE -> toPriceFormat2(place.typeAttribute?.fuelStationInfo?.premiumGasoline ?: 0)
                else -> null
            }
        }

        "RESTAURANT" -> priceString = place.name

        "EV_STATION" -> {
            // With no charger summary, both strings stay null, and the item later has lowest set
            // to false.
            place.typeAttribute?.chargerSummary?.run {
                val rapidAvailable = rapidAvailable
                val slowAvailable = slowAvailable
                // For example, rapid 2 and slow 0 give "급 2대" alone, rapid 0 and slow 3 give "완
                // 3대", and rapid 2 with slow 3 put "급 2대" in the main string and "완 3대" in the sub
                // string.
                when {
                    rapidAvailable == 0 && slowAvailable == 0 -> {
                        priceString = "모두 사용 중"
                    }

                    rapidAvailable != 0 && slowAvailable == 0 -> {
                        priceString = "급 ${rapidAvailable}대"
                    }

                    rapidAvailable == 0 && slowAvailable != 0 -> {
                        priceString = "완 ${slowAvailable}대"
                    }

                    else -> {
                        priceString = "급 ${rapidAvailable}대"
                        subPriceString = "완 ${slowAvailable}대"
                    }
                }
            }
        }

        "LPG_STATION" -> priceString = toPriceFormat2(place.typeAttribute?.fuelStationInfo?.lpg ?: 0)

        "PARKING_LOT" -> {
            // Only a positive basic duration and a positive price give a "time price" label. Any
            // other case, including missing charge info, gives an empty string rather than null.
            priceString = place.typeAttribute?.parkingInfo?.parkingChargeInfo?.let {
                val basicDuration = it.basicDuration ?: 0
                val basicPrice = it.basicPrice ?: 0
                if(basicDuration > 0 && basicPrice > 0) {
                    "${toTimeFormat(basicDuration)} ${toPriceFormat2(basicPrice) ?: "가격정보없음"}"
                } else ""
            } ?: ""
        }
    }

    // Only an exact 0 triggers the calculation, so a null distance stays null and becomes 0 in the
    // POI. The place's x and y are used as KATEC coordinates as they are, while the current
    // location is converted.
    if (distance == 0) distance = DistanceCalculator.getDistPtToPt(
        currentLocation.toKatec(),
        KatecPoint(place.x, place.y)
    )
    // Only EV stations show a distance, and restaurants show their saved count, which defaults to
    // 0.
    val distanceString = when (place.poiType) {
        "EV_STATION" -> distance?.toDistStr2() ?: ""
        "RESTAURANT" -> "저장 ${place.favoriteCount ?: 0}"
        else -> ""
    }
    // A null badge list gives false. Parking lots need a ticket or a pass badge, and EV stations
    // need the electronic badge.
    val isPaymentRenewal = when (place.poiType) {
        "EV_STATION" -> place.badgeList?.contains(ParkingPaymentType.ELECTRONIC.value) == true
        "PARKING_LOT" -> place.badgeList?.contains(ParkingPaymentType.PARKING_TICKET.value) == true || place.badgeList?.contains(
            ParkingPaymentType.PARKING_PASS.value
        ) == true

        else -> false
    }

    // Any fuel type not listed here, null included, falls back to Gasoline.
    val fuelType2 = when (fuelType) {
        FuelType.GASOLINE -> app.lab.FuelType.Gasoline
        FuelType.DIESEL -> app.lab.FuelType.Diesel
        FuelType.PREMIUM_GASOLINE -> app.lab.FuelType.PremiumGasoline
        FuelType.LPG -> app.lab.FuelType.LPG
        FuelType.ELECTRIC -> app.lab.FuelType.Electric
        FuelType.CAR_FUEL_HYBRID_ELECTRIC -> app.lab.FuelType.CarFuelHybridElectric
        FuelType.CAR_FUEL_PLUGIN_HYBRID_ELECTRIC -> app.lab.FuelType.CarFuelPlugInHybridElectric
        FuelType.CAR_FUEL_HYDROGEN -> app.lab.FuelType.CarFuelHydrogen
        else -> app.lab.FuelType.Gasoline
    }

    val poi = place.toSearchResultPoi(
        distance = distance ?: 0,
        carFuelType = fuelType2,
        tags = tagList.map { it.value },
    )

    return PlaceLayerItem.FuelItem(
        selected = selected,
        lowest = lowest && priceString != null,
        priceString = priceString,
        subPriceString = subPriceString,
        distanceString = distanceString,
        brandSymbol = place.typeAttribute?.brandSymbol ?: "",
        fuelType = fuelType,
        poiType = place.poiType,
        isPaymentRenewal = isPaymentRenewal,
        poi = poi,
        recommend = recommend
    )
}
