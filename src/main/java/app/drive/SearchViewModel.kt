/*
 * Runs a keyword place search for the template's searchText and stores the results and the loading
 * and error flags in PoiSearchResultTemplateData. It also turns the results into numbered map pins
 * and pages through externally supplied markers. Set searchText before searching or saving,
 * because both do nothing when it is null.
 */
package app.drive

import analytics4.AutoAnalytics
import app.autodrive.PoiKeywordSearch
import app.autodrive.SaveSearchKeywordUseCase
import app.car.screens.ListLimits
import app.line.MapMarker
import app.map.marker3.PinData
import app.template.PoiSearchResultTemplateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel(
    val templateData: PoiSearchResultTemplateData,
    private val getPoiSearchResultListUseCase: PoiKeywordSearch,
    private val saveSearchTextUseCase: SaveSearchKeywordUseCase,
    private val autoTracker: AutoAnalytics,
    private val listConstraintManager: ListLimits
) : BaseViewModel() {

    var screenInPanMode = false

    var pinMapObjList: List<MapMarker>? = null
    var startEndIndex: Pair<Int, Int> = 0 to 0

    /**
     * The cap is the smaller of 30 and the place-list limit, so a limit of 10 gives 10.
     */
    private val placeListLimit: Int get() = MAX_PAGE_COUNT.coerceAtMost(listConstraintManager.getPlaceListListLimitSize())

    // Shows only the markers in [startIndex, endIndex) and returns them; null when the list is too short.
    fun getPinMapObjList(startIndex: Int, endIndex: Int): List<MapMarker>? {
        // The list must hold at least endIndex markers: with 5 markers and endIndex 6 the result
        // is null and no visibility changes.
        return pinMapObjList?.takeIf { it.size > endIndex - 1 }?.mapIndexed { index, markerOpt ->
            markerOpt.also {
                // This changes every marker in the list, so markers from the previous page are
                // hidden.
                markerOpt.isVisible = index in startIndex..(endIndex - 1)
            }
        }?.filter {
            it.isVisible
        }
    }

    fun getPinPointList(): List<PinData>? {
        // Pin numbers follow each result's position before results without a destination are
        // dropped, so if the second result lacks one, the pins are 1 and 3.
        return templateData.searchResultList?.mapIndexed { index, poiResourceModel ->
            poiResourceModel.destination?.let { destination ->
                PinData(
                    point = destination.coordinate,
                    imageName = "aa_ic_result_pin_${index + 1}"
                )
            }
        }?.filterNotNull()
    }

    fun getSearchResultList(complete: () -> Unit) {
        launch {
            // With no searchText, isLoading is still reset and complete still runs, but the
            // results are left untouched.
            templateData.searchText?.let { searchText ->
                templateData.isLoading = true
                getPoiSearchResultListUseCase(searchText, placeListLimit)
                    .onSuccess { list ->
                        templateData.searchResultList = list

                        if (list.isEmpty()) {
                            autoTracker.sendPageView(AutoAnalytics.AutoScreen.SEARCH_RESULT_NONE, mapOf("no_results" to "검색결과 없음"))
                        }
                    }.onFailure {
                        // On failure, the previous searchResultList stays as it was.
                        templateData.showExceptionMessage = true
                    }
            }
            templateData.isLoading = false

            withContext(Dispatchers.Main.immediate) {
                complete()
            }
        }
    }

    fun getSearchResultSize(): Int {
        // This counts the marker list, not searchResultList, and gives 0 until markers are set.
        return pinMapObjList?.size ?: 0
    }

    fun saveSearchText() {
        launch {
            templateData.searchText?.let { searchText ->
                saveSearchTextUseCase.invoke(searchText)
            }
        }
    }

    fun setSearchText(searchText: String) {
        templateData.searchText = searchText
    }

    companion object {
        const val MAX_PAGE_COUNT = 30
    }
}
