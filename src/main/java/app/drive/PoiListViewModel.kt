/*
 * Loads recent destinations, capped per page, into the template data, either asynchronously from
 * the use case or synchronously from the cache provider. That list yields pin coordinates and
 * names, and a marker list passed in through setPinMapObjList is later shown or hidden by index
 * range.
 */
package app.drive

import app.autodrive.RecentDestinationListProvider
import app.autodrive.RecentDestinationsUseCase
import app.car.screens.ListLimits
import app.jalvalin.getResultPinName
import app.line.MapMarker
import app.map.marker3.PinData
import app.template.RecentPoiTemplateData
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PoiListViewModel(
        val templateData: RecentPoiTemplateData,
        private val recentPoiListUseCase: RecentDestinationsUseCase,
        private val recentPoiListCacheUseCase: RecentDestinationListProvider,
        private val listConstraintManager: ListLimits,
    ) : BaseViewModel() {

    /**
     * Null until setPinMapObjList is called; until then getPinMapObjList returns null.
     */
    private var pinMapObjs: List<MapMarker>? = null

    companion object {
        const val MAX_PAGE_COUNT = 20
    }

    /**
     * The smaller of 20 and the list limit, e.g. a limit of 6 gives 6 and a limit of 100 gives 20.
     */
    private fun pageLimit() =
        min(MAX_PAGE_COUNT, listConstraintManager.getPlaceListListLimitSize())

    // Shows only the markers whose index lies in [startIndex, endIndex) and returns them.
    fun getPinMapObjList(startIndex: Int, endIndex: Int): List<MapMarker>? {
        val vEndIndex = endIndex - 1

        pinMapObjs?.let {
            val list = mutableListOf<MapMarker>()
            it.forEachIndexed { index, mapObj ->
                val visible = startIndex <= index && index <= vEndIndex
                // Markers outside the range are hidden, not dropped, so the stored list still
                // holds all of them; e.g. range 5 to 10 over 12 markers shows indices 5 to 9.
                mapObj.isVisible = visible
                if (visible) {
                    list.add(mapObj)
                }
            }
            return list
        } ?: return null
    }

    fun getPinPointList(): List<PinData>? {
        // The index is passed along so each pin's name follows list order.
        return templateData.recentPoiList?.mapIndexed { index, poi ->
            PinData(
                poi.coordinate,
                getResultPinName(index, poi)
            )
        }
    }

    fun getRecentPoiList(complete: () -> Unit) {
        templateData.isLoading = true
        launch {
            val result = recentPoiListUseCase.invoke(pageLimit())
            if (result.isSuccess) {
                templateData.recentPoiList = result.getOrNull()
            }

            if (result.isFailure) {
                templateData.showExceptionMessage = true
            }

            // Runs on success and failure alike; on failure the earlier list is kept.
            withContext(Dispatchers.Main.immediate) {
                templateData.isLoading = false
                complete()
            }
        }
    }

    fun getRecentPoiListCache() {
        // Replaces the list without touching isLoading or the error flag.
        templateData.recentPoiList = recentPoiListCacheUseCase.invoke(pageLimit())
    }

    fun isExistRecentPoiList() = (templateData.recentPoiList != null)

    fun setPinMapObjList(list: List<MapMarker>?) {
        pinMapObjs = list
    }
}
