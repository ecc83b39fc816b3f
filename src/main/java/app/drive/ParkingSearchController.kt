/*
 * Runs a parking-lot search around a point and turns the results into map pins.
 * getParkingSearchAroundList records the point and loading state in the shared templateData. It
 * then launches a coroutine that gets the fuel type and asks for parking stations sorted by
 * distance. Pin helpers read templateData.poiList, while getSearchResultPinList returns null until
 * setSearchResultPinList has supplied markers.
 */
package app.drive

import android.graphics.Point
import app.autodrive.FuelTypeUseCase
import app.autodrive.PoiSearcher
import app.line.MapMarker
import app.map.marker3.PinData
import app.solbelio.data.RouteSortType
import app.solbelio.data.StationType
import template.NaviParkingSearchTemplateData as ParkingSearchTemplateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ParkingSearchController(
    val templateData: ParkingSearchTemplateData,
    private val placeCategoryUseCase: PoiSearcher,
    private val fuelTypeUseCase: FuelTypeUseCase
) : BaseViewModel() {

    private var searchResults: List<MapMarker>? = null

    fun getParkingSearchAroundList(searchPoint: Point, complete: () -> Unit) {
        templateData.searchPoint = searchPoint
        templateData.isLoading = true
        launch {
            val fuelType = fuelTypeUseCase()
            val result = placeCategoryUseCase(
                StationType.PARKING,
                fuelType,
                RouteSortType.DISTANCE,
                PARKING_LOT_SEARCH_RADIUS,
                MAX_PAGE_COUNT,
                searchPoint
            ).onSuccess {
                templateData.poiList = it.poiList
            }

            // A failed search sets poiList to null and raises the error flag.
            result.takeIf { it.isFailure }?.also {
                templateData.poiList = null
                templateData.showExceptionMessage = true
            }

            // Both success and failure reach this block, so loading ends and complete runs on the
            // main dispatcher.
            withContext(Dispatchers.Main.immediate) {
                templateData.isLoading = false
                complete()
            }
        }
    }

    fun getSearchResultPinList(startIndex: Int, endIndex: Int): List<MapMarker>? {
        return searchResults?.let {
            val returnMarkers = mutableListOf<MapMarker>()
            // endIndex is exclusive: with 0 and 3, markers 0 to 2 become visible and are returned,
            // and every other marker is hidden.
            it.forEachIndexed { index, marker ->
                marker.isVisible = index in startIndex..endIndex - 1
                if (marker.isVisible) {
                    returnMarkers.add(marker)
                }
            }
            returnMarkers
        }

    }

    /**
     * Pin names count from 1, so the first poi gets the suffix _1. The result is null when poiList
     * is null.
     */
    fun getNumberPinPoint()= templateData.poiList?.mapIndexedTo(mutableListOf()){index,poi->
        PinData(Point(poi.x, poi.y), "aa_ic_result_pin_${index + 1}")
    }

    fun setSearchResultPinList(list: List<MapMarker>?) {
        searchResults = list
    }

    companion object {
        const val PARKING_LOT_SEARCH_RADIUS = "3000"
        const val MAX_PAGE_COUNT = 6
    }
}
