/*
 * Runs a category place search and keeps its results in shared template data for the screen.
 * getPlaceCategoryList builds the query from the template's category and fuel type, then stores
 * either the places or an error flag, and finally calls back on the main thread. Map markers are
 * stored separately through setSearchResultPinList and filtered into a visible page by index.
 */
package app.drive

import android.graphics.Point
import app.autodrive.FuelTypeUseCase
import app.autodrive.PoiSearcher
import app.car.screens.ListLimits
import app.solbelio.data.RouteSortType
import app.guide.model.CarFuelType
import app.line.MapMarker
import app.map.marker3.PinData
import app.template.PoiCategory2
import app.template.PoiSearchAroundTemplateData
import app.template.toPoiCategoryCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchRepository(
        val templateData: PoiSearchAroundTemplateData,
        private  val placeCategoryListUseCase: PoiSearcher,
        private val fuelTypeUseCase: FuelTypeUseCase,
        private val listConstraintManager: ListLimits)
    : BaseViewModel() {
    private var searchResultPinList: MutableList<MapMarker>? = null

    val fuelType : CarFuelType
        get() = fuelTypeUseCase()

    /**
     * Caps the page size at MAX_PAGE_COUNT, e.g. a list limit of 50 gives 20, while a limit of 6
     * gives 6.
     */
    private fun getPageLimit(): Int =
            minOf( listConstraintManager.getPlaceListListLimitSize(), MAX_PAGE_COUNT)

    /**
     * Only RESTAURANT gets an extra category code; every other category passes null.
     */
    private fun getCategoryCode(category: PoiCategory2): String? = when (category) {
            PoiCategory2.RESTAURANT -> "3000"
            else -> null
        }

    private fun getSortMode(category: PoiCategory2): RouteSortType = when (category) {
            PoiCategory2.RESTAURANT -> RouteSortType.KNAVI_SCORE
            else -> RouteSortType.DISTANCE
        }

    /**
     * Pin images are numbered from 1, so the third place gets the name ending in "_pin_3"; this is
     * null while no results are held.
     */
    open val numberPinPoint: List<PinData>?
        get() = templateData.poiList?.let { list -> list.mapIndexed{ index, poi ->
                    PinData(point = Point(
                            poi.x,
                            poi.y),
                            imageName = "aa_ic_result_pin_${index + 1}")
                }
            }

    fun getPlaceCategoryList(complete : () -> Unit) {
        // Sets loading and clears any earlier error before the search starts; both flags are reset
        // inside the coroutine.
        templateData.isLoading = true
        templateData.showExceptionMessage = false
        launch {
                placeCategoryListUseCase(
                        categoryCode = templateData.categoryType.toPoiCategoryCode(templateData.fuelType),
                        fuelType = templateData.fuelType,
                        sortType = getSortMode(templateData.categoryType),
                        npCategoryCode = getCategoryCode(templateData.categoryType),
                        maxListSize = getPageLimit()).let{ result ->
                    result.onSuccess { plist ->
                        templateData.poiList = plist.poiList
                        templateData.connectorInfo = plist.connectorInfoList
                        templateData.lowPricePoiIndex = plist.lowPricePlaceIndex
                    }
                    // A failure drops the old results so the screen shows the error rather than
                    // stale places.
                    result.onFailure { templateData.poiList = null
                        templateData.showExceptionMessage = true}
                    templateData.isLoading = false
                    // Runs the callback on the main dispatcher after the template data has been
                    // updated.
                    withContext(Dispatchers.Main.immediate) { complete() }
                }
        }
    }

    var selectFuelType: CarFuelType
        get() = templateData.fuelType
        set(npFuelType) { templateData.fuelType = npFuelType }

    /**
     * Clears both the places and the markers, so the next page request returns null until new
     * markers are set.
     */
    fun clearSearchResultList() {
        templateData.poiList = null
        searchResultPinList = null
    }


    fun setCategory(categoryType: PoiCategory2){templateData.categoryType = categoryType}

    open fun getSearchResultPinList(startIndex: Int, endIndex: Int): MutableList<MapMarker>? {
        var index = 0
        // Treats the range as half-open, so start 0 and end 5 keep markers 0 to 4; every marker
        // also gets isVisible set, hidden ones to false.
        return searchResultPinList?.filter { search ->
                val visible = index in startIndex..endIndex - 1
                search.isVisible = visible
                index++
                visible
        }?.toMutableList()
    }

    open fun setSearchResultPinList(list: MutableList<MapMarker>?) {
        searchResultPinList = list
    }
    companion object{  const val MAX_PAGE_COUNT = 20}

}
