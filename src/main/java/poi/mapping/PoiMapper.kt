/*
 * Converts between the app's POI and destination types. Search responses become PoiModel or
 * SearchItem, and PoiModel and NppPoi become Destination2 and back. Typed attributes are copied
 * field by field into PoiModel's nested classes. Coordinates prefer the first guide point over the
 * POI's own x/y, and a missing route flag becomes "*". Two list helpers serve the car screens: one
 * builds up to two connector entries per charger for electric cars, and one finds the cheapest
 * station for the selected fuel.
 */
package poi.mapping

import android.graphics.Point
import app.solbelio.data.PoiModel
import app.geo.NPCoordKatec
import app.guide.model.CarFuelType
import app.navigation.model2.Destination2
import app.parking9.FuelStationInfo
import app.parking9.ParkingChargeInfo
import app.parking9.ParkingInfo
import app.parking9.PoiPlace
import app.parking9.SearchByKeywordResp
import app.parking9.SearchResult2
import app.parking9.TypeAttribute
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.template.ConnectorInfo
import connector.ConnectorOrder
import checkin.SearchItem

/**
 * The nested typeAttribute is converted by toTypeAttribute below, and a null one stays null.
 */
fun PoiPlace.toPoiModel(): PoiModel = PoiModel(
    addr = addr,
    badgeList = badgeList,
    confirmId = confirmId,
    distance = distance,
    favoriteCount = favoriteCount,
    guideList = guideList,
    name = name,
    placeActionLink = placeActionLink,
    placeUrl = placeUrl,
    poiType = poiType,
    rnAddr = rnAddr,
    tagList = tagList,
    tel = tel,
    typeAttribute = typeAttribute?.toTypeAttribute(),
    x = x,
    y = y
)

fun PoiModel.toDestination(): Destination2 {
    var xy: Point? = null
    var rpFlag: String? = null
    // Only index 0 is read, so this takes the first guide's route flag and point. An empty
    // guideList leaves both null.
    guideList.forEachIndexed { i, guide ->
        if (i == 0) {
            rpFlag = guide.rpflag
            xy = Point(guide.x, guide.y)
        }
    }
    // Without a guide, the POI's own x/y are used and the route flag becomes "*". destinationId
    // stays null because a PoiModel carries none.
    return Destination2(
        destinationId = null,
        poiId = confirmId,
        poiName = name,
        address = addr,
        roadAddress = rnAddr,
        coordinate = xy ?: Point(x, y),
        tel = tel,
        rpFlag = rpFlag ?: "*",
        tags = listOf()
    )
}

/**
 * The float position is cut to whole numbers by toInt, e.g. 312345.9 becomes 312345.
 */
fun NppPoi.toDestination(): Destination2 {
    return Destination2(
        destinationId = location.beehiveId,
        poiId = location.poiId,
        poiName = location.name,
        address = oldAddress,
        roadAddress = newAddress,
        coordinate = Point(location.pos.x.toInt(), location.pos.y.toInt()),
        tel = tel,
        rpFlag = location.rpFlag,
        tags = listOf()
    )
}

fun ParkingChargeInfo.toParkingChargeInfo(): PoiModel.TypeAttribute.ParkingInfo.ParkingChargeInfo {
    return PoiModel.TypeAttribute.ParkingInfo.ParkingChargeInfo(basicDuration = basicDuration, basicPrice = basicPrice)
}

fun ParkingInfo.toParkingInfo(): PoiModel.TypeAttribute.ParkingInfo {
    return PoiModel.TypeAttribute.ParkingInfo(
        parkingChargeInfo = parkingChargeInfo?.toParkingChargeInfo()
    )
}

fun FuelStationInfo.toFuelStationInfo(): PoiModel.TypeAttribute.FuelStationInfo {
    return PoiModel.TypeAttribute.FuelStationInfo(
        carMaint = carMaint,
        carWash = carWash,
        diesel = diesel,
        gasoline = gasoline,
        hasCvs = hasCvs,
        lpg = lpg,
        open24h = open24h,
        premiumGasoline = premiumGasoline,
        self = self
    )
}

/**
 * poiId is written to beehiveId and destinationId to poiId, with an empty destinationId turned
 * into null. A null name gets a fixed placeholder, a null route flag gets "*", and a null tel gets
 * an empty string.
 */
fun Destination2.toNPPoi(): NppPoi {
    return NppPoi(
        location = NppPoiLocation(
            beehiveId = this.poiId,
            poiId = this.destinationId?.let { if (it.isEmpty()) null else it },
            pos = NPCoordKatec(this.coordinate.x.toFloat(), this.coordinate.y.toFloat()),
            name = this.poiName ?: "목적지명 없음",
            rpFlag = this.rpFlag ?: "*"
        ),
        oldAddress = this.address,
        newAddress = this.roadAddress,
        tel = this.tel ?: ""
    )
}

fun SearchByKeywordResp.toSearchItems(): List<SearchItem> {
    // A null list contributes nothing, so a response with neither list gives an empty result.
    val poiItems = this.poiList?.map { it.toSearchItem() } ?: listOf()
    val addrItems = this.addrList?.map { it.toSearchItem() } ?: listOf()

    // POI matches come before address matches, each kept in response order.
    return poiItems + addrItems
}

fun SearchResult2.PoiResp.toSearchItem(): SearchItem {
    // This uses the same coordinate rule as PoiModel.toDestination: the first guide's point and
    // route flag win, otherwise the POI's x/y and "*" are used.
    val guide = this.guideList?.firstOrNull()
    return SearchItem(
        searchType = checkin.SearchType.SEARCH, destination = Destination2(
            destinationId = null,
            poiId = this.confirmId,
            poiName = this.name,
            address = this.jibunAddress,
            roadAddress = roadAddress,
            coordinate = if (guide != null) Point(guide.x, guide.y) else Point(x, y),
            tel = this.tel,
            rpFlag = guide?.rpFlag ?: "*",
            tags = listOf()
        )
    )
}

fun SearchResult2.AddressResp.toSearchItem(): SearchItem {
    // Address hits carry no POI id or phone, and an empty route flag is replaced with "*".
    return SearchItem(
        searchType = checkin.SearchType.SEARCH, destination = Destination2(
            destinationId = null,
            poiId = null,
            poiName = this.name,
            address = this.jibunAddress,
            roadAddress = this.roadAddress,
            coordinate = Point(this.x, this.y),
            tel = null,
            rpFlag = if (this.rpFlag != "") this.rpFlag else "*",
            tags = listOf()
        )
    )
}

fun app.parking9.ChargerSummary.toChargerSummary(): PoiModel.TypeAttribute.ChargerSummary {
    return PoiModel.TypeAttribute.ChargerSummary(
        connectorTypeSet = connectorTypeSet,
        availableTypeSet = availableTypeSet,
        opName = opName,
        open = open,
        rapidAvailable = rapidAvailable,
        rapidTotal = rapidTotal,
        slowAvailable = slowAvailable,
        slowTotal = slowTotal,
    )
}

/**
 * Arguments are positional, so their order must follow the PoiModel.TypeAttribute constructor.
 * Nested parts that are null stay null.
 */
fun TypeAttribute.toTypeAttribute(): PoiModel.TypeAttribute {
    return PoiModel.TypeAttribute(
        brandSymbol,
        chargerSummary?.toChargerSummary(),
        fuelStationInfo?.toFuelStationInfo(),
        hasParkinglot,
        parkingInfo?.toParkingInfo(),
        thumbnail,
        indoorNavi
    )
}

// 전기차일 때 POI마다 표시할 커넥터 정보(최대 2개)를 만든다
fun getConnectorInfo(
    fuelType: CarFuelType,
    connectorTypeList: List<CarFuelType.ChargerConnectorType>, // 차량에 포함된 커넥터들
    poiList: List<PoiModel>
): List<ConnectorInfo> {
    // Any other fuel type gets an empty list rather than one entry per POI.
    if (fuelType == CarFuelType.CarFuelElectric) {
        val ret = mutableListOf<ConnectorInfo>()

        // One ConnectorInfo is added per POI in poiList order, so result index i describes
        // poiList[i].
        poiList.forEach {
            val selectionTemplateList = mutableListOf<Pair<Int, String>>()
            val userView = mutableListOf<Pair<Int, String>>()

            var isCarCannector = false
            var availableConnector = false
            var isDetailPull = false

            val chargerSummary = it.typeAttribute?.chargerSummary
            var nameList = chargerSummary?.connectorTypeSet

            // A null or empty connector set skips this block, leaving an entry with no connectors
            // and all three flags false.
            nameList?.takeIf { it.isNotEmpty() }?.apply {
                // Such a POI gets no connector pairs at all, only the detail flag.
                if (this.contains("super_charger") ||
                    this.contains("destination_charger")
                ) {
                    isDetailPull = true // 슈퍼차저 / 데스티네이션 차저는 상세보기 대상
                } else {
                    isDetailPull = false

                    // Walks the car's connectors in the car's own order, keeping those the POI
                    // offers that also appear in ConnectorOrder.connectorOrderList. The pair's
                    // first value is that list position, which is used later as the sort key.
                    connectorTypeList.forEach { ccTypeName ->
                        if (this.contains(ccTypeName.name)) {
                            var index = ConnectorOrder.connectorOrderList.indexOf(ccTypeName.name) // 표시 우선 순위가 먼저

                            if (index != -1) {
                                var bFindBefore = false

                                userView.forEach { frontOrder ->
                                    if (frontOrder.first == index && frontOrder.second == ccTypeName.name) {
                                        bFindBefore = true // 중복 발생
                                    }
                                }

                                // At most two car connectors are kept. availableConnector is
                                // overwritten on each add, so it ends up describing the last one
                                // added. chargerSummary is non-null here because nameList came
                                // from it.
                                if (!bFindBefore && userView.size < 2) {
                                    isCarCannector = true
                                    availableConnector = chargerSummary!!.availableTypeSet.contains(ccTypeName.name)
                                    userView.add(Pair(index, ccTypeName.name))
                                }
                            }
                        }
                    }

                    // This loop runs even when userView is already filled, but its adds set
                    // availableConnector only when userView is empty.
                    ConnectorOrder.connectorOrderList.forEachIndexed { index, connectorName ->
                        if (this.contains(connectorName)) {
                            var bFindBefore = false

                            selectionTemplateList.forEach { frontOrder ->
                                if (frontOrder.first == index && frontOrder.second == connectorName) {
                                    bFindBefore = true // 중복 발생
                                }
                            }

                            // Keeps the POI's first two connectors in display order as the
                            // fallback list. When no car connector matched, availableConnector
                            // reflects the last of these added.
                            if (!bFindBefore && selectionTemplateList.size < 2) {
                                if (userView.isEmpty()) availableConnector = chargerSummary!!.availableTypeSet.contains(connectorName)
                                selectionTemplateList.add(Pair(index, connectorName))
                            }
                        }
                    }
                }
            }

            // Car matches win over the fallback. Example: with an order list [A, B, C], car
            // connectors [C, A] and a POI set {A, B, C}, userView is [(2, C), (0, A)], which sorts
            // to [(0, A), (2, C)]. isCarCannector is then true, and availableConnector tells
            // whether A is available.
            ret.add(
                ConnectorInfo(
                    if (userView.size > 0) userView.sortedBy { pair -> pair.first } else selectionTemplateList.sortedBy { pair -> pair.first },
                    availableConnector,
                    isCarCannector,
                    isDetailPull
                )
            )
        }

        return ret
    }

    return emptyList()
}


/**
 * Returns the poiList index of the cheapest station for the given fuel, or -1 when no station has
 * a non-zero price. Stations without fuelStationInfo are skipped.
 */
fun getLowPriceIndex(fuelType: CarFuelType, poiList: List<PoiModel>): Int {
    var retIndex = -1
    // Compared by CarFuelType ordering, so only types up to CarFuelLPG are searched. For any later
    // type the result stays -1.
    if (fuelType <= CarFuelType.CarFuelLPG) {
        var minPrice = 0
        poiList.forEachIndexed { index, poi ->
            poi.typeAttribute?.fuelStationInfo?.let { fuelStationInfo ->
                val fuelPrice = when (fuelType) {
                    // The else branch yields 0, which the check below ignores, and a null price
                    // never becomes a candidate.
                    CarFuelType.CarFuelGasoline -> fuelStationInfo.gasoline
                    CarFuelType.CarFuelPremiumGasoline -> fuelStationInfo.premiumGasoline
                    CarFuelType.CarFuelDiesel -> fuelStationInfo.diesel
                    CarFuelType.CarFuelLPG -> fuelStationInfo.lpg
                    else -> 0
                }?.toInt()

                // The first station with a non-zero price seeds minPrice. Later entries replace it
                // only if lower and non-zero. Ties keep the earlier index, e.g. prices 1600, 1500,
                // 1500 give 1.
                fuelPrice?.let { price ->
                    if (retIndex == -1 && price != 0) {
                        minPrice = price
                        retIndex = index
                    } else if (minPrice > price && price != 0) {
                        retIndex = index
                        minPrice = price
                    }
                }
            }
        }
    }

    return retIndex
}

/** The mappers above in the call form PoiMapper.toDestination(poi), used by the car screens. */
object PoiMapper {
    /**
     * Two overloads, one taking a PoiModel and the other an NppPoi, each forwarding to its
     * extension function.
     */
    fun toDestination(poiModel: PoiModel): Destination2 = poiModel.toDestination()
    fun toDestination(nppPoi: NppPoi): Destination2 = nppPoi.toDestination()
    fun toNPPoi(destination: Destination2): NppPoi = destination.toNPPoi()
    fun getLowPriceIndex(fuelType: CarFuelType, poiList: List<PoiModel>): Int =
        poi.mapping.getLowPriceIndex(fuelType, poiList)
    fun getConnectorInfo(
        fuelType: CarFuelType,
        connectorTypeList: List<CarFuelType.ChargerConnectorType>,
        poiList: List<PoiModel>
    ): List<ConnectorInfo> = poi.mapping.getConnectorInfo(fuelType, connectorTypeList, poiList)
}
