/*
 * Turns a route's oil-station entries into ranked fuel search results. It keeps the oil-station
 * around-info entries, looks up their places by id, and builds one result per matched entry, with
 * the distance along the guided route and an address. It then marks the first result as nearest
 * and adds price and facility tags. Any failure along the way comes back as a failed Result
 * through runCatching, including a route with no stations or a null place list. In all price
 * comparisons, Int.MAX_VALUE stands for a missing price.
 */
package app.guidance

import app.common3.GuideController
import app.common3.NaviEngine
import app.common3.NaviSdkApi
import app.geo.NPCoordKatec
import app.location5.AddressResolver
import app.navi.settings4.NaviSettingManager
import app.navigation6.NPLocation
import app.guide.model.AroundInfoType
import app.poi.model.FuelType
import app.poi.model.PoiFilterType2
import app.poi.model.PoiSearch
import app.poi.model.SearchType
import app.route2.AroundInfo
import app.route2.NpRoute
import app.util2.takeNotBlank
import app.parking9.PoiPlace

class FuelPoiSearcher(
    private val poiRepository: NaviSdkApi,
    private val guidanceRepository: GuideController,
    private val sdkRepository: NaviEngine,
    private val settingBridge: NaviSettingManager,
    private val reverseGeocodeUseCase: AddressResolver,
    private val searchPriorityUseCase: PoiSearchRanker,
) {
    /**
     * fromCache is passed straight to the place lookup. Nearest must be set before tagging,
     * because buildPriceTags reads item.nearest.
     */
    suspend operator fun invoke(route: NpRoute, fromCache: Boolean): Result<List<PoiSearch>> {
        return runCatching {
            val aroundInfoList = filterOilStations(route)
            // A null route or a route without oil stations throws IllegalArgumentException here,
            // which runCatching turns into Result.failure.
            require(!aroundInfoList.isNullOrEmpty())

            // Entries with empty ids stay in aroundInfoList. They only produce a result if some
            // place's confirmId equals the empty string.
            val infoIds = collectNonEmptyInfoIds(aroundInfoList)
            // The second parameter keeps its default value.
            val poiList = requireNotNull(poiRepository.placeConfirmIds(infoIds, fromCache = fromCache))
            // Results keep the route order of aroundInfoList, and entries with no matching place
            // are dropped. Index 0 below is therefore the first matched station, not necessarily
            // the first entry.
            val rawResults = buildSearchResults(aroundInfoList, poiList)
            // The first station along the route is marked as the nearest one.
            val markedResults = rawResults.mapIndexed { index, item ->
                if (index == 0) item.copy(nearest = true) else item
            }

            // Each item is compared against the whole list, so the price checks cost quadratic
            // time in the number of stations.
            val poiResults = markedResults.map { item ->
                val lowest = isCheapestFuelPrice(item, markedResults)
                item.copy(
                    lowest = lowest,
                    tagList = buildPriceTags(
                        item = item,
                        isLowest = lowest,
                        isLowestIn20 = isCheapestNearby(item, markedResults),
                    ),
                )
            }

            poiResults
        }
    }

    companion object

    private fun filterOilStations(route: NpRoute?): List<AroundInfo>? {
        return route?.aroundInfoList()?.filter { it.infoType == AroundInfoType.AroundInfoTypeOilStation }
    }

    private fun collectNonEmptyInfoIds(aroundInfoList: List<AroundInfo>): List<String> {
        return aroundInfoList
            .map { it.infoId }
            .filter { it.isNotEmpty() }
    }

    private suspend fun buildSearchResults(
        aroundInfoList: List<AroundInfo>,
        poiList: List<PoiPlace>,
    ): List<PoiSearch> {
        // The fuel type is read from settings once and applied to every result. As a result, all
        // items in a batch share one fuelType.
        val fuelType = mapFuelType(settingBridge.fuelType)
        return aroundInfoList.mapNotNull { aroundInfo ->
            val poiPlace = poiList.find { aroundInfo.infoId == it.confirmId } ?: return@mapNotNull null
            resolveAddress(poiPlace, fuelType, aroundInfo.location)
        }
    }

    /**
     * Any unlisted setting maps to NONE. NONE results always price as Int.MAX_VALUE, so they are
     * never marked cheapest.
     */
    private fun mapFuelType(fuelType: app.lab.FuelType): FuelType = when (fuelType) {
        app.lab.FuelType.Gasoline -> FuelType.GASOLINE
        app.lab.FuelType.Diesel -> FuelType.DIESEL
        app.lab.FuelType.PremiumGasoline -> FuelType.PREMIUM_GASOLINE
        app.lab.FuelType.LPG -> FuelType.LPG
        app.lab.FuelType.Electric -> FuelType.ELECTRIC
        else -> FuelType.NONE
    }

    /**
     * Gives true for every station whose price equals the list minimum, so ties all count.
     * Example: gasoline prices 1650, 1600 and missing give a minimum of 1600. Only the second
     * station is true, and the third gets Int.MAX_VALUE and is false.
     */
    private fun isCheapestFuelPrice(poiSearch: PoiSearch, poiList: List<PoiSearch>): Boolean {
        if (poiSearch.fuelType == FuelType.ELECTRIC) {
            return false
        }

        val minPrice = poiList.minOfOrNull { item ->
            when (poiSearch.fuelType) {
                FuelType.GASOLINE -> item.poiPlace.typeAttribute?.fuelStationInfo?.gasoline ?: Int.MAX_VALUE
                FuelType.DIESEL -> item.poiPlace.typeAttribute?.fuelStationInfo?.diesel ?: Int.MAX_VALUE
                FuelType.PREMIUM_GASOLINE -> item.poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline ?: Int.MAX_VALUE
                FuelType.LPG -> item.poiPlace.typeAttribute?.fuelStationInfo?.lpg ?: Int.MAX_VALUE
                else -> Int.MAX_VALUE
            }
        }

        val currentPrice = when (poiSearch.fuelType) {
            FuelType.GASOLINE -> poiSearch.poiPlace.typeAttribute?.fuelStationInfo?.gasoline ?: Int.MAX_VALUE
            FuelType.DIESEL -> poiSearch.poiPlace.typeAttribute?.fuelStationInfo?.diesel ?: Int.MAX_VALUE
            FuelType.PREMIUM_GASOLINE -> poiSearch.poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline ?: Int.MAX_VALUE
            FuelType.LPG -> poiSearch.poiPlace.typeAttribute?.fuelStationInfo?.lpg ?: Int.MAX_VALUE
            else -> Int.MAX_VALUE
        }

        return minPrice != null && minPrice != Int.MAX_VALUE && currentPrice != Int.MAX_VALUE && minPrice == currentPrice
    }

    private fun isCheapestNearby(poiSearch: PoiSearch, poiList: List<PoiSearch>): Boolean {
        // A null distance counts as far away. Distances come from distanceOnGuideRoute, which
        // returns 0 when it cannot measure, so unmeasured stations always count as nearby.
        val nearby20km = poiList.filter { (it.distance ?: Int.MAX_VALUE) < 20000 }
        if (nearby20km.isEmpty()) {
            return false
        }

        // Example: distances 5000, 25000 and 12000 with prices 1700, 1500 and 1650 leave the first
        // and third stations nearby. The third is then cheapest in range, while the second stays
        // the overall lowest.
        val minPrice = nearby20km.minByOrNull { item ->
            when (poiSearch.fuelType) {
                FuelType.GASOLINE -> item.poiPlace.typeAttribute?.fuelStationInfo?.gasoline ?: Int.MAX_VALUE
                FuelType.DIESEL -> item.poiPlace.typeAttribute?.fuelStationInfo?.diesel ?: Int.MAX_VALUE
                FuelType.PREMIUM_GASOLINE -> item.poiPlace.typeAttribute?.fuelStationInfo?.premiumGasoline ?: Int.MAX_VALUE
                FuelType.LPG -> item.poiPlace.typeAttribute?.fuelStationInfo?.lpg ?: Int.MAX_VALUE
                else -> Int.MAX_VALUE
            }
        }?.takeIf { isCheapestFuelPrice(it, nearby20km) } ?: return false

        // minByOrNull keeps the first station with the minimum price, so on a tie only the
        // earliest nearby station in route order matches. With no nearby price for this fuel,
        // no station matches.
        return minPrice.poiPlace.confirmId == poiSearch.poiPlace.confirmId
    }

    /**
     * At most one price tag is added: when both flags hold, LOWEST_PRICE wins over
     * LOWEST_PRICE_IN20.
     */
    private fun buildPriceTags(
        item: PoiSearch,
        isLowest: Boolean,
        isLowestIn20: Boolean,
    ): List<PoiFilterType2> {
        val tags = mutableListOf<PoiFilterType2>()

        if (item.fuelType != FuelType.ELECTRIC) {
            when {
                isLowestIn20 && isLowest -> tags += PoiFilterType2.LOWEST_PRICE
                isLowestIn20 -> tags += PoiFilterType2.LOWEST_PRICE_IN20
                isLowest -> tags += PoiFilterType2.LOWEST_PRICE
            }
        }

        if (item.nearest) {
            tags += PoiFilterType2.NEAREST
        }

        // Car wash and self service each add a DEFAULT tag. Electric results get neither these
        // tags nor price tags.
        val fuelInfo = item.poiPlace.typeAttribute?.fuelStationInfo
        if (item.fuelType != FuelType.ELECTRIC) {
            if (fuelInfo?.carWash == true) {
                tags += PoiFilterType2.DEFAULT
            }
            if (fuelInfo?.self == true) {
                tags += PoiFilterType2.DEFAULT
            }
        }

        return tags
    }

    /**
     * Projects the current location onto the first guided route and measures along the route to
     * the target. It returns 0 when there is no guided route or no current location, or when the
     * projection yields null.
     */
    private fun distanceOnGuideRoute(location: NPLocation): Int {
        val guideRoute = sdkRepository.routesOnGuide.getOrNull(0)
        val currentLocation = sdkRepository.locationGuide?.location
        if (currentLocation != null && guideRoute != null) {
            val locationOnRoute = guideRoute.route?.locationOnRoute(currentLocation.knLocation)
            if (locationOnRoute != null) {
                return locationOnRoute.distToLocation(location.knLocation)
            }
        }
        return 0
    }

    /**
     * Prefers rnAddr, then addr, skipping blank values. Only when both are missing does it
     * reverse-geocode x and y as KATEC coordinates, falling back to an empty string if that fails.
     */
    private suspend fun resolveAddress(
        poiPlace: PoiPlace,
        fuelType: FuelType,
        location: NPLocation,
    ): PoiSearch {
        val distanceOnRoute = distanceOnGuideRoute(location)
        val initialAddress = poiPlace.rnAddr?.takeNotBlank()
            ?: poiPlace.addr?.takeNotBlank()

        val resolvedAddress = initialAddress ?: reverseGeocodeUseCase.getString(
            NPCoordKatec(poiPlace.x.toFloat(), poiPlace.y.toFloat()),
        ).getOrDefault("")

        // The nearest, lowest and tag fields are placeholders that invoke overwrites after all
        // results exist.
        return PoiSearch(
            poiPlace = poiPlace,
            fuelType = fuelType,
            distance = distanceOnRoute,
            nearest = false,
            lowest = false,
            tagList = emptyList(),
            searchType = SearchType.Route,
            address = resolvedAddress,
            priority = 0,
            location = location,
        )
    }
}
