/*
 * Searches the navigation SDK for places of one category around a position. For electric searches
 * it drops stations without an open charger. It returns the POI models with the lowest-price index
 * and connector info for the fuel type. By default it searches gasoline stations sorted by
 * distance around the latest GPS point, and any exception becomes a failed Result.
 */
package app.autodrive

import android.graphics.Point
import app.common3.NaviSdkApi
import app.guide.model.CarFuelType
import poi.mapping.PoiMapper
import poi.mapping.toPoiModel
import app.navi.route.CoordinateConverter
import app.core.SettingsStore
import app.solbelio.data.PlaceSearchResult
import app.solbelio.data.RouteSortType
import app.solbelio.data.StationType

class PoiSearcher(
    private val poiRepository: NaviSdkApi,
    private val autoSettingRepository: SettingsStore,
) {
    /**
     * The default position is read from CoordinateConverter at each call; maxListSize has no
     * default and is sent as the page size string.
     */
    suspend operator fun invoke(
        categoryCode: StationType = StationType.OIL_STATION,
        fuelType: CarFuelType = CarFuelType.CarFuelGasoline,
        sortType: RouteSortType = RouteSortType.DISTANCE,
        radius: String? = null,
        maxListSize: Int,
        position: Point = CoordinateConverter.recentGpsPoint,
        npCategoryCode: String? = null,
    ): Result<PlaceSearchResult> {
        return runCatching {
            val connectorTypeList = autoSettingRepository.connectorTypeList
            // With a radius, the filter is "x,y,radius", for example "100,200,5" for position
            // (100,200) and radius "5"; with no radius, no filter is sent.
            val poiList = poiRepository.placeCategory(
                // A finer category code, when given, is sent in place of the station type.
                category = npCategoryCode ?: categoryCode.value.toString(),
                pageSize = maxListSize.toString(),
                radiusFilter = if (radius != null) "${position.x},${position.y},$radius" else null,
                sort = sortType.toString(),
                x = position.x.toString(),
                y = position.y.toString()
            ).orEmpty().filter {
                // Filtering applies only to electric searches outside parking, food and
                // convenience. There a place is kept only if its charger summary reports open, so
                // a missing typeAttribute or summary drops it. An electric parking search keeps
                // every place.
                if (fuelType == CarFuelType.CarFuelElectric && categoryCode != StationType.PARKING && categoryCode != StationType.FOOD && categoryCode != StationType.CONVENIENCE) {
                    it.typeAttribute?.chargerSummary?.open == true
                } else {
                    true
                }
            }.map { it.toPoiModel() }

            // The low-price index is computed over the filtered list, so it points into poiList as
            // returned.
            PlaceSearchResult(
                lowPricePlaceIndex = PoiMapper.getLowPriceIndex(fuelType, poiList),
                poiList = poiList,
                connectorInfoList = PoiMapper.getConnectorInfo(
                    fuelType,
                    connectorTypeList,
                    poiList
                )
            )
        }
    }
}
