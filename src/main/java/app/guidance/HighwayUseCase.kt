/*
 * Turns the engine's route-guide and location streams into a flow of display items for upcoming
 * highway nodes. A first stage reacts only when the highway info changes. It finds the route
 * segment holding a near node, gathers station ids for the chosen fuel type, and fetches their
 * places once. A second stage combines that with each location update. It keeps nodes not yet
 * reached, then attaches distance, time, traffic, toll, rest-area and service-area details, with
 * the lowest local price. Errors in either stage are emitted as Result.failure instead of ending
 * the flow, and the work runs on Dispatchers.Default.
 */
package app.guidance

import app.common3.GuideController
import app.common3.NaviEngine
import app.common3.NaviSdkApi
import app.guidance.model.HighwayInfo
import app.guidance.model.HighwayNode
import app.guidance.model.NPHighwayRGSA
import app.guidance.model.NPHighwayRGTG
import app.guidance.model.RestAreaHighwayNode
import app.guide.model.AroundInfoType
import app.guide.model.HighwayRouteGuideType
import app.guide.model.NPTrafficState
import app.lab.FuelType
import app.navi.settings2.NaviSettingRepository
import app.navigation.model.HighwayRgData
import app.navigation6.NPLocation
import app.parking9.PoiPlace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import navigation.util.isSameAsHighwayRG
import navigation.util.round10
import navigation.util.toDistStr
import navigation.util.toRemainDriveTimeStr

/**
 * Holds no state of its own. Each call to invoke builds a new flow, and settings such as fuel type
 * and truck routing are read again at each emission.
 */
class HighwayUseCase(
    private val guidanceRepository: GuideController,
    private val getPoiPlaceUseCase: PlaceConfirmUseCase,
    private val poiRepository: NaviSdkApi,
    private val naviSettingRepository: NaviSettingRepository,
    private val sdkRepository: NaviEngine
) {

    /**
     * invoke
     */
    operator fun invoke(): Flow<Result<List<HighwayRgData>>> {
        // distinctUntilChanged sits after mapping to highwayInfo, so place lookups rerun only when
        // that info changes, not on every route-guide emission.
        val restAreaStationInfoInNearRgs = guidanceRepository.routeGuideFlow
            .map { it?.highwayInfo }    // get highwayInfo
            .distinctUntilChanged()
            .map { highwayInfo ->
                try {
                    // A null highwayInfo throws inside the try, so it becomes a failure result
                    // that the combine stage then reports as a failure too.
                    requireNotNull(highwayInfo) { "HighwayInfo is null." }
                    // 1. get highway route with matching the nearest node.
                    val curRoute = sdkRepository.currentRoute
                    // highwayRGList yields a list of node lists, and only the first of them that
                    // contains one of the near nodes is used for the items built below.
                    val curHighwayRGList = curRoute?.highwayRGList()
                    val curHighwayRGListWithNearestNode = findMatchingRgList(highwayInfo, curHighwayRGList)

                    // 2. set full nphighwayrgsa list
                    val totalHighwayRGList: List<HighwayNode> =
                        sdkRepository.currentRoute?.highwayRGList()?.flatten().orEmpty()
                    // Oil stations from the route's around info are a second id source, merged
                    // with the service-area ids below.
                    val totalAroundOilStationList = sdkRepository.currentRoute?.aroundInfoList()?.filter {
                        it.infoType == AroundInfoType.AroundInfoTypeOilStation
                    }.orEmpty()

                    // 3. get rest area stationInfo
                    requireNotNull(curHighwayRGListWithNearestNode) { "HighwayRGList is null" }
                    // Both checks come after the totals are built, but either failing discards
                    // them and emits a failure.
                    require(curHighwayRGListWithNearestNode.isNotEmpty()) { "HighwayRGList is empty" }

                    val fuelType = naviSettingRepository.fuelType
                    // Only the first id per service area for the current fuel type is fetched.
                    // Nodes other than service areas, and areas without ids, add nothing.
                    val gasStationIds = totalHighwayRGList
                        .mapNotNull { highwayRG -> firstStationId(highwayRG, fuelType) }
                    val oilStationIds = totalAroundOilStationList
                        .mapNotNull { it.infoId.ifBlank { null } }
                    // distinct removes an id found both on a service area and in the around info,
                    // so it is fetched once.
                    val stationIds = (gasStationIds + oilStationIds).distinct()
                    val poiList = mutableListOf<PoiPlace>()
                    if (stationIds.isNotEmpty()) {
                        // Every fuel type except Electric asks the lookup for open stations only.
                        val showOnlyOpenStations = fuelType != FuelType.Electric
                        // getOrNull().orEmpty() turns a failed lookup into an empty place list, so
                        // the highway items are still produced, just without prices.
                        val placeInfos = getPoiPlaceUseCase(
                            *stationIds.toTypedArray(),
                            openHour = showOnlyOpenStations
                        ).getOrNull().orEmpty()
                        poiList.addAll(placeInfos)
                    }
                    // Nested pairs carry ((highwayInfo, matched segment), (whole route flattened,
                    // places)), and the combine stage unpacks them in that order.
                    Result.success(Pair(highwayInfo, curHighwayRGListWithNearestNode) to Pair(totalHighwayRGList, poiList))
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
        val currentLocation = guidanceRepository.locationGuideFlow
        // combine re-emits when either input changes, so a location update recomputes distances
        // from the last fetched places without a new lookup.
        return combine(restAreaStationInfoInNearRgs, currentLocation) { resultData, current ->
            try {
                // A failed first stage also fails here, under this message.
                val data = resultData.getOrNull() ?: throw IllegalArgumentException("highway infos is fail")
                val highwayInfo = data.first.first
                val highwayRGList = data.first.second
                val totalHighwayRGList = data.second.first
                // stationInfo
                val placeInfos = data.second.second

                // Keeps nodes whose distance from the current location is zero or more. With no
                // current location every node is dropped, giving an empty success.
                val highwayRGListOnly: MutableList<HighwayNode> = highwayRGList.filterTo(mutableListOf<HighwayNode>()) {
                    current.location?.distToLocation(it.location)?.let { it >= 0 } ?: false
                }

                val fuelType = naviSettingRepository.fuelType
                // Places matched to the kept service areas serve only to find the lowest price
                // shown against them.
                val saList = highwayRGListOnly.filterIsInstance<NPHighwayRGSA>()
                val matchedPlaces = mutableListOf<PoiPlace>()
                saList.forEach { rg ->
                    val place = findMatchingPoi(rg, placeInfos, fuelType)
                    if (place != null) matchedPlaces.add(place)
                }
                // Hydrogen and Electric have no price in getFuelPrice, so no lowest price is
                // looked for.
                val lowestPrice = when (fuelType) {
                    FuelType.CarFuelHydrogen, FuelType.Electric -> null
                    else -> lowestPrice(matchedPlaces, fuelType)
                }

                // The index marks the last kept node and picks the previous node for the traffic
                // measure.
                val highwayRgDatas = highwayRGListOnly.mapIndexed { index, highwayNode ->
                    val distanceTo = distanceTo(current.location, highwayNode.location)
                    val timeTo = timeTo(current.location, highwayNode.location)
                    HighwayRgData(
                        type = rgTypeFor(highwayNode, naviSettingRepository.isTruckRouteOn),
                        name = highwayNode.nodeName,
                        location = highwayNode.location,
                        remainDistance = distanceTo,
                        remainDistanceText = distanceTo.toDistStr(),
                        remainTime = timeTo,
                        remainTimeText = timeTo.toRemainDriveTimeStr(),
                        isHighwayOut = isLastIcOrTg(index == highwayRGListOnly.lastIndex, highwayNode),
                        isCollapseRG = isInNearRgs(highwayInfo, highwayNode),
                        trafficState = trafficStateFor(index, current.location, highwayRGListOnly.getOrNull(index - 1)?.location, highwayNode.location),
                        highwayTG = buildTollInfo(highwayNode, highwayRGList),
                        highwayRA = restRoomInfo(highwayNode),
                        highwaySA = buildRgDetail(highwayNode, lowestPrice, highwayRGList, totalHighwayRGList, current.location, placeInfos, naviSettingRepository.fuelType),
                        knHighwayRG = highwayNode.highwayRG
                    )
                }

                Result.success(highwayRgDatas)
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }.flowOn(Dispatchers.Default)
    }

    /**
     * Gives null when no place has a price. For example, prices 1650, none and 1620 give 1620.
     */
    private fun lowestPrice(placeInfos: List<PoiPlace>, fuelType: FuelType): Int? {
        val prices = placeInfos.mapNotNull { place -> getFuelPrice(place, fuelType) }
        return prices.minOrNull()
    }

    private fun findMatchingPoi(
        highwayRG: NPHighwayRGSA,
        poiPlaces: List<PoiPlace>,
        fuelType: FuelType
    ): PoiPlace? {

        // The when covers every FuelType, so a new enum value needs a branch here and in
        // firstStationId. Hybrids use the gasoline station ids.
        val ids = when (fuelType) {
            FuelType.Gasoline,
            FuelType.Diesel,
            FuelType.PremiumGasoline,
            FuelType.CarFuelHybridElectric,
            FuelType.CarFuelPlugInHybridElectric -> highwayRG.gasStationIds
            FuelType.LPG -> highwayRG.lpgStationIds
            FuelType.CarFuelHydrogen -> highwayRG.hydStationIds
            FuelType.Electric -> highwayRG.eleStationIds

        }

        // Returns the first place, in list order, whose confirmId is one of the node's ids. Null
        // ids match nothing.
        for (poi in poiPlaces) {
            if (ids?.any { it == poi.confirmId } == true) return poi
        }
        return null
    }

    /**
     * select new highway rgs matching with guidance rgs
     *
     */
    private fun findMatchingRgList(highwayInfo: HighwayInfo, highwayRgList: List<List<HighwayNode>>?): List<HighwayNode>? {
        // Null here makes the caller fail with "HighwayRGList is null".
        if (highwayRgList.isNullOrEmpty() || highwayInfo.nearRgs.isEmpty()) return null

        // 순서대로 확인하면서 nearRg 와 일치하는 것이 나오면 이를 return 한다.
        return highwayRgList.firstOrNull { rgList ->
            rgList.any { rg -> highwayInfo.nearRgs.any { it.isSameAsHighwayRG(rg) } }
        }
    }

    /**
     * RestRoomInfo
     */
    private fun restRoomInfo(highwayRG: HighwayNode): HighwayRgData.HighwayRaData? {
        return when(highwayRG) {
            is RestAreaHighwayNode -> HighwayRgData.HighwayRaData(restRoomExist = highwayRG.restRoomExist)
            else -> null
        }
    }
    /**
     * Builds details only for service areas. Electric reports charger counts, and other fuels
     * report price and whether it is the lowest.
     */
    private fun buildRgDetail(
        highwayRG: HighwayNode,
        lowestPrice: Int?,
        currHighwayRGList: List<HighwayNode>,
        totalHighwayRGList: List<HighwayNode>,
        currentLocation: NPLocation?,
        poiPlaces: List<PoiPlace>,
        fuelType: FuelType
    ): HighwayRgData.HighwaySaData? {
        if(highwayRG is NPHighwayRGSA) {
            val fuelStation = findMatchingPoi(highwayRG, poiPlaces, fuelType)
            val saDetail= if (fuelType == FuelType.Electric) {
                val rapidAvailable = fuelStation?.typeAttribute?.chargerSummary?.rapidAvailable
                val slowAvailable = fuelStation?.typeAttribute?.chargerSummary?.slowAvailable
                HighwayRgData.SaDetail.SaDetailElectro(rapidCount = rapidAvailable, slowCount = slowAvailable)
            } else {
                val price = getFuelPrice(fuelStation, fuelType)
                // isLowPrice holds when the price equals the lowest. With lowest 1620, every area
                // priced 1620 is flagged, so ties mark several areas.
                HighwayRgData.SaDetail.SaDetailDefault(isLowPrice = (price != null && price == lowestPrice), price = price)
            }
            return HighwayRgData.HighwaySaData(
                saDetail = saDetail,
                distance = distanceToNearestSa(currentLocation, totalHighwayRGList, highwayRG),
                gasBrand = highwayRG.gasBrand,
                lpgBrand = highwayRG.lpgBrand,
                brandSymbol = if (fuelType == FuelType.Electric) "" else fuelStation?.typeAttribute?.brandSymbol.orEmpty(),
                repairExist = highwayRG.repair,
                atmExist = highwayRG.atm,
                foodExist = highwayRG.food,
                electricChargerExist = highwayRG.charge,
                freightCarRestExist = highwayRG.freightCarRestExist,
                gasStationIds = highwayRG.gasStationIds?.toMutableList(),
                lpgStationIds = highwayRG.lpgStationIds?.toMutableList(),
                hydStationIds = highwayRG.hydStationIds?.toMutableList(),
                eleStationIds = highwayRG.eleStationIds?.toMutableList(),
                isLast = isLastSaRg(highwayRG, totalHighwayRGList)
            )
        } else {
            return null
        }
    }

    /**
     * TgData
     */
    private fun buildTollInfo(
        highwayTG: HighwayNode,
        highwayRGList: List<HighwayNode>
    ): HighwayRgData.HighwayTgData? {
        // Only toll gates get toll data, and other nodes give null.
        if (highwayTG !is NPHighwayRGTG) return null
        val tollFare = highwayTG.tollFare
        val sumTollFare = sumTollFare(highwayRGList, highwayTG)
        return HighwayRgData.HighwayTgData(tollFare, sumTollFare)
    }

    /**
     * distance to the SA that follows the given SA.
     *
     * @return distance to next SA or -1
     */
    private fun distanceToNearestSa(
        currentLocation: NPLocation?,
        highwayRGListWithSA: List<HighwayNode>,
        highwaySA: NPHighwayRGSA
    ): Int {
        val allSaList = highwayRGListWithSA.filterIsInstance<NPHighwayRGSA>()

        // nextIndex takes the slot after the last matching area. If none matches it stays 0 and
        // the first area's distance is returned.
        var nextIndex = 0
        allSaList.forEachIndexed { index, highwayRG ->
            if (highwaySA.isSameAsHighwayRG(highwayRG)) {
                nextIndex = index + 1
            }
        }

        // The distance is measured from the current location, not from the given area. With areas
        // A, B, C and B given, it is the distance to C. With C given, -1.
        return if (nextIndex < allSaList.size) {
            // An unknown current location gives -1, which still passes through round10.
            val distRgAndNextRg = currentLocation?.distToLocation(allSaList[nextIndex].location) ?: -1
            distRgAndNextRg.round10()
        } else {
            -1
        }
    }

    private fun getFuelPrice(
        poiPlace: PoiPlace?,
        fuelType: FuelType
    ): Int? {
        if (poiPlace == null) return null
        // Both hybrid types are priced as gasoline, and hydrogen and electric always give null.
        return when(fuelType) {
            FuelType.Gasoline -> poiPlace.typeAttribute?.fuelStationInfo?.gasoline
            FuelType.Diesel -> poiPlace.typeAttribute?.fuelStationInfo?.diesel
            FuelType.CarFuelHybridElectric -> poiPlace.typeAttribute?.fuelStationInfo?.gasoline
            FuelType.CarFuelPlugInHybridElectric-> poiPlace.typeAttribute?.fuelStationInfo?.gasoline
            FuelType.PremiumGasoline -> poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline
            FuelType.LPG -> poiPlace.typeAttribute?.fuelStationInfo?.lpg
            FuelType.CarFuelHydrogen, FuelType.Electric -> null
        }
    }

    private fun firstStationId(highwayRG: HighwayNode, fuelType: FuelType): String? {
        if (highwayRG !is NPHighwayRGSA) return null
        val ids = when (fuelType) {
            FuelType.Gasoline,
            FuelType.Diesel,
            FuelType.PremiumGasoline,
            FuelType.CarFuelHybridElectric,
            FuelType.CarFuelPlugInHybridElectric -> highwayRG.gasStationIds
            FuelType.LPG -> highwayRG.lpgStationIds
            FuelType.CarFuelHydrogen -> highwayRG.hydStationIds
            FuelType.Electric -> highwayRG.eleStationIds
        }
        // Null when the node has no id list for the fuel type or the list is empty.
        return ids?.firstOrNull()
    }

    private fun distanceTo(currentLocation: NPLocation?, highwayRGLocation: NPLocation): Int {
        // -1 stands for an unknown current location. The same holds for timeTo.
        return currentLocation?.distToLocation(highwayRGLocation) ?: -1
    }

    private fun timeTo(currentLocation: NPLocation?, highwayRGLocation: NPLocation): Int {
        return currentLocation?.timeToLocation(highwayRGLocation) ?: -1
    }

    /**
     * Sum toll fare.
     *
     * @return 전체 요금 or -1
     */
    private fun sumTollFare(
        highwayRGListWithTG: List<HighwayNode>,
        highwayTG: NPHighwayRGTG
    ): Int {
        // The sum is given only when this gate is the last gate in the list, and -1 otherwise.
        // Fares 1000, 2500 and 800 give 4300 for the third gate and -1 for the first two.
        return highwayRGListWithTG.filterIsInstance<NPHighwayRGTG>().takeIf {
            highwayTG.isSameAsHighwayRG(it.lastOrNull())
        }?.sumOf { it.tollFare } ?: -1
    }

    private fun trafficStateFor(
        index: Int,
        currentLocation: NPLocation?,
        prevHighwayRGLocation: NPLocation?,
        currHighwayRGLocation: NPLocation
    ): NPTrafficState {
        // A missing value counts as 0, and the result is taken modulo 10, so 13 becomes 3. A value
        // matching no state gives NPTrafficStateUnknown.
        val avrTrafficInfo = (if (index == 0) {
            currentLocation?.avrTrafStToLocation(currHighwayRGLocation)
        } else {
            prevHighwayRGLocation?.avrTrafStToLocation(currHighwayRGLocation)
        } ?: 0) % 10

        for (trafficState in NPTrafficState.values()) {
            if (trafficState.value == avrTrafficInfo) return trafficState
        }
        return NPTrafficState.NPTrafficStateUnknown
    }

    /**
     * route guide type for
     */
    private fun rgTypeFor(highwayRG: HighwayNode, isTruck: Boolean): HighwayRouteGuideType {
        // A service area with freight-car rest on a truck route is shown as HighwayRGTypeSATR, and
        // other nodes keep their own type.
        return if (highwayRG is NPHighwayRGSA && highwayRG.freightCarRestExist && isTruck) HighwayRouteGuideType.HighwayRGTypeSATR
        else highwayRG.type
    }

    /**
     * is in highway rg list.
     */
    private fun isInNearRgs(highwayInfo: HighwayInfo, highwayRG: HighwayNode): Boolean {
        // At most the first three near nodes count as collapsed.
        var nearRgs = highwayInfo.nearRgs.take(3)
        val nearSas = highwayInfo.nearSas
        // When there are exactly three, none of them a service area, and a near service area
        // exists, the third is replaced by the first of these.
        if (nearRgs.size == 3) {
            val index = nearRgs.indexOfFirst { it.type == HighwayRouteGuideType.HighwayRGTypeSA }
            if (index < 0 && nearSas.isNotEmpty()) {
                nearRgs.slice(0..1) + nearSas[0]
                // For example, near nodes IC, TG, JC with near service area S1 become IC, TG, S1.
                nearRgs = listOf(nearRgs[0], nearRgs[1], nearSas[0])
            }
        }
        return nearRgs.any { it.isSameAsHighwayRG(highwayRG) }
    }

    /**
     * is last rg & ic/tg.
     */
    private fun isLastIcOrTg(isLastRg: Boolean, highwayRG: HighwayNode): Boolean {
        // True only for the final kept item when it is an interchange or a toll gate.
        return isLastRg && (highwayRG.type == HighwayRouteGuideType.HighwayRGTypeIC || highwayRG.type == HighwayRouteGuideType.HighwayRGTypeTG)
    }

    /**
     * is last SA RG
     */
    private fun isLastSaRg(highwayRG: HighwayNode, highwayRGList: List<HighwayNode>): Boolean {
        // The check uses the whole route's nodes, so only the route's final service area is marked
        // last.
        val lastSaRg = highwayRGList.filterIsInstance<NPHighwayRGSA>().lastOrNull()
        return lastSaRg != null && highwayRG.isSameAsHighwayRG(lastSaRg)
    }
}
