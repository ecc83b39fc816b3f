/*
 * Searches for fuel or charging stations, either around the car or along the route being guided,
 * and stores the results in the shared templateData object. getPoiSearchList picks the path from
 * templateData.searchFilterType. Each path sets isLoading, then either fills poiList,
 * connectorInfo and lowPricePoiIndex or sets showExceptionMessage, and finally runs the complete
 * callback on the main dispatcher. The pin helpers turn those results, and a marker list that is
 * set separately, into map pins.
 */
package app.drive

import android.graphics.Point

import app.autodrive.FuelTypeUseCase
import app.autodrive.PoiConfirmLoader
import app.autodrive.PoiSearcher
import app.common3.NaviEngine
import app.drive.usecase.GetDriveInfoUseCase
import app.solbelio.data.PoiModel
import app.solbelio.data.RouteSortType
import app.guide.model.CarFuelType
import app.line.MapMarker
import app.map.marker3.PinData
import app.template.PoiCategory2
import app.template.PoiSearchAroundTemplateData
import app.template.RouteMode
import app.template.toPoiCategoryCode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

class PoiSearchViewModel(
    val templateData: PoiSearchAroundTemplateData,
    private val getPlaceCategoryListUseCase: PoiSearcher,
    private val sdkRepository: NaviEngine,
    private val getFuelTypeUseCase: FuelTypeUseCase,
    private val getPoiDetailUseCase: PoiConfirmLoader
) : BaseViewModel() {

    private val getDriveInfoUseCase: GetDriveInfoUseCase by inject()

    companion object {
        // Passed to the searcher as a string, not a number.
        const val NAVI_SEARCH_AROUND_RADIUS = "10000"
        // Caps the results in both paths: as maxListSize for the category search and as a take
        // after filtering along the route.
        const val MAX_PAGE_COUNT = 6
    }

    /**
     * Electric and hybrid types need a charger summary, and each liquid fuel needs its field in
     * fuelStationInfo to be present and nonzero. Any other fuel type returns false, so it leaves
     * the route search with no results.
     */
    private fun PoiModel.isFuelAvailable(npFuelType: CarFuelType): Boolean {
        return when(npFuelType){
            CarFuelType.CarFuelElectric,
            CarFuelType.CarFuelHybridElectric,
            CarFuelType.CarFuelPlugInHybridElectric -> typeAttribute?.chargerSummary != null

            CarFuelType.CarFuelGasoline -> typeAttribute?.fuelStationInfo?.gasoline != null &&  typeAttribute?.fuelStationInfo?.gasoline != 0
            CarFuelType.CarFuelDiesel -> typeAttribute?.fuelStationInfo?.diesel != null &&  typeAttribute?.fuelStationInfo?.diesel != 0
            CarFuelType.CarFuelPremiumGasoline -> typeAttribute?.fuelStationInfo?.premiumGasoline != null &&  typeAttribute?.fuelStationInfo?.premiumGasoline != 0
            CarFuelType.CarFuelLPG -> typeAttribute?.fuelStationInfo?.lpg != null &&  typeAttribute?.fuelStationInfo?.lpg != 0

            else -> false
        }
    }

    private var searchResultPins: List<MapMarker>? = null

    fun setSearchResultPinList(markers: List<MapMarker>?){ searchResultPins = markers }
    fun setSearchFilterType(searchFilterType: RouteMode){ templateData.searchFilterType = searchFilterType }

    /**
     * Shows only the markers whose index lies from startIndex up to, but not including, endIndex.
     * For example, 6 and 12 keep indices 6 to 11. It also sets isVisible on every stored marker,
     * and it returns null if no list was set.
     */
    fun getSearchResultPinList(startIndex: Int, endIndex: Int): List<MapMarker>? = searchResultPins?.mapIndexed { i, pin ->
        val visible = i in startIndex..endIndex - 1
        pin.isVisible = visible
        if (visible) pin else null
    }?.filterIsInstance<MapMarker>()

    /**
     * Pin numbering starts at 1, so the first POI gets the name ending in _1.
     */
    fun getNumberPinPoint(): List<PinData>? = templateData.poiList?.mapIndexed { index, poi -> PinData(Point(poi.x, poi.y), "aa_ic_result_pin_${index + 1}") }

    // 전체 검색
    private fun getPlaceCategoryList(complete: () -> Unit) {
        // isLoading is set before the coroutine starts. The fuel type is read inside it and used
        // for both the category code and the fuelType argument.
        templateData.isLoading = true
        launch {
            templateData.fuelType = getFuelTypeUseCase()
            getPlaceCategoryListUseCase(
                categoryCode = PoiCategory2.GAS_STATION.toPoiCategoryCode(templateData.fuelType),
                fuelType = templateData.fuelType,
                sortType = RouteSortType.DISTANCE,
                radius = NAVI_SEARCH_AROUND_RADIUS,
                maxListSize = MAX_PAGE_COUNT
            ).onSuccess {
                templateData.poiList = it.poiList
                templateData.connectorInfo = it.connectorInfoList
                templateData.lowPricePoiIndex = it.lowPricePlaceIndex
            }.onFailure {
                templateData.poiList = null
                templateData.showExceptionMessage = true
            }
            // Here isLoading is cleared before the switch to the main dispatcher, whereas
            // searchAlongRoute clears it inside that switch.
            templateData.isLoading = false
            withContext(Dispatchers.Main.immediate) { complete() }
        }
    }

    // 경로상 검색
    private fun searchAlongRoute(complete: () -> Unit) {

        // Only the first route under guidance is used. If there are no routes, aroundInfo is null
        // and the search ends early.
        val aroundInfo = sdkRepository.routesOnGuide.takeIf { it.isNotEmpty() }?.get(0)?.aroundInfoList()
        templateData.fuelType = getFuelTypeUseCase()

        // With no stops along the route, complete runs right away on the caller's thread, and no
        // coroutine is launched.
        if (aroundInfo.isNullOrEmpty()) {
            templateData.isLoading = false
            templateData.poiList = null
            complete()
            return
        }
        templateData.isLoading = true
        launch {
            getPoiDetailUseCase(aroundInfo.map { it.infoId }, templateData.fuelType).onSuccess {
                // A POI is dropped if its confirmId matches no aroundInfo entry, if there is no
                // current location (dist stays -1), or if it has the wrong fuel. take runs after
                // this filter, so up to six POIs that pass are kept, in the order returned.
                val poiList = it.poiList.mapNotNull { poi ->
                    val currentLocation = sdkRepository.locationGuide?.location
                    val location = aroundInfo.firstOrNull { info -> info.infoId == poi.confirmId }?.location
                    if(location == null){
                        return@mapNotNull null
                    }else{
                        val dist = currentLocation?.distToLocation(location) ?: -1

                        //distToLocation 값이 있고, 연료 타입에 맞는 충전소 일 때만 검색결과에 포함
                        if(!poi.isFuelAvailable(templateData.fuelType) || dist < 0){
                            return@mapNotNull null
                        }else{
                            return@mapNotNull poi
                        }
                    }
                }.take(MAX_PAGE_COUNT)
                templateData.poiList = poiList
                templateData.connectorInfo = it.connectorInfoList
                templateData.lowPricePoiIndex = it.lowPricePlaceIndex
            }.onFailure {
                templateData.poiList = null
                templateData.showExceptionMessage = true
            }
            withContext(Dispatchers.Main.immediate) {
                templateData.isLoading = false
                complete()
            }
        }
    }

    /**
     * RouteMode.ROUTE searches along the route; every other mode searches around the car.
     */
    fun getPoiSearchList(complete: () -> Unit) {
        when (templateData.searchFilterType) {
            RouteMode.ROUTE -> searchAlongRoute(complete)
            else -> getPlaceCategoryList(complete)
        }
    }
}
