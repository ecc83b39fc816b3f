/*
 * Converts one search-result place record into the UI's POI item, combining the record's fields
 * with the distance, fuel type and extra tags supplied by the caller. Each nested piece (place
 * info, category, guide points, bubble button, station attributes and tags) is built separately
 * and then assembled in one constructor call. An optional block that is missing stays null. Inside
 * a block that is present, many missing counts and prices fall back to zero.
 */
package app.route4

import app.home2.ButtonInfo
import app.lab.FuelType
import app.parking9.PoiPlace
import app.place.PlaceInfo
import app.search2.PlaceCategory2
import app.search2.PoiItem
import app.search2.StationAttribute
import app.search2.StoreStatus

/**
 * PoiPlace(검색 결과 DTO) → PoiItem.Poi(UI 모델) 매핑.
 *
 * - 주소/좌표/연락처 등 PlaceInfo 채우기
 * - POI 타입 매핑: 서버 코드 → PlaceCategory2
 * - BubbleInfo → ButtonInfo
 * - TypeAttribute(유가·주차·충전 등) → StationAttribute 변환
 * - 전달받은 태그와 POI 태그 병합 후 빈 태그 제외
 */
fun PoiPlace.toSearchResultPoi(
    distance: Int,
    fuelType: FuelType,
    tags: List<String>
): PoiItem.Poi {
    // Only the name, coordinates, both address forms, phone and confirm ID are copied; the other
    // PlaceInfo fields keep their defaults.
    val placeInfo = PlaceInfo(
        name = this.name,
        posX = this.x,
        posY = this.y,
        addr = this.addr,
        rnAddr = this.rnAddr,
        tel = this.tel,
        confirmId = this.confirmId
    )

    // Matching is exact and case-sensitive, so any unknown, differently cased or null type becomes
    // COMMON; for example, "gas_station" maps to COMMON.
    val placeCategory = when (this.poiType) {
        "AUTO_REPAIR_SHOP" -> PlaceCategory2.AUTO_REPAIR_SHOP
        "GAS_STATION" -> PlaceCategory2.GAS_STATION
        "RESTAURANT" -> PlaceCategory2.RESTAURANT
        "LANDMARK" -> PlaceCategory2.LANDMARK
        "EV_STATION" -> PlaceCategory2.EV_STATION
        "LPG_STATION" -> PlaceCategory2.LPG_STATION
        "CAFE" -> PlaceCategory2.CAFE
        "MART" -> PlaceCategory2.MART
        "PARKING_LOT" -> PlaceCategory2.PARKING_LOT
        "HOSPITAL" -> PlaceCategory2.HOSPITAL
        "CAR_WASH" -> PlaceCategory2.CAR_WASH
        "CONVENIENCE" -> PlaceCategory2.CONVENIENCE
        "LODGING" -> PlaceCategory2.LODGING
        else -> PlaceCategory2.COMMON
    }

    // 안내 지점의 rpflag 값은 addr 자리에 담는다
    val guideList = this.guideList
        .map { dto ->
            PlaceInfo(
                name = dto.name,
                posX = dto.x,
                posY = dto.y,
                addr = dto.rpflag
            )
        }

    // A bubble that is present always gets non-null text (empty when the server sent none) and a
    // blank originalText; a missing bubbleInfo leaves the bubble null.
    val bubble = this.bubbleInfo?.let { dto ->
        ButtonInfo(
            text = dto.text ?: "",
            originalText = "",
            actionLink = dto.actionLink
        )
    }

    // Built only when typeAttribute exists. carWash, hasCvs, self and the fuel prices all come
    // from fuelStationInfo, so they are all null together when that block is missing. displayPrice
    // starts empty. An opening-hours periodType outside the five known strings drops the whole
    // OPTimeInfo to null, not just its status.
    val stationAttribute = this.typeAttribute?.let { dto ->
        StationAttribute(
            brandSymbol = dto.brandSymbol,
            thumbnail = dto.thumbnail,
            carWash = dto.fuelStationInfo?.carWash,
            fuelPriceInfo = dto.fuelStationInfo?.let { fuelInfo ->
                StationAttribute.FuelPriceInfo(
                    displayPrice = "",
                    diesel = fuelInfo.diesel,
                    gasoline = fuelInfo.gasoline,
                    lpg = fuelInfo.lpg,
                    premiumGasoline = fuelInfo.premiumGasoline,
                    self = fuelInfo.self,
                    carWash = fuelInfo.carWash,
                    hasCvs = fuelInfo.hasCvs,
                    carMaint = fuelInfo.carMaint,
                    open24H = fuelInfo.open24h
                )
            },
            hasCvs = dto.fuelStationInfo?.let { it.hasCvs },
            hasParkinglot = dto.hasParkinglot,
            opTimeInfo = dto.openhourInfo?.let { openhour ->
                when (openhour.periodType) {
                    "PRE_OPEN" -> StoreStatus.PRE_OPEN
                    "OPEN" -> StoreStatus.OPEN
                    "CLOSE" -> StoreStatus.CLOSE
                    "HOLIDAY" -> StoreStatus.HOLIDAY
                    "BREAK_TIME" -> StoreStatus.BREAK_TIME
                    else -> null
                }?.let { periodType ->
                    StationAttribute.OPTimeInfo(
                        displayText = openhour.display,
                        periodType = periodType
                    )
                }
            },
            parkingInfo = dto.parkingInfo?.let { parking ->
                StationAttribute.ParkingInfo(
                    availableSpaces = parking.availableSpaces ?: 0,
                    totalSpaces = parking.totalSpaces ?: 0,
                    freeParkingInfoList = parking.freeParkingInfoList?.map {
                        // A null free-parking list stays null rather than becoming empty, and a
                        // null time, price or rate becomes 0.
                        StationAttribute.ParkingInfo.FreeParkingInfo(
                            condition = it.condition,
                            placeName = it.placeName,
                            parkingTime = it.parkingTime ?: 0,
                            type = it.type,
                            parkingPrice = it.parkingPrice?.toInt() ?: 0,
                            parkingRate = it.parkingRate ?: 0,
                        )
                    },
                    parkingChargeInfo = parking.parkingChargeInfo?.let {
                        // A missing duration or price becomes 0, so downstream code cannot tell
                        // zero apart from unknown.
                        StationAttribute.ParkingInfo.ParkingChargeInfo(
                            basicDuration = it.basicDuration?.toInt() ?: 0,
                            basicPrice = it.basicPrice?.toInt() ?: 0
                        )
                    },
                    ticketList = parking.ticketList?.map {
                        // Unlike the other parking values, price and displayName get no fallback,
                        // so each ticket must carry both.
                        StationAttribute.ParkingInfo.TicketInfo(
                            amount = it.price.toInt(),
                            name = it.displayName
                        )
                    }
                )
            },
            self = dto.fuelStationInfo?.self,
            valetInfo = dto.valetInfo?.let { valet ->
                StationAttribute.ValetInfo(
                    basePrice = valet.basePrice ?: 0,
                    baseTimeMinutes = valet.baseTimeMinutes ?: 0,
                    startTime = valet.startTime,
                    endTime = valet.endTime
                )
            },
            currentFuelType = fuelType,
            chargerSummary = dto.chargerSummary?.let {
                // Charger sets and counts are copied as they are, with no zero defaults.
                StationAttribute.ChargerSummary(
                    connectorTypeSet = it.connectorTypeSet,
                    availableTypeSet = it.availableTypeSet,
                    opName = it.opName,
                    open = it.open,
                    rapidAvailable = it.rapidAvailable,
                    rapidTotal = it.rapidTotal,
                    slowAvailable = it.slowAvailable,
                    slowTotal = it.slowTotal
                )
            }
        )
    }

    // Caller tags come first, followed by the POI's own tags. Duplicates and whitespace-only tags
    // are kept, and only empty strings are dropped; for example, ["A",""] plus ["A"] gives
    // ["A","A"].
    val tagList =
        (tags + (this.tagList ?: emptyList<String>())).filter { it.isNotEmpty() }

    // id is always null here, and distanceMeter comes from the caller, not from the record.
    return PoiItem.Poi(
        id = null,
        name = this.name,
        distanceMeter = distance,
        placeInfo = placeInfo,
        placeCategory = placeCategory,
        confirmId = this.confirmId,
        guideList = guideList,
        placeActionLink = this.placeActionLink,
        placeUrl = this.placeUrl,
        favoriteCount = this.favoriteCount,
        bubble = bubble,
        badgeList = this.badgeList,
        tagList = tagList,
        stationAttribute = stationAttribute
    )
}
