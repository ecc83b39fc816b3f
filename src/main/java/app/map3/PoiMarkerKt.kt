/*
 * Builds a map POI marker from a search result, with labels chosen by the place's poiType string.
 * Separate when blocks produce a price or availability label, a distance or favorite-count label
 * and a payment-badge flag. These go to PoiMarker together with the name, coordinates, brand
 * symbol and the source object.
 */
package app.map3

import app.jalvalin.DisplayFormatter
import app.geo.NPCoordKatec
import app.map.marker3.MapPlaceInfo
import app.map.marker3.MarkerItem
import app.parking9.ParkingPaymentType
import app.poi.model.FuelType
import app.poi.model.PoiSearch
import java.text.DecimalFormat
import java.util.Locale

internal fun PoiSearch.toPoiMarkerItem(
    selected: Boolean = false,
    visible: Boolean = true
): MarkerItem.PoiBaseMarkerItem.PoiMarker {
    val mapPlaceInfo =
        MapPlaceInfo(this.poiPlace.name, NPCoordKatec(this.poiPlace.x.toFloat(), this.poiPlace.y.toFloat()))
    val fuelType = this.fuelType
    val poiType = this.poiPlace.poiType
    // A null here means a fuel price was missing or zero; it is later shown as 가격정보없음 and clears
    // the lowest flag.
    val priceInfo = when (poiType) {
        "RESTAURANT" -> {
            this.poiPlace.name
        }

        "GAS_STATION" -> when (fuelType) {
            FuelType.GASOLINE -> this.poiPlace.typeAttribute?.fuelStationInfo?.gasoline?.toPriceFormat2()
            FuelType.DIESEL -> this.poiPlace.typeAttribute?.fuelStationInfo?.diesel?.toPriceFormat2()
            FuelType.PREMIUM_GASOLINE -> this.poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline?.toPriceFormat2()
            else -> ""
        }

        "LPG_STATION" -> {
            this.poiPlace.typeAttribute?.fuelStationInfo?.lpg?.toPriceFormat2()
        }

        "EV_STATION" -> {
            this.poiPlace.typeAttribute?.chargerSummary?.let {
                with(it) {
                    // Rapid 2 and slow 0 gives 급 2대, both zero gives 모두 사용 중, and a missing
                    // summary gives 충전정보없음.
                    when {
                        rapidAvailable == 0 && slowAvailable == 0 -> "모두 사용 중"
                        slowAvailable == 0 -> "급 ${rapidAvailable}대"
                        rapidAvailable == 0 -> "완 ${slowAvailable}대"
                        else -> "급 ${rapidAvailable}대 | 완 ${slowAvailable}대"
                    }
                }
            } ?: "충전정보없음"
        }

        "PARKING_LOT" -> {
            this.poiPlace.typeAttribute?.parkingInfo?.parkingChargeInfo?.let {
                val defaultMinute = it.basicDuration ?: 0
                val defaultPrice = it.basicPrice ?: 0
                // Both basic minutes and basic price must be positive; for example, 30 and 1500
                // give the formatted time followed by 1,500원, and anything else gives an empty
                // label.
                if (defaultMinute > 0 && defaultPrice > 0) {
                    "${DisplayFormatter.toTimeFormat(defaultMinute)} ${defaultPrice.toPriceFormat2() ?: "가격정보없음"}"
                } else {
                    ""
                }
            } ?: ""
        }

        else -> ""
    }
    val distance = when (poiType) {
        "EV_STATION" -> {
            if (this.distance == null) "" else this.distance?.toDistStr2()
        }

        "RESTAURANT" -> {
            "저장 ${this.poiPlace.favoriteCount ?: 0}"
        }

        else -> ""
    } ?: ""
    // EV stations count the electronic badge, parking lots count either the ticket or the pass
    // badge, and a missing badge list gives false.
    val hasPayment = when (poiType) {
        "EV_STATION" -> {
            this.poiPlace.badgeList?.contains(ParkingPaymentType.ELECTRONIC.value) == true
        }

        "PARKING_LOT" -> {
            this.poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_TICKET.value) == true ||
                    this.poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_PASS.value) == true
        }

        else -> {
            false
        }
    }

    // The marker is flagged lowest only when this result is lowest and a price label was produced.
    return MarkerItem.PoiBaseMarkerItem.PoiMarker(
        mapPlaceInfo,
        visible,
        lowest && priceInfo != null,
        priceInfo ?: "가격정보없음",
        distance,
        this.poiPlace.typeAttribute?.brandSymbol ?: "",
        selected,
        this.fuelType,
        this.poiPlace.poiType,
        hasPayment,
        this
    )
}


/**
 * Zero returns null, meaning no price; 950 gives 950원 and 12500 gives 12,500원.
 */
fun Int.toPriceFormat2(): String? {
    return when {
        this == 0 -> null
        this < 1000 -> "${this}원"
        else -> "${DecimalFormat("#,###").format(this)}원"
    }
}

/**
 * 850 gives 850m, 1260 gives 1.3km, 2000 gives 2km, and 15300 gives 15km because integer division
 * truncates.
 */
fun Int.toDistStr2(): String {
    return when {
        this < 1000 -> {
            String.format(Locale.getDefault(), "%dm", this)
        }

        this < 10000 -> {
            DecimalFormat("#.#km").format(this.toDouble() / 1000)
        }

        else -> {
            String.format(Locale.getDefault(), "%dkm", this / 1000)
        }
    }
}
