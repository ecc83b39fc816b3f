/*
 * Searches for places of a category near a point, either within a radius or inside a rectangle,
 * and turns each returned place into a ranked result. Both invoke overloads build a filter string
 * from coordinates truncated to Int and call placeCategory. They map every place through
 * buildPoiResult with the fuel type from settings and hand the list to the ranker. buildPoiResult
 * measures distances from the trip goal and the matched GPS position, collects badges by place
 * type and resolves an address. Any exception, including a null place list, comes back as a failed
 * Result.
 */
package app.guidance

import app.geo.NPCoordKatec
import app.common3.GuideController
import app.common3.NaviSdkApi
import app.common3.NaviEngine
import app.lab.FuelType
import app.location5.AddressResolver
import app.navi.settings4.NaviSettingManager
import app.parking9.ParkingPaymentType
import app.parking9.PoiPlace
import app.poi.model.PoiFilterType2
import app.poi.model.PoiSearch
import app.poi.model.SearchType
import navigation.util.getDistPtToPt

class NearbyPoiSearcher(
    private val poiRepository: NaviSdkApi,
    private val guidanceRepository: GuideController,
    private val sdkRepository: NaviEngine,
    private val settingBridge: NaviSettingManager,
    private val reverseGeocodeUseCase: AddressResolver,
    private val searchPriorityUseCase: PoiSearchRanker
) {
    /**
     * Any FuelType not listed here maps to NONE, so an unknown setting value yields NONE rather
     * than an error.
     */
    private fun mapFuelType(fuelType: FuelType): app.poi.model.FuelType = when (fuelType) {
        FuelType.Gasoline               -> app.poi.model.FuelType.GASOLINE
        FuelType.Diesel                 -> app.poi.model.FuelType.DIESEL
        FuelType.PremiumGasoline        -> app.poi.model.FuelType.PREMIUM_GASOLINE
        FuelType.LPG                    -> app.poi.model.FuelType.LPG
        FuelType.Electric               -> app.poi.model.FuelType.ELECTRIC
        FuelType.CarFuelHybridElectric     -> app.poi.model.FuelType.CAR_FUEL_HYBRID_ELECTRIC
        FuelType.CarFuelPlugInHybridElectric -> app.poi.model.FuelType.CAR_FUEL_PLUGIN_HYBRID_ELECTRIC
        FuelType.CarFuelHydrogen           -> app.poi.model.FuelType.CAR_FUEL_HYDROGEN
        else                            -> app.poi.model.FuelType.NONE
    }

    private suspend fun buildPoiResult(poiPlace: PoiPlace, fuelType: app.poi.model.FuelType): PoiSearch {
        // Both distances truncate coordinates to Int before measuring; without a goal or a matched
        // position each falls back to the place's own distance, then 0.
        val distFromGoal = sdkRepository.trip?.goal?.let {
            getDistPtToPt(it.location.pos.x.toInt(), it.location.pos.y.toInt(), poiPlace.x, poiPlace.y)
        } ?: poiPlace.distance ?: 0
        val distFromCurPos = sdkRepository.locationGuide?.gpsMatched?.pos?.let {
            getDistPtToPt(it.x.toInt(), it.y.toInt(), poiPlace.x, poiPlace.y)
        } ?: poiPlace.distance ?: 0

        val badge = collectPoiAttributes(poiPlace)

        // An empty road-name address falls back to the lot address, and an empty lot address to reverse geocoding
        val address = poiPlace.rnAddr?.ifEmpty {
            // Only an empty string moves to the next fallback; a null rnAddr or a null addr
            // reaches the outer elvis and gives "" without reverse geocoding.
            poiPlace.addr?.ifEmpty {
                // A failed reverse-geocode Result becomes "" instead of propagating.
                reverseGeocodeUseCase.getString(NPCoordKatec(poiPlace.x.toFloat(), poiPlace.y.toFloat())).getOrDefault("")
            }
        } ?: ""

        // Every result, from either overload, is tagged SearchType.Around with both boolean
        // arguments false and the last argument 0.
        return PoiSearch(
            poiPlace,
            fuelType,
            distFromCurPos,
            distFromGoal,
            false,
            false,
            badge,
            SearchType.Around,
            address,
            0
        )
    }

    /**
     * The when takes the first branch whose poiType matches, so any other type returns an empty
     * list. Badges are appended in check order: at most one for EV stations, three for parking
     * lots and five for gas or LPG stations.
     */
    private fun collectPoiAttributes(poiPlace: PoiPlace) : List<PoiFilterType2> {
        val badge = mutableListOf<PoiFilterType2>()
        when {
            poiPlace.poiType == "EV_STATION" -> {
                // A null badgeList compares as not equal to true, so it adds no badge.
                if (poiPlace.badgeList?.contains(ParkingPaymentType.ELECTRONIC.value) == true) {
                    badge.add(PoiFilterType2.TPARKING_ELECTRONIC)
                }
            }

            poiPlace.poiType == "PARKING_LOT" -> {
                if (poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_PASS.value) == true) {
                    badge.add(PoiFilterType2.TPARKING_PASS)
                }
                if (poiPlace.badgeList?.contains(ParkingPaymentType.PARKING_TICKET.value) == true) {
                    badge.add(PoiFilterType2.TPARKING_TICKET)
                }
                if (poiPlace.typeAttribute?.parkingInfo?.publicService == true) {
                    badge.add(PoiFilterType2.PUBLIC_PARKINGLOT)
                }
            }

            poiPlace.poiType == "GAS_STATION" || poiPlace.poiType == "LPG_STATION" -> {
                val fuelInfo = poiPlace.typeAttribute?.fuelStationInfo

                if (fuelInfo?.carWash == true) badge.add(PoiFilterType2.CAR_WASH)
                if (fuelInfo?.self == true) badge.add(PoiFilterType2.SELF)
                if (fuelInfo?.carMaint == true) badge.add(PoiFilterType2.CAR_MAINT)
                if (fuelInfo?.hasCvs == true) badge.add(PoiFilterType2.CVS)
                if (fuelInfo?.open24h == true) badge.add(PoiFilterType2.OPEN_24)
            }
        }

        return badge
    }

    /**
     * For pos (1234.7, 5678.2) and radius 500 the filter is "1234,5678,500", with x "1234" and y
     * "5678".
     */
    suspend operator fun invoke(
        category: String,
        pos: NPCoordKatec,
        radius: Int
    ): Result<List<PoiSearch>> = runCatching {
        val poiList = requireNotNull(poiRepository.placeCategory(
            category = category,
            radiusFilter = "${pos.x.toInt()},${pos.y.toInt()},${radius}",
            x = pos.x.toInt().toString(),
            y = pos.y.toInt().toString()
        ))
        // The ranker receives the fully built list, so every reverse-geocode lookup finishes
        // before ranking starts.
        searchPriorityUseCase(
            poiList.map {
                // The setting is read and mapped again for each place.
                buildPoiResult(it, mapFuelType(settingBridge.fuelType))
            },
            false
        )
    }

    /**
     * The box is "minX,minY,maxX,maxY": min (100.9, 200.1) and max (300.5, 400.0) give
     * "100,200,300,400". x and y are passed through as given, not derived from the box.
     */
    suspend operator fun invoke(
        category: String,
        min: NPCoordKatec,
        max: NPCoordKatec,
        x: Int,
        y: Int
    ): Result<List<PoiSearch>> {
        return runCatching {
            val low = "${min.x.toInt()},${min.y.toInt()}"
            val hi = "${max.x.toInt()},${max.y.toInt()}"
            val bbox = "$low,$hi"
            val cx = x.toString()
            val cy = y.toString()
            val pois = requireNotNull(poiRepository.placeCategory(
                category = category,
                rectFilter = bbox,
                x = cx,
                y = cy
            ))

            searchPriorityUseCase(
                pois.map {
                    buildPoiResult(
                        it,
                        mapFuelType(settingBridge.fuelType)
                    )
                },
                false
            )
        }
    }
}
